// Stand-in for the Tencent QQ SDK (sign-in service, not available here): signs nobody in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.open.NetworkUnavailableException;

public class Tencent {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * Unlike the QQ SDK, no session is ever valid here, and login and requestAsync always report
	 * failure on the main looper.
	 */
	public boolean isSessionValid() {
		return false;
	}

	public String getOpenId() {
		return null;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-1, "QQ sign-in is not available"));
			}
		});
	}

	public void requestAsync(String graphPath, Bundle params, String httpMethod,
			final IRequestListener listener, final Object state) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onNetworkUnavailableException(
						new NetworkUnavailableException("QQ service is not available"), state);
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
