/*
 * Builds the confirmation dialog from pp_simulate_dialog with the ShareDialog theme and labels
 * both buttons. The prompt text is set through getTextView, and the click actions through the two
 * listener setters.
 */
package com.sr.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 确认对话框：一行提示文字，确定、取消两个按钮。按钮的动作由调用者设置。
 */
public class CustomDialog extends Dialog {

	private TextView content;
	private Button first;
	private Button second;

	public CustomDialog(Context context) {
		super(context, R.style.Theme_ShareDialog);
		setContentView(R.layout.pp_simulate_dialog);
		content = (TextView) findViewById(R.id.content);
		first = (Button) findViewById(R.id.first);
		second = (Button) findViewById(R.id.second);
		first.setText("确定");
		second.setText("取消");
	}

	public TextView getTextView() {
		return content;
	}

	/**
	 * Neither button dismisses the dialog by itself, so the listener must call dismiss when the
	 * dialog should close.
	 */
	public void setOnPositiveListener(View.OnClickListener listener) {
		first.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		second.setOnClickListener(listener);
	}
}
