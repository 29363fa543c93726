/*
 * Shows the reply to one entry and lets the user accept or reject a proposed final plan. onCreate
 * reads the reply content, reply date, status and id from the host activity's intent.
 * onActivityCreated finds the views, wires the two buttons and calls init, which chooses the
 * visible views and labels from the status. A button opens a confirmation dialog, and confirming
 * sets replystate to -1 for accept or 5 for reject. It then sends a GET request carrying the entry
 * id and that status. The callback reads the "result" field, and resultDialog updates the screen
 * when it is 1 or shows a failure toast otherwise.
 */
package com.sr.slidingLayer;

import com.sr.activity.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.activity.CustomDialog;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.StaticMember;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class ComposeReplyContentFragment extends Fragment {
	
	private TextView compose_accept_text,replyContentTv,replyDateTv,replyStateTv;
	private Button compose_accept_btn,compose_inaccept_btn;
	private View view = null;
	private int id,state,res;
	/**
	 * -3 means no choice is pending. It is set to -1 or 5 just before a request and restored after
	 * a successful answer.
	 */
	private int replystate = -3;
	private String replyContent,replyDate;
	private CustomDialog dialog;
	
	public static ComposeReplyContentFragment newInstance(){
		ComposeReplyContentFragment fragment = new ComposeReplyContentFragment();
		return fragment;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up in the activity's whole view hierarchy rather than only in this
		// fragment's view.
		compose_accept_text=(TextView)  getActivity().findViewById(R.id.compose_info_accept_text);
		compose_accept_btn = (Button) getActivity().findViewById(R.id.btn_accept);
		compose_inaccept_btn = (Button) getActivity().findViewById(R.id.btn_not_accept);
		
		replyContentTv = (TextView) getActivity().findViewById(R.id.compose_info_plan_tv);
		replyDateTv = (TextView) getActivity().findViewById(R.id.compose_info_data_tv);
		replyStateTv = (TextView) getActivity().findViewById(R.id.compose_info_state_tv);
		compose_accept_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog(0);
			}
		});
		compose_inaccept_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog(1);
			}
		});
		// init runs after the buttons are wired, so buttons it makes visible are already
		// clickable.
		init(); 
	}
	private void init() {
		// The status values checked are distinct, so at most one of these branches runs. Status 0
		// hides the state label and shows a waiting message.
		if(state == 0){
			replyStateTv.setVisibility(View.GONE);
			replyContentTv.setText("待受理，请耐心等待，谢谢");
		}
		if(state ==2){
			replyStateTv.setText("正在处理");
			// Content ending in the text null is treated as absent and shown as empty. Otherwise
			// HTML markup is stripped to plain text, so "<b>ok</b>" displays as "ok".
			if(replyContent.endsWith("null")){
				replyDateTv.setText("");
			}else{
				replyDateTv.setText(Html.fromHtml(replyContent).toString());
			}
			replyContentTv.setVisibility(View.GONE);
		}
		if(state == 1){
			replyStateTv.setText("不受理");
			if(replyContent.endsWith("null")){
				replyDateTv.setText("");
			}else{
				replyDateTv.setText(Html.fromHtml(replyContent).toString());
			}
			replyContentTv.setVisibility(View.GONE);
		}
		// Status -1 also reveals the completion text, the same text resultDialog shows after a
		// successful accept.
		if (state == -1) {
			replyStateTv.setText("最终方案");
			if(replyContent.endsWith("null")){
				replyDateTv.setText("");
			}else{
				replyDateTv.setText(Html.fromHtml(replyContent).toString());
			}
			replyContentTv.setVisibility(View.GONE);
			compose_accept_text.setVisibility(View.VISIBLE);
			compose_accept_text.setText("调解已完成，感谢使用51维权");
		}
		// Status 3 makes the accept and reject buttons visible so the user can answer the proposed
		// plan.
		if (state == 3) {
			replyStateTv.setText("最终方案");
			if(replyContent.endsWith("null")){
				replyDateTv.setText("");
			}else{
				replyDateTv.setText(Html.fromHtml(replyContent).toString());
			}
			replyContentTv.setVisibility(View.GONE);
			compose_inaccept_btn.setVisibility(View.VISIBLE);
			compose_accept_btn.setVisibility(View.VISIBLE);
		}
		// Status 5 leaves the content and date views as they are and only sets the waiting label,
		// which resultDialog also sets after a successful rejection.
		if (state == 5) {
			replyStateTv.setText("请等待新的最终方案");
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate. Spaces and tabs are removed from the content, so
		// "a b\tc" becomes "abc" and the endsWith checks in init see no trailing whitespace.
		replyContent = getActivity().getIntent().getStringExtra("replyContent");
		replyContent = replyContent.replaceAll(" ", "");
		replyContent = replyContent.replaceAll("\t", "");
		replyDate = getActivity().getIntent().getStringExtra("replyDate");
		// Status and id both default to 0 when the extra is missing.
		state = getActivity().getIntent().getIntExtra("status", 0);
		id=getActivity().getIntent().getIntExtra("id", 0);
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached and detached from any old parent before it is reused.
		if(view==null){
			view = inflater.inflate(R.layout.fragment_compose_info_layout_sender, container, false);
			findView(view);
		}else{
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent!=null){
				parent.removeView(view);
			}
		}
		return view; 
	}
	private void findView(View view) {	
	}
	/**
	 * i selects the prompt: 0 confirms accepting and 1 confirms rejecting, while other values show
	 * nothing. Each call creates a new dialog.
	 */
	private void dialog(int i){
		dialog = new CustomDialog(getActivity());
		TextView title = dialog.getTextView(); 
		switch (i) {
		case 0:
			title.setText("是否接受");
			dialog.setOnPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// replystate must be set before HttpConn, because HttpConn reads it when
						// it builds the query.
						replystate = -1;
						HttpConn();
						dialog.dismiss();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
			dialog.setOnNegativeListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case 1:
			title.setText("是否不接受");
			dialog.setOnPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						replystate = 5;
						HttpConn();
						dialog.dismiss();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
			dialog.setOnNegativeListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the query from id and replystate at call time; for example, id 12 with accept gives
	 * mediationId=12&status=-1. The callback handles the answer later.
	 */
	private void HttpConn() throws UnsupportedEncodingException {
		HttpRequest httpRequest = new HttpRequest(getActivity(),new HttpRequestCallback<String>() {
			@Override
			public void onResult(String result) {
				// Both buttons are re-enabled on every answer, including a null result or a parse
				// error.
				compose_inaccept_btn.setEnabled(true);
				compose_accept_btn.setEnabled(true);
				if(result == null){
					Toast.makeText(getActivity(), "网络不稳地！！", Toast.LENGTH_SHORT).show();
				}
				else {
					Log.i("wgg", result);
					JSONObject jobject;
					try {
						jobject = new JSONObject(result);
						// getInt throws when the field is missing or not a number. That exception
						// is caught below and shows the same toast as a null result.
						res = jobject.getInt("result");
						if (res == 1) {
							resultDialog(res);
						} else {
							resultDialog(res);
						}
					} catch (Exception e) {
						Toast.makeText(getActivity(), "网络不稳地！！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		});
		httpRequest.get(StaticMember.TestUrl+ "51RIGHTSSAFEGUARDPORT/complaint/isAccept.action", "mediationId="+ id + "&status=" + replystate, true);
	}
	private void resultDialog(int result) {
		// On success, replystate shows which choice was confirmed. For -1, both buttons are hidden
		// and the completion text is shown. For any other value, the buttons are hidden, the date
		// view is cleared and the waiting label is set.
		if (result == 1) {
			if (replystate == -1) {
				Toast.makeText(getActivity(), "接受成功", Toast.LENGTH_SHORT).show();
				compose_inaccept_btn.setVisibility(View.GONE);
				compose_accept_btn.setVisibility(View.GONE);
				compose_accept_text.setVisibility(View.VISIBLE);
				compose_accept_text.setText("调解已完成，感谢使用51维权");
			}else{
				Toast.makeText(getActivity(), "不接受成功", Toast.LENGTH_SHORT).show();
				compose_inaccept_btn.setVisibility(View.GONE);
				compose_accept_btn.setVisibility(View.GONE);
				replyDateTv.setText("");
				replyStateTv.setText("请等待新的最终方案");
			}
			// Reset only on success. After a failure, replystate keeps the last choice until the
			// next confirmation overwrites it.
			replystate = -3;
		}else{
			Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
		}
	}
}
