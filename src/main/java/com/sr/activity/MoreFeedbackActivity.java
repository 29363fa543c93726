/*
 * Collects a feedback title and content, checks that neither is empty, and posts them to the
 * saveSuggestion action in the background. The submit handler starts FeedbackAsyn, then builds and
 * shows a cancelable spinner whose cancel stops the task. onPostExecute dismisses that spinner,
 * reports the outcome, and closes the screen only on success.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MoreFeedbackActivity extends Activity {
	
	private EditText Feedback_title,Feedback_contant;
	private Button submit;
	private ProgressDialog proDia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morefeedback);
		
		Feedback_title = (EditText) findViewById(R.id.Feedback_title);
		Feedback_contant = (EditText) findViewById(R.id.Feedback_contant);
		submit = (Button) findViewById(R.id.Feedback_submit);
		
		Button back_btn = (Button) findViewById(R.id.MoreSecurityBack);
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = Feedback_title.getText().toString();
				String contant = Feedback_contant.getText().toString();
				
				// The title is checked first, so an empty title hides any error on the content
				// until it is filled.
				if(title.length() == 0){
					Feedback_title.setError(getString(R.string.feedback_title_mander));
				}else if(contant.length() == 0){
					Feedback_contant.setError(getString(R.string.feedback_contant_mander));
				}else{
					// The task starts before proDia is assigned. This is safe because
					// onPostExecute is posted to the main thread, which is still busy in this
					// handler until proDia is set and shown.
					final FeedbackAsyn feedback = new FeedbackAsyn(MoreFeedbackActivity.this);
					feedback.execute();
					
					proDia = new ProgressDialog(MoreFeedbackActivity.this);
		    		proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    		proDia.setTitle(null);
		    		proDia.setMessage(getString(R.string.loading));
					proDia.setOnCancelListener(new OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							// cancel(true) interrupts the worker. A cancelled task gets
							// onCancelled instead of onPostExecute, so no result toast appears.
							feedback.cancel(true);
						}
					});
					proDia.show();
				}
			}
		});
	}
	
	/**
	 * Produces null when encoding or the request throws. Otherwise it returns the list from
	 * HttpTool.sendPost, whose first element decides the outcome.
	 */
	private class FeedbackAsyn extends AsyncTask<Void, Void, List<?>>{
		
		private Context context;
		private String title,contant;
		
		public FeedbackAsyn(Context context) {
			this.context = context;
		}

		@Override
		protected List<?> doInBackground(Void... params) {
			List<?> list = new ArrayList<String>();
			try {
				String baseURL = StaticMember.URLMain + "saveSuggestion.action";
				// Title and content are URL-encoded as UTF-8, so spaces, & and non-ASCII text
				// survive in the form body. The 0x12f argument is passed to sendPost unchanged.
				String args = "mark=save&title="+URLEncoder.encode(title, "UTF-8")+"&content="+URLEncoder.encode(contant, "UTF-8");
				list = HttpTool.sendPost(baseURL,args, 0x12f);
			} catch (Exception e) {
				list = null;
				e.printStackTrace();
			}
			return list;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(List<?> result) {
			proDia.dismiss();
			if(result == null){
				Toast.makeText(context, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}else{
				// Success requires the exact string "true" as the first element. Anything else
				// shows the failure toast and leaves the input in place for another try.
				if("true".equals(result.get(0))){
					Toast.makeText(context, getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
					MoreFeedbackActivity.this.finish();
				}else{
					Toast.makeText(context, getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the main thread before doInBackground, so the fields are read
			// here and not from the worker.
			title = Feedback_title.getText().toString();
			contant = Feedback_contant.getText().toString();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}
	
}
