/*
 * A feedback form where the title and content must both be non-empty before submitting. On submit,
 * an AsyncTask posts them with today's date and the area id to the suggestion endpoint while a
 * cancellable spinner dialog shows. A null result shows a failure toast. If the first ResultBean
 * reads "1" it shows a success toast and closes the screen; any other value shows a failure toast.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sr.bean.ResultBean;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnswerActivity extends Activity {
	private EditText Feedback_title;
	private EditText Feedback_contant;
	private Button submit;
	/**
	 * Set to "yyyy-MM-dd" on each valid click before the task runs, then read by doInBackground.
	 */
	private String timeString;
	/**
	 * Created for each submission and dismissed in onPostExecute.
	 */
	private ProgressDialog proDia;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		Feedback_title=(EditText) findViewById(R.id.Feedback_title);
		Feedback_contant=(EditText) findViewById(R.id.Feedback_contant);
		submit=(Button) findViewById(R.id.submit);
		Button back_btn=(Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnswerActivity.this.finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					String title=Feedback_title.getText().toString();
					String contant=Feedback_contant.getText().toString();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
				   timeString= df.format(new Date());// new Date()为获取当前系统时间
					Log.e("devuser","timeString=="+timeString);
					// The title is checked first, so at most one field error is shown per click.
					if (title.length()==0) {
						Feedback_title.setError(getString(R.string.is_title));
					} else if (contant.length()==0) {
					Feedback_contant.setError(getString(R.string.is_contant));
					}
					else
					{	
						// A new task is made for each submission, because an AsyncTask instance
						// can execute only once.
						final FeedbackAsyn feedback=new FeedbackAsyn(AnswerActivity.this);
						feedback.execute();
						proDia = new ProgressDialog(AnswerActivity.this);
						proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						proDia.setTitle(null);
						proDia.setMessage(getString(R.string.is_loading));
						// Cancelling the dialog cancels the task; after cancellation AsyncTask
						// calls onCancelled instead of onPostExecute.
						proDia.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								feedback.cancel(true);
							}
						});
						proDia.show();
					}				
			}
		});
	}
	/**
	 * Copies the field texts in onPreExecute on the main thread, so doInBackground uses these
	 * copies rather than the EditText views.
	 */
	private class FeedbackAsyn extends AsyncTask<Void, Void, List<ResultBean>> {
		private Context context;
		private String title;
		private String contant;
		public FeedbackAsyn(Context context) {
			this.context = context;
		}
		
		@Override
		protected List<ResultBean> doInBackground(Void... params) {
			// Any exception gives null, so a failed request is told apart from a server reply that
			// refuses the submission.
			List<ResultBean> bean=new ArrayList<ResultBean>();
			try {
				// Title and content are URL-encoded as UTF-8; the date and area id are appended as
				// they are.
				bean= HttpTool.sendPost(StaticMember.URL
						+ "suggestion/"+"addSuggestion.action", "postDate=" + timeString
						+ "&title=" + URLEncoder.encode(title, "UTF-8")
						+ "&content=" + URLEncoder.encode(contant, "UTF-8")
						+ "&areaId=" + StaticMember.areaID, 601);
			} catch (Exception e) {
				e.printStackTrace();
				bean=null;
			}
			return bean;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onPostExecute(List<ResultBean> result) {
			proDia.dismiss();
			if(result==null)
			{
				Toast.makeText(context, getString(R.string.is_fail),
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Success is decided only by the first element's result being "1".
				if("1".equals(result.get(0).getResult()))
				{
					Toast.makeText(context, getString(R.string.resubmit_success),
							Toast.LENGTH_SHORT).show();
					finish();
				}
				else {
					Toast.makeText(context, getString(R.string.submit_failure),
						Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so reading the EditTexts here is
			// allowed.
			title=Feedback_title.getText().toString();
			contant=Feedback_contant.getText().toString();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);

		}
		
	}
}
