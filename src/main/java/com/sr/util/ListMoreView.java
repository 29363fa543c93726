/*
 * Wraps an inflated footer view, holding a button and a progress bar, for a list that can load
 * more items. Callers add getMoreView to their list and toggle it with showMore and showNone. A
 * click on the button is passed to the listener as onMoreBtnClicked.
 */
package com.sr.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sr.activity.ListMoreViewListener;
import com.sr.activity.R;

public class ListMoreView implements View.OnClickListener {
	private View moreView;
	private Button bottom_btn;
	private ProgressBar bottom_pg;
	private ListMoreViewListener listener;
	
	public ListMoreView(Context context,ListMoreViewListener listener) {
		moreView = LayoutInflater.from(context).inflate(
				R.layout.ac_listmoreview, null);
		bottom_btn = (Button) moreView.findViewById(R.id.bottom_btn);
		bottom_btn.setOnClickListener(this);
		bottom_pg = (ProgressBar) moreView.findViewById(R.id.bottom_pg);
		this.listener=listener;
		// The footer starts hidden until a caller invokes showMore.
		showNone();
		
	}

	public View getMoreView() {
		return moreView;
	}

	/**
	 * visible false hides the whole footer. loading true swaps the button for the progress bar, but
	 * within this class loading is always passed false.
	 */
	private void showMoreButton(boolean visible,boolean loading){
		if(visible){
			moreView.setVisibility(View.VISIBLE);
			if(!loading){
				bottom_btn.setVisibility(View.VISIBLE);
				bottom_pg.setVisibility(View.GONE);
			}else{
				bottom_btn.setVisibility(View.GONE);
				bottom_pg.setVisibility(View.VISIBLE);
			}
		}else{
			moreView.setVisibility(View.GONE);
		}
	}
	
	public void showMore(){
		showMoreButton(true,false);
	}
	
	public void showNone(){
		showMoreButton(false,false);
	}

	@Override
	public void onClick(View view) {
		// Clicks from any view other than the footer button are ignored.
		if(view.getId()==R.id.bottom_btn){
			listener.onMoreBtnClicked();
		}
	}

}
