/*
 * Shows a two-button prompt asking the user to log in, in two variants that differ only in message
 * text and in which login screen they open. All state sits in static fields that each call
 * overwrites, so only the latest dialog is tracked. The context must be an Activity, because the
 * first button casts it to start the login screen for a result.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class LoginCheckDialog {
private static Dialog dialog;
	private static TextView content;
	private static Button second;
	private static Button first;
	private static Context mcontext;
	/**
	 * Opens MoreLoginActivity; id returns as the request code in the caller's onActivityResult.
	 */
	public static void show(Context context,final int id) {
		mcontext=context;
		dialog=new Dialog(context, R.style.quanzhonghuadialog);
		dialog.setContentView(R.layout.layout_cleardialog);
		content=(TextView) dialog.findViewById(R.id.dialog_tv1);
		first=(Button) dialog.findViewById(R.id.dialog_bt1);
		second=(Button) dialog.findViewById(R.id.dialog_bt2);
		content.setText(mcontext.getString(R.string.dl_content_login_check));
		first.setText(mcontext.getString(R.string.dl_first_login_check));
		second.setText(mcontext.getString(R.string.dl_second_login_check));
		second.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		first.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissed before launching, so the dialog is already gone when the login screen
				// returns.
				dialog.dismiss();
			 Intent intent=new Intent();
				intent.setClass(mcontext, MoreLoginActivity.class);
				((Activity)mcontext).startActivityForResult(intent, id);
			}
		});
		dialog.show();
	
	}
	/**
	 * Same as show, but uses the local-login message and opens LoginActivity, which finishes with
	 * RESULT_OK on success.
	 */
	public static void localshow(Context context,final int id) {
		mcontext=context;
		dialog=new Dialog(context, R.style.quanzhonghuadialog);
		dialog.setContentView(R.layout.layout_cleardialog);
		content=(TextView) dialog.findViewById(R.id.dialog_tv1);
		first=(Button) dialog.findViewById(R.id.dialog_bt1);
		second=(Button) dialog.findViewById(R.id.dialog_bt2);
		content.setText(mcontext.getString(R.string.dl_content_local_login));
		first.setText(mcontext.getString(R.string.dl_first_login_check));
		second.setText(mcontext.getString(R.string.dl_second_login_check));
		second.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		first.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			 Intent intent=new Intent();
				intent.setClass(mcontext, LoginActivity.class);
				((Activity)mcontext).startActivityForResult(intent, id);
			}
		});
		dialog.show();
	
	}
}
