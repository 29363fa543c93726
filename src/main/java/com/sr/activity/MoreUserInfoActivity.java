/*
 * Shows the logged-in user's profile and lets the email and ID card be edited and saved. A cached
 * profile in StaticMember.userInfo is used when its id equals StaticMember.loginID; otherwise
 * GetUserInfoAsyn fetches it behind a spinner. Save runs UserData_check, then ModifyUserInfoAsyn
 * snapshots the fields into a bean, posts them to UserReg.action with isEdit=yes and copies the
 * bean into the cache only on a "1" reply. Both tasks share the proDia field and the static cache.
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

import com.sr.bean.UserInfoBean;
import com.sr.util.CheckIDcard;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MoreUserInfoActivity extends Activity
{
	private EditText userAccountEdit, userPwdEdit, userEmailEdit, userCardEdit;
	private Button modift_btn, back_btn;
	/**
	 * Shared by the fetch and modify tasks; each task's onPostExecute dismisses whichever dialog
	 * is stored here.
	 */
	private ProgressDialog proDia;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_userinfo);

		userAccountEdit = (EditText) findViewById(R.id.userinfo_account_Edit);
		userPwdEdit = (EditText) findViewById(R.id.userinfo_pwd_Edit);
		userEmailEdit = (EditText) findViewById(R.id.userinfo_email_Edit);
		userCardEdit = (EditText) findViewById(R.id.userinfo_card_Edit);
		modift_btn = (Button) findViewById(R.id.userinfo_modify_Btn);
		back_btn = (Button) findViewById(R.id.more_userinfo_back_btn);

		modift_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (UserData_check())
					DoModify();
			}
		});

		back_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// Account and password cannot be edited, but their values are still validated and sent
		// with every modify request.
		userAccountEdit.setEnabled(false);
		userPwdEdit.setEnabled(false);

		/** 初始化用户基本信息 **/
		OnGetUserInfo();
	}

	private void OnGetUserInfo()
	{
		// A cache whose id differs from the current login id, for example after switching
		// accounts, is ignored and the profile is fetched again.
		if (StaticMember.userInfo.getUserid() == StaticMember.loginID)
		{
			InitUserInfo(StaticMember.userInfo);
		}
		else
		{
			final GetUserInfoAsyn userInfo = new GetUserInfoAsyn(MoreUserInfoActivity.this);
			userInfo.execute();

			proDia = new ProgressDialog(MoreUserInfoActivity.this);
			proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			proDia.setTitle(null);
			proDia.setMessage(getString(R.string.index_address_next_plaease));
			// Cancelling the initial fetch also closes the screen, since there would be no data to
			// show.
			proDia.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					userInfo.cancel(true);
					finish();
				}
			});
			proDia.show();
		}
	}

	/**
	 * Also writes the data back into the shared cache, so the next visit can skip the network
	 * request.
	 */
	private void InitUserInfo(UserInfoBean userInfo)
	{
		userAccountEdit.setText(userInfo.getAccount());
		userPwdEdit.setText(userInfo.getPassword());
		userEmailEdit.setText(userInfo.getEmail());
		userCardEdit.setText(userInfo.getCard());

		SaveUserInfo(userInfo);
	}

	/**
	 * Copies field by field into the existing shared object instead of replacing its reference, so
	 * other holders of StaticMember.userInfo see the new values.
	 */
	private void SaveUserInfo(UserInfoBean userInfo)
	{
		StaticMember.userInfo.setAccount(userInfo.getAccount());
		StaticMember.userInfo.setUserid(userInfo.getUserid());
		StaticMember.userInfo.setPassword(userInfo.getPassword());
		StaticMember.userInfo.setEmail(userInfo.getEmail());
		StaticMember.userInfo.setPhone(userInfo.getPhone());
		StaticMember.userInfo.setCard(userInfo.getCard());
		StaticMember.userInfo.setregistTime(userInfo.getregistTime());
	}

	/**
	 * Returns true only if every check passes; otherwise the first failing field gets an error and
	 * false is returned. The ID card is optional: an empty value passes, and a non-empty one must
	 * pass CheckIDcard.CheckCardId.
	 */
	private boolean UserData_check()
	{
		String account = userAccountEdit.getText().toString();
		String pwd = userPwdEdit.getText().toString();
		String mail = userEmailEdit.getText().toString();
		String card = userCardEdit.getText().toString();

		if (account.trim().length() == 0)
		{
			userAccountEdit.setError(getString(R.string.incident_account_null));
		}
		else if (account.trim().length() < 6)
		{
			userAccountEdit.setError(getString(R.string.incident_account_too_short));
		}
		else if (pwd.trim().length() == 0)
		{
			userPwdEdit.setError(getString(R.string.incident_pwd_null));
		}
		else if (pwd.trim().length() < 6)
		{
			userPwdEdit.setError(getString(R.string.incident_pwd_too_short));
		}
		else if (mail.trim().length() == 0)
		{
			userEmailEdit.setError(getString(R.string.incident_email_null));
		}
		else if (!mail.matches("[\\w[._]]+@([\\w]+\\.){1,2}[\\w]+") || "".equals(mail))
		{
			userEmailEdit.setError(getString(R.string.incident_wrong_email));
		}
		else if (card.trim().length() == 0 || CheckIDcard.CheckCardId(card.trim()))
		{
			// 通过验证
			return true;
		}
		else
		{
			userCardEdit.setError(getString(R.string.incident_wrong_card));
		}
		return false;
	}

	/**
	 * Turns any value, such as a numeric user id, into text with String.valueOf and then UTF-8
	 * URL-encodes it, so a space becomes + and non-ASCII characters become %XX bytes.
	 */
	private static String encodeParam(Object value) throws UnsupportedEncodingException
	{
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	private void DoModify()
	{
		// execute() runs onPreExecute at once on this thread, so the bean holds the field values
		// as they are at the moment of the click.
		final ModifyUserInfoAsyn ModifyuserInfo = new ModifyUserInfoAsyn(MoreUserInfoActivity.this);
		ModifyuserInfo.execute();

		proDia = new ProgressDialog(MoreUserInfoActivity.this);
		proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDia.setTitle(null);
		proDia.setMessage(getString(R.string.index_address_next_plaease));
		proDia.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// Unlike the fetch dialog, cancelling a save leaves the screen open so the user
				// can try again.
				ModifyuserInfo.cancel(true);
			}
		});
		proDia.show();
	}

	private class GetUserInfoAsyn extends AsyncTask<Void, Void, List<?>>
	{
		private Context context;

		public GetUserInfoAsyn(Context context)
		{
			this.context = context;
		}

		@Override
		protected List<?> doInBackground(Void... params)
		{
			List<?> lresult = new ArrayList<Object>();
			try
			{
				// The login id is appended without URL encoding, and the request goes to
				// StaticMember.URL rather than the URLMain base used for saving.
				lresult = HttpTool.sendGet(StaticMember.URL + "getUserInfomation.action", "user.userID=" + StaticMember.loginID, 305);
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
				finish();
			}
			else
			{
				// The first result element is cast to UserInfoBean and shown, which also refreshes
				// the cache.
				InitUserInfo(((UserInfoBean) result.get(0)));
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
			super.onProgressUpdate(values);
		}
	}

	private class ModifyUserInfoAsyn extends AsyncTask<Void, Void, List<?>>
	{
		private Context context;
		/**
		 * Filled on the UI thread in onPreExecute, read by doInBackground, and copied into the
		 * cache only after a successful reply.
		 */
		UserInfoBean userInfo = new UserInfoBean();

		public ModifyUserInfoAsyn(Context context)
		{
			this.context = context;
		}

		@Override
		protected List<?> doInBackground(Void... params)
		{
			List<?> lresult = new ArrayList<Object>();
			try
			{
				// Name, gender, birthday and native place are always sent empty; regDate comes
				// from the cache, and isEdit=yes marks the request as an edit.
				lresult = HttpTool.sendPost(StaticMember.URLMain + "UserReg.action", "user.userID=" + encodeParam(userInfo.getUserid()) + "&user.loginName=" + encodeParam(userInfo.getAccount()) + "&user.loginPassword="
						+ encodeParam(userInfo.getPassword()) + "&user.name=" + "&user.gender=" + "&user.birthday=" + "&user.nativePlace=" + "&user.identityCardNo=" + encodeParam(userInfo.getCard()) + "&user.phoneNo="
						+ encodeParam(userInfo.getPhone()) + "&user.Email=" + encodeParam(userInfo.getEmail()) + "&user.regDate=" + encodeParam(StaticMember.userInfo.getregistTime()) + "&isEdit=yes", 304);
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
				// Only a "1" code counts as success; any other first element shows the failure
				// toast and keeps the form open.
				if ("1".equals(result.get(0)))
				{
					Toast.makeText(context, getString(R.string.incident_modify_userinfo), Toast.LENGTH_SHORT).show();
					SaveUserInfo(userInfo);
					finish();
				}
				else
				{
					Toast.makeText(context, getString(R.string.incident_modify_userinfo_fail), Toast.LENGTH_SHORT).show();
				}

			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute()
		{
			// Phone and registration time come from the cache, because this screen has no fields
			// for them.
			userInfo.setAccount(userAccountEdit.getText().toString());
			userInfo.setPassword(userPwdEdit.getText().toString());
			userInfo.setPhone(StaticMember.userInfo.getPhone());
			userInfo.setCard(userCardEdit.getText().toString());
			userInfo.setEmail(userEmailEdit.getText().toString());
			userInfo.setUserid(StaticMember.loginID);
			userInfo.setregistTime(StaticMember.userInfo.getregistTime());

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
			super.onProgressUpdate(values);
		}

	}
}
