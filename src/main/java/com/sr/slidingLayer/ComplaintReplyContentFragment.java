/*
 * Shows one reply record taken from the hosting activity's intent. onCreate copies the reply text,
 * date and numeric state from the extras and turns the state into a label. onCreateView inflates
 * the layout once and looks up its text views, and onActivityCreated then fills those views and
 * shows or hides them by state. init depends on both earlier steps, so it must run after view
 * creation. State 5 shows reply and completion, 3 and 4 show completion only, and any other state
 * shows the reply alone or a placeholder.
 */
package com.sr.slidingLayer;

import com.sr.activity.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ComplaintReplyContentFragment extends Fragment {
	private	TextView	replyContentTv,replyDateTv,replyStateTv,replyCompleteTv,
	replyCompleteContentTv,replyCompleteDateTv;
	private	String	replyContent,replyDate,replyState;
	private String replyCompleteContent,replyCompleteDate;
	private View view = null;
	private		int		state;
	/**
	 * 获取Fragment实体
	 */
	public static ComplaintReplyContentFragment newInstance() {
		ComplaintReplyContentFragment fragment = new ComplaintReplyContentFragment();
		return fragment;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Trimmed so that a reply made only of whitespace counts as empty in the equals("") check
		// in init.
		replyContent = getActivity().getIntent().getStringExtra("replyContent").trim();
		replyDate = getActivity().getIntent().getStringExtra("replyDate");
		state = getActivity().getIntent().getIntExtra("state", 0);
		Log.e("state",state+"state");
		Log.e("replycontent",replyContent);
		// Only states 3 to 5 read the completion extras; for 0 or any unlisted value replyState
		// stays null.
		if(state==5||state==4||state==3){
			replyState = "正在处理";
			replyCompleteContent = getActivity().getIntent().getStringExtra("completeContent");
			replyCompleteDate = getActivity().getIntent().getStringExtra("completeDate");
			System.out.println("replyc"+replyCompleteContent);
		}else if(state==2){
			replyState = "正在处理";
		}else if(state==1){
			replyState = "不受理";
		}
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls; on reuse it is detached from its old parent,
		// since a view that already has a parent cannot be added to another container.
		if(view ==null){
			view = inflater.inflate(R.layout.activity_complaint_reply, container,false);
			findView(view);
		}else{
			ViewGroup parent = (ViewGroup)view.getParent();  
	        if (parent != null) {  
	            parent.removeView(view);  
	        }
		}
		return view;
	}
	private void findView(View v) {
		replyContentTv = (TextView)v.findViewById(R.id.complaint_reply_content_tv);
		replyDateTv = (TextView)v.findViewById(R.id.complaint_reply_date_tv);
		replyStateTv = (TextView)v.findViewById(R.id.complaint_reply_state_tv);
		replyCompleteTv = (TextView)v.findViewById(R.id.complaint_reply_complete_tv);
		replyCompleteContentTv = (TextView)v.findViewById(R.id.complaint_reply_complete_content_tv);
		replyCompleteDateTv = (TextView)v.findViewById(R.id.complaint_reply_complete_date_tv);
	}
	private void init() {
		
		if(state==5){
			replyCompleteTv.setVisibility(View.VISIBLE);
			replyCompleteContentTv.setVisibility(View.VISIBLE);
			replyCompleteDateTv.setVisibility(View.VISIBLE);
			replyStateTv.setText(replyState);
			replyContentTv.setText(replyContent);
			replyDateTv.setText(replyDate);
			replyCompleteContentTv.setText(replyCompleteContent);
			replyCompleteDateTv.setText(replyCompleteDate);
		}else if(state==4||state==3){
			replyStateTv.setVisibility(View.GONE);
			replyContentTv.setVisibility(View.GONE);
			replyDateTv.setVisibility(View.GONE);
			replyCompleteTv.setVisibility(View.VISIBLE);
			replyCompleteContentTv.setText(replyCompleteContent);
			replyCompleteDateTv.setText(replyCompleteDate);
		}else{
			// With no reply text the state line is hidden, a placeholder is shown and the date is
			// blanked.
			if(replyContent.equals("")){
				replyStateTv.setVisibility(View.GONE);
				replyContentTv.setText("暂无回复");
				replyDateTv.setText("");
			}else {
				replyStateTv.setText(replyState);
				replyContentTv.setText(replyContent);
				replyDateTv.setText(replyDate);
			}
			replyCompleteTv.setVisibility(View.GONE);
			replyCompleteContentTv.setVisibility(View.GONE);
			replyCompleteDateTv.setVisibility(View.GONE);
		}
		
	}
	
}
