/*
 * Lets the user type a question title and body and send them to the suggestion-adding endpoint.
 * The submit listener checks that both fields are non-empty, copies them into titleStr and
 * contentStr, and calls HttpConn. HttpConn URL-encodes the two strings and sends a GET with type
 * 0. The callback reads the reply's result field: 1 shows a success toast and clears both fields,
 * any other value shows a failure toast, and a null or unparsable reply shows a fetch-failure
 * toast. The back button finishes the host activity.
 */
package com.sr.slidingLayer;

import com.sr.activity.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 问题解答
 */
public class AnswerFragment extends Fragment {
	private View view = null;
	private EditText Feedback_title;// 提问题目
	private EditText Feedback_contant;// 提问内容
	private Button submit;// 提交问题
	private String timeString;
	private String titleStr;
	private String contentStr;

	public static AnswerFragment newInstance() {
		AnswerFragment answerFragment = new AnswerFragment();
		return answerFragment;
	}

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
		// The inflated view is kept in a field and reused. On reuse it is first detached from its
		// old parent, because a view can have only one parent and adding it again would throw.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_answer, container, false);

			findView(view);

		} else {
			ViewGroup vg = (ViewGroup) view.getParent();
			if (vg != null) {
				vg.removeView(view);
			}
		}
		return view;
	}

	void findView(View view) {
		Feedback_title = (EditText) view.findViewById(R.id.Feedback_title);
		Feedback_contant = (EditText) view.findViewById(R.id.Feedback_contant);
		submit = (Button) view.findViewById(R.id.Feedback_submit);
		Button back_btn = (Button) view.findViewById(R.id.Feedback_back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title_str = Feedback_title.getText().toString();
				String contant_str = Feedback_contant.getText().toString();
				// timeString is only logged here and is not sent with the request.
				SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
				timeString = ft.format(new Date());
				Log.e("dev_user", "timeString==" + timeString);
				// If either field is empty the submit stops with a prompt toast. Text made only of
				// spaces is not empty and passes this check.
				if (title_str.equals("") || contant_str.equals("")) {
					Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT)
							.show();
				} else {
					titleStr = Feedback_title.getText().toString();
					contentStr = Feedback_contant.getText().toString();
					HttpConn();
				}
			}
		});
	}
    private void HttpConn() {
		HttpRequest request = new HttpRequest(getActivity(),new HttpRequestCallback<String>(){
			@Override
			public void onResult(String result) {
				if (result == null) {
					Toast.makeText(getActivity(), "数据获取失败！！",
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject jObject = new JSONObject(result);
						// getInt throws when result is missing or not numeric, and the catch turns
						// that into the fetch-failure toast.
						if (jObject.getInt("result") == 1) {
							Toast.makeText(getActivity(), "提交成功！！",
									Toast.LENGTH_SHORT).show();
							Feedback_title.setText("");
							Feedback_contant.setText("");
						} else {
							Toast.makeText(getActivity(), "提交失败！！",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(getActivity(), "数据获取失败！！",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		});
		String news_url = StaticMember.TestUrl
				+ "51RIGHTSSAFEGUARDPORT/suggestion/addSuggestion.action";
		// If encoding throws, these stay empty and the request is sent with a blank title and
		// content.
		String titleStrEncode ="" ;
		String contentStEncode = "";
		try {
			// UTF-8 form encoding turns spaces into + and non-ASCII characters into percent
			// escapes, so the values can sit in the query string.
			titleStrEncode = URLEncoder.encode(titleStr,"utf-8");
			contentStEncode = URLEncoder.encode(contentStr,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// type is fixed at 0, the same value AskAnswerFragment sends when it fetches the public
		// suggestions.
		String news_parms = "type=" + 0 + "&title=" + titleStrEncode
				+ "&content=" + contentStEncode;
		request.get(news_url, news_parms, true);
	}

}
