/*
 * Wraps the Tencent QQ SDK for login, user info and sharing. onLogin starts a login only when no
 * session is valid. On success, SaveQQLogin stores the openid, absolute expiry and token in the
 * "QQLogin" preferences, and GetQQUserInfo then fetches the nickname and stores it. Login and API
 * outcomes are reported as toasts by showResult, which posts to a Handler made in the constructor,
 * so the object must be built on a thread with a Looper. onLogin casts the context to Activity, so
 * callers of login must pass one.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.sr.util.StaticMember;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class Function {

	/**
	 * Static, so one Tencent instance is shared by every Function. onLogin uses it without a null
	 * check, so the constructor runs getInstance first.
	 */
	private static Tencent mTencent= null;
	/**
	 * Must be an Activity when onLogin is called, because login casts it.
	 */
	private Context mcontext;
	private ProgressDialog proDia;
	/**
	 * Bound to the constructing thread's Looper. SDK callbacks post through it to reach the UI.
	 */
	private Handler mHandler;
	public Function(Context context){
		mcontext = context;
		mHandler = new Handler();
		proDia = new ProgressDialog(context);
		getInstance();
	}
	/**
	 * Synchronized, so concurrent first calls create a single shared instance.
	 */
	public synchronized Tencent getInstance(){
		if (mTencent==null){
			mTencent = Tencent.createInstance("TENCENT_APP_ID",mcontext.getApplicationContext());
		}
		return mTencent;
	}

	public void onLogin() {
		// With a valid session nothing happens and no callback or toast follows.
		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					try {
						String openid=values.getString("openid");
						String expires_in=values.getString("expires_in");
						String access_token=values.getString("access_token");
						// Stores "none" as the nickname. GetQQUserInfo overwrites it when the info
						// request succeeds.
						SaveQQLogin(openid, expires_in, access_token,"none");
						GetQQUserInfo();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			mTencent.login((Activity)mcontext, "all", listener);
		}
	}
		public void SaveQQLogin(String openid,String expires_in,String access_token,String nickname){  
			Context content =mcontext.getApplicationContext();
			SharedPreferences sp = content.getSharedPreferences("QQLogin",Context.MODE_PRIVATE);
			   StaticMember.TencentApp=openid;
			   // Turns expires_in seconds into an absolute time in milliseconds. For example,
			   // "7200" becomes now plus 7,200,000 ms. A non-numeric value throws
			   // NumberFormatException.
			   long expiresin=System.currentTimeMillis()+Long.parseLong(expires_in)*1000;
				SharedPreferences.Editor editor = sp.edit();    
			    editor.putString("OPENID", openid);             
			    editor.putLong("EXPIRESIN", expiresin);               
			    editor.putString("ACCESSTOKEN", access_token);    
			    editor.putString("NICKNAME", nickname);    
			    // commit writes synchronously before returning.
			    editor.commit();             
			}  
		/**
		 * Updates only the nickname and keeps the stored openid, expiry and token.
		 */
		public void SaveQQLogin(String nickname){  
			Context content =mcontext.getApplicationContext();
			SharedPreferences sp = content.getSharedPreferences("QQLogin",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();    
			    editor.putString("NICKNAME", nickname);    
			    editor.commit();             
			}  
	public void GetQQUserInfo() {
		// Does nothing unless ready() holds, so no dialog or toast appears.
		if (ready()) {
			mTencent.requestAsync("user/get_simple_userinfo", null,
					"GET", new BaseApiListener() {
						@Override
						protected void doComplete(JSONObject response, Object state) {
							try {
								String nickname=response.getString("nickname");
								SaveQQLogin(nickname);
								showResult("获取信息成功！");
							} catch (JSONException e) {
								showResult("获取信息失败！");
								e.printStackTrace();
							}
						}
					}, null);
			// Shown after the request is queued. showResult closes it on any reported outcome.
			proDia.show();
		}
	}
	public boolean ready() {
		// Requires the instance, a valid session and a non-null openid.
		return mTencent != null && mTencent.isSessionValid() && mTencent.getOpenId() != null;
	}
	/**
	 * Posts a share only when ready, and otherwise silently skips it. The outcome goes only to the
	 * caller's listener.
	 */
	public void share(Bundle parmas, IRequestListener listener){
		if (ready()){
			mTencent.requestAsync("share/add_share", parmas, "POST", listener, null);
		}
	}
	
	
	
	/**
	 * Forwards a successful login to doComplete, which callers override. An error or cancel shows
	 * its own toast.
	 */
	private class BaseUiListener implements IUiListener{
	
	@Override				
	public void onComplete(JSONObject response) {
		
		doComplete(response);
	}
	protected void doComplete(JSONObject values) {}
	
	@Override
	public void onError(UiError e) {
		showResult("登录失败！");
		
	}
	@Override
	public void onCancel() {
		showResult("取消登录！");
	}
}
	/**
	 * Every failure callback shows the same network-failure toast. The default success path shows
	 * a generic success toast unless doComplete is overridden.
	 */
	private class BaseApiListener implements IRequestListener {

		@Override
		public void onComplete(JSONObject response, Object state) {
			doComplete(response , state);
		}
		protected void doComplete(JSONObject response, Object state){
			showResult("成功！");
		}

		@Override
		public void onIOException(IOException e, Object state) {
			showResult("联网失败！");
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			showResult("联网失败！");
		}

		@Override
		public void onJSONException(JSONException e, Object state) {
			showResult("联网失败！");
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e,
				Object state) {
			showResult("联网失败！");
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e,
				Object state) {
			showResult("联网失败！");
		}

		@Override
		public void onUnknowException(Exception e, Object state) {
			showResult("联网失败！");
		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
			showResult("联网失败！");
		}

		@Override
		public void onNetworkUnavailableException(
				NetworkUnavailableException e, Object state) {
			showResult("联网失败！");
		}

	}
	
	/**
	 * Runs on the Handler's thread: it hides the progress dialog if it is visible, then shows the
	 * message as a toast.
	 */
	private void showResult(final String result) {
		mHandler.post(new Runnable() {             
            @Override  
            public void run() { 
            	 if (proDia.isShowing()) 
                     proDia.dismiss();
            	Toast.makeText(mcontext,  
                        		 result,  
                        		 Toast.LENGTH_SHORT).show();  
            	
            }  
	});
	}
}
