/*
 * Collects an account name and email, checks them locally, then asks the server's getPassword
 * action to recover the password and reports the outcome in a toast. A submit click validates the
 * fields, starts a PwdBackAsyn task and shows a spinner dialog whose cancel also cancels the task.
 * The task copies the field text in onPreExecute, sends it in the background, then dismisses the
 * dialog and maps the first result element to a message. Only a "1" reply closes the screen.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 密码找回界面
 * 
 */
public class MorePasswordBackActivity extends Activity
{
	/**
	 * Looked up on each submit click rather than in onCreate, and read again by the task's
	 * onPreExecute, so they must be assigned before execute is called.
	 */
	private EditText accountEditText, emailEditText;
	/**
	 * A new dialog is created for each submit; onPostExecute dismisses whichever one the field
	 * holds at that time.
	 */
	private ProgressDialog proDia;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_passwordback);

		final Button submit_btn = (Button) findViewById(R.id.more_passback_btn);
		final Button back_btn = (Button) findViewById(R.id.more_weather_parent_back_btn);

		back_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		submit_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// AsyncTask.execute calls onPreExecute on this thread before returning, so these
				// lookups must come before pwdBack.execute() below.
				accountEditText = (EditText) findViewById(R.id.more_passback_account_edit);
				emailEditText = (EditText) findViewById(R.id.more_passback_email_edit);

				String account = accountEditText.getText().toString();
				String email = emailEditText.getText().toString();

				// The checks run in order and only the first failing field gets an error. Trimmed
				// length is measured, so "  abc  " counts as 3 characters and is rejected as too
				// short.
				if (account.trim().length() == 0)
				{
					accountEditText.setError(getString(R.string.incident_account_null));
				}
				else if (account.trim().length() < 6)
				{
					accountEditText.setError(getString(R.string.incident_account_too_short));
				}
				else if (email.trim().length() == 0)
				{
					emailEditText.setError(getString(R.string.incident_email_null));
				}
				else if (email.matches("[\\w[._]]+@([\\w]+\\.){1,2}[\\w]+") && !"".equals(email))
				{
					// The task is started before the dialog is built; both steps run on the UI
					// thread, so proDia is set before onPostExecute can dismiss it.
					final PwdBackAsyn pwdBack = new PwdBackAsyn(MorePasswordBackActivity.this);
					pwdBack.execute();

					proDia = new ProgressDialog(MorePasswordBackActivity.this);
					proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					proDia.setTitle(null);
					proDia.setMessage(getString(R.string.pwd_back_sending));
					// Dismissing the spinner with back cancels the task; a cancelled AsyncTask
					// runs onCancelled instead of onPostExecute, so no toast appears.
					proDia.setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface dialog)
						{
							pwdBack.cancel(true);
						}
					});
					proDia.show();
				}
				else
				{
					emailEditText.setError(getString(R.string.incident_wrong_email));
				}
			}
		});
	}

	private class PwdBackAsyn extends AsyncTask<Void, Void, List<?>>
	{
		private Context context;
		/**
		 * Snapshots of the field text, taken on the UI thread so that doInBackground never touches
		 * views.
		 */
		private String account, email;

		public PwdBackAsyn(Context context)
		{
			this.context = context;
		}

		@Override
		protected List<?> doInBackground(Void... params)
		{
			// Any exception replaces the result with null, which onPostExecute reports as a
			// network error.
			List<?> lresult = new ArrayList<Object>();
			try
			{
				// Both values are UTF-8 URL-encoded, so an @ in the email is sent as %40.
				lresult = HttpTool.sendGet(StaticMember.URLMain + "getPassword.action", "user.loginName=" + URLEncoder.encode(String.valueOf(account), "UTF-8") + "&user.email=" + URLEncoder.encode(String.valueOf(email), "UTF-8"), 306);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				lresult = null;
			}
			return lresult;
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(List<?> result)
		{
			proDia.dismiss();
			if (result == null)
			{

				Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The first element is compared as a string code: "1" sent, "0" email mismatch,
				// "2" unknown account, "3" already sent, anything else a network error. Only "1"
				// finishes the activity; the other codes keep the form so the user can retry.
				if ("1".equals(result.get(0)))
				{
					Toast.makeText(context, getString(R.string.message_pwd_send), Toast.LENGTH_SHORT).show();
					finish();
				}
				else if ("0".equals(result.get(0)))
				{
					Toast.makeText(context, getString(R.string.error_email_discompare), Toast.LENGTH_SHORT).show();
				}
				else if ("2".equals(result.get(0)))
				{
					Toast.makeText(context, getString(R.string.error_account_unsign), Toast.LENGTH_SHORT).show();
				}
				else if ("3".equals(result.get(0)))
				{
					Toast.makeText(context, getString(R.string.incident_email_sended), Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
				}

			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute()
		{
			// Runs synchronously inside execute(), after the click handler has assigned both
			// EditText fields.
			account = accountEditText.getText().toString();
			email = emailEditText.getText().toString();

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
			super.onProgressUpdate(values);
		}
	}
}
