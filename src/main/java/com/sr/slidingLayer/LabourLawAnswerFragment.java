/*
 * A feedback form that sends a title, a content and a chosen occupation to the addSuggestion
 * endpoint. findView wires the buttons: the occupation button opens a choice dialog that sets
 * jobStr and the button text, and submit checks that the title, content and jobStr are all
 * non-empty before calling HttpConn. HttpConn URL-encodes the three values and sends them with
 * type=1 as a GET. The callback reads the integer "result" field, and showResult clears the form
 * only when that value is 1.
 */
package com.sr.slidingLayer;

import com.sr.activity.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.StaticMember;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class LabourLawAnswerFragment extends Fragment {

	private View view;
	private EditText Feedback_title, Feedback_contant;
	private String content, title;
	private Button submit;
	private Button occupation;
	public static LabourLawAnswerFragment newInstance() {
		LabourLawAnswerFragment fragment = new LabourLawAnswerFragment();
		return fragment;
	}
    /**
     * Empty until a choice is made in the dialog. submit refuses to send while it is empty, and
     * showResult empties it again after a successful submit.
     */
    private String jobStr="";
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and returned again on later calls, after it is removed from
		// any parent it still has.
		if (view == null) {
			view = inflater.inflate(R.layout.feedback, container, false);
			findView(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		return view;
	}

	void findView(View view) {
		Feedback_title = (EditText) view.findViewById(R.id.Feedback_title); // 在线反馈标题
		Feedback_contant = (EditText) view.findViewById(R.id.Feedback_content);// 反馈内容
		occupation = (Button) view.findViewById(R.id.occupation);
		occupation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSinChosDia(occupationList);
			}
		});
		submit = (Button) view.findViewById(R.id.submit);// 确定描述界面提交按钮
		Button back_btn = (Button) view.findViewById(R.id.back);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				title = Feedback_title.getText().toString();
				content = Feedback_contant.getText().toString();
				
				// Only exact empty strings are rejected here, so input made only of spaces passes
				// this check.
				if(title.equals("")||content.equals("")){
					Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
					return;
				}
				if(jobStr.equals("")){
					Toast.makeText(getActivity(), "请选择职业", Toast.LENGTH_SHORT).show();
					return;
				}
				HttpConn();
			}
		});
	}

	// 提交反馈内容
	protected void HttpConn() {
	
		HttpRequest httpRequest = new HttpRequest(getActivity(),
				new HttpRequestCallback<String>() {

					@Override
					public void onResult(String result) {

						// A null result is treated as a network failure. A body that is not JSON,
						// or that has no integer "result" field, goes to the catch block and shows
						// the same message.
						if (result == null) {

							Toast.makeText(getActivity(), "网络异常！！", Toast.LENGTH_SHORT)
									.show();
						}else{
							try {
								showResult(new JSONObject(result).getInt("result"));
							} catch (Exception e) {
								Toast.makeText(getActivity(), "网络异常！！", Toast.LENGTH_SHORT)
								.show();
								e.printStackTrace();
							}
						}
					}
				});
		String url = StaticMember.TestUrl + "51RIGHTSSAFEGUARDPORT/suggestion/addSuggestion.action";
		String params = "";
		String titleEncode="";
		String contentEncode="";
		String jobStrEncode ="";
		// UTF-8 is a charset every Java platform must support, so these encodings do not fall into
		// the catch block, and the empty defaults are not what gets sent.
		try {
			titleEncode = URLEncoder.encode(title,"utf-8");//对标题进行编码
			contentEncode = URLEncoder.encode(content,"utf-8");
			jobStrEncode = URLEncoder.encode(jobStr, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// For example, the title "a b" and the content "x&y" become title=a+b&content=x%26y.
		// Encoding keeps a & or = typed by the user from splitting the query.
		params = "type=1&title=" + titleEncode
				+ "&content=" + contentEncode
				+ "&job=" + jobStrEncode;
		httpRequest.get(url, params, true);

	}

	/**
	 * Only 1 counts as success. Any other value leaves the entered text and the chosen occupation
	 * in place.
	 */
	protected void showResult(int res) {
		if (res == 1) {
			Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
			Feedback_title.setText("");
			Feedback_contant.setText("");
			// The button label and jobStr are reset together, so a new occupation must be chosen
			// before the next submit.
			occupation.setText("请选择");
			jobStr ="";
		} else {
			Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * These labels are shown in the dialog, and the chosen label itself is the value sent as job.
	 */
	private String[] occupationList={"企业员工","人事管理","单位负责人","其他"};
	
	/**
	 * which is the index of the tapped entry in mList. A list set through setItems dismisses the
	 * dialog after a tap.
	 */
	private void showSinChosDia(final String[] mList) {
		AlertDialog.Builder listDia = new AlertDialog.Builder(getActivity());
		listDia.setItems(mList, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				occupation.setText(mList[which]);
				jobStr =mList[which];
			}
		});
		listDia.create().show();
	}
}
