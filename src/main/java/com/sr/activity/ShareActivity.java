/*
 * Posts text the user writes through the shared StaticMember.fun object. The share button stores
 * the typed text under "comment" in the extras bundle that started the screen and passes that
 * bundle to fun.share. onCreate creates fun and calls its onLogin when ready() is false, and
 * onActivityResult forwards results to it. Every reply, whether success or any failure type, goes
 * through showResult, which hides the progress dialog, shows a toast and closes the screen.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sr.util.StaticMember;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends Activity{
	private Button back_btn, share_btn;
	private EditText share_edit; 
	private ProgressDialog proDia;
	private Handler mHandler;
	/**
	 * Holds the starting Intent's extras, which are reused as the share parameters. The "comment"
	 * key is overwritten on each click.
	 */
	private Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_qzone);
		
		back_btn = (Button) findViewById(R.id.share_qzone_back);
		share_btn = (Button) findViewById(R.id.share_qzone_bt);
		share_edit = (EditText) findViewById(R.id.share_qzone_content);
		
		bundle = getIntent().getExtras();
		
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareActivity.this.finish();
			}
		});
		
		
		share_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String shareContent = share_edit.getText().toString();
				// The text is stored before the blank check. A blank entry such as "   " (trim
				// length 0) puts an error on the field and does not share.
				bundle.putString("comment", shareContent);
				if (shareContent.trim().length() == 0) {
					share_edit.setError("请输入您的分享内容");
					return;
				}
				share(bundle);
			}
		});
		
		
		// A new instance is stored in this static field each time the screen is created, so the
		// share call and onActivityResult below use this screen's instance.
		StaticMember.fun = new Function(this);
		if (!StaticMember.fun.ready()) 
		{
			StaticMember.fun.onLogin();
		}
		// Created in onCreate on the UI thread, so runnables posted to it by showResult run on
		// that thread.
		mHandler = new Handler();
		proDia = new ProgressDialog(ShareActivity.this);
		proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDia.setTitle(null);
		proDia.setMessage("正在发布，请稍候...");
	}
	

	
	private void share(Bundle parmas) {
		// When fun is not ready, this only calls onLogin again, and no share is sent on this
		// click.
		if (StaticMember.fun.ready()) {
			proDia.show();
			// The anonymous listener overrides only doComplete, replacing the generic success
			// text. The failure callbacks come unchanged from BaseApiListener.
			StaticMember.fun.share(parmas, new BaseApiListener(){
				@Override
				protected void doComplete(JSONObject response, Object state) 
				{
					showResult("发布成功！");
				}
			});
		} 
		else 
		{
			StaticMember.fun.onLogin();
		}
	}
	
	private void showResult(final String result)
	{
	    // Posting to mHandler runs the dialog and toast work on the UI thread, whatever thread
	    // delivers the listener callback. Every result also finishes the activity.
	    mHandler.post(new Runnable() 
	    {
	        public void run() 
	        {
				if (proDia.isShowing())
				{
					proDia.dismiss();
				}
				Toast.makeText(ShareActivity.this, result, Toast.LENGTH_SHORT).show();
				ShareActivity.this.finish();
	        }
	    });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the object returned by fun.getInstance().
		StaticMember.fun.getInstance().onActivityResult(requestCode, resultCode, data);      
	} 
	
	/**
	 * Maps each IRequestListener callback to one showResult call. onComplete goes through
	 * doComplete so a subclass can change only the success text, and all eight failure callbacks
	 * show the same network-failure message.
	 */
	private class BaseApiListener implements IRequestListener
	{
		public void onComplete(final JSONObject response, Object state)
		{
			doComplete(response, state);
		}
		
		/**
		 * This default success text is shown only when a subclass does not override the method.
		 */
		protected void doComplete(final JSONObject response, Object state)
		{
			showResult("成功！");
		}
		
		@Override
		public void onIOException(final IOException e, Object state) 
		{
			showResult("联网失败！");	
		}
		
		@Override
		public void onMalformedURLException(final MalformedURLException e,Object state)
		{
			showResult("联网失败！");	
		}
		
		@Override
		public void onJSONException(final JSONException e, Object state)
		{
			showResult("联网失败！");	
		}
		
		@Override
		public void onConnectTimeoutException (
		    final ConnectTimeoutException e, Object state)
		{
			showResult("联网失败！");	
		}
		
		@Override
		public void onSocketTimeoutException(
		    final SocketTimeoutException e, Object state)
		{
			showResult("联网失败！");	
		}
		
		@Override
		public void onUnknowException(final Exception e, Object state) 
		{
			showResult("联网失败！");	
		}

		@Override
		public void onHttpStatusException(final HttpStatusException e, Object state)
		{
			showResult("联网失败！");		
		}
		
		@Override
		public void onNetworkUnavailableException
		(final NetworkUnavailableException e, Object state) {
			showResult("联网失败！");	
		}
	} 
  

	
	
}
