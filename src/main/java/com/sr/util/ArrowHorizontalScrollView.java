/*
 * Horizontal scroll view that shows or hides two optional arrow images, registered through
 * setArrows, each time its scroll position changes.
 */
package com.sr.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class ArrowHorizontalScrollView extends HorizontalScrollView {

	public ArrowHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ArrowHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArrowHorizontalScrollView(Context context) {
		super(context);
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		resetImageView();
	}
	
	/**
	 * 重置箭头
	 */
	private void resetImageView() {
		int ScrollOffset = computeHorizontalScrollOffset();
		int ScrollExtent = computeHorizontalScrollExtent();
		// Right edge of the visible window in content coordinates; e.g. with extent 300 and range
		// 900, offset 0 gives 300 so pre hides, offset 200 gives 500 so both show, and offset 600
		// gives 900 so next hides.
		int curScrollLoc = ScrollOffset+ScrollExtent; //取当前滚动条的位置.
		int ScrollRange = computeHorizontalScrollRange();
		if(curScrollLoc > ScrollExtent && curScrollLoc < ScrollRange){
			if(preImage!=null) preImage.setVisibility(View.VISIBLE);
			if(nextImage!=null) nextImage.setVisibility(View.VISIBLE);
		}else if(curScrollLoc == ScrollExtent){
			if(preImage!=null) preImage.setVisibility(View.INVISIBLE);
		}else if(curScrollLoc >= ScrollRange){
			if(nextImage!=null) nextImage.setVisibility(View.INVISIBLE);
		}
	}

	private ImageView nextImage;
	private ImageView preImage;

	/**
	 * The arrows shown while there is more to scroll to the left (pre) and to the right (next).
	 */
	public void setArrows(ImageView pre, ImageView next) {
		preImage = pre;
		nextImage = next;
	}
	
}
