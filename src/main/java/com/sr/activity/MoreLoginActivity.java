/*
 * Shows the login state of two separate accounts, a local one and a talent one. Each has a toggle
 * button that either starts its login screen or logs it out. The state lives in StaticMember,
 * where loginID and TalentloginID are -1 when logged out. setListData redraws both rows from that
 * state, both at creation and after every login result, so the rows always follow what the login
 * screens stored.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.UserInfoBean;
import com.sr.util.CommonStaticUtil;
import com.sr.util.StaticMember;

public class MoreLoginActivity extends Activity {
	
	private Button back_btn,local_btn,talent_btn;
	private TextView localText,localName,TalentText,TalentName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morelogin);
		
		back_btn = (Button) findViewById(R.id.MoreLoginBack);
		local_btn = (Button) findViewById(R.id.local_btn);
		talent_btn = (Button) findViewById(R.id.talent_btn);
		
		localText = (TextView) findViewById(R.id.more_local);
		localName = (TextView) findViewById(R.id.local_name);
		
		TalentText =(TextView) findViewById(R.id.more_talent);
		TalentName =(TextView) findViewById(R.id.talent_name);
		
		setListData();
		
		back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		local_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When logged out, this starts LoginActivity with request code 0, which
				// onActivityResult maps back to the local row.
				if(StaticMember.loginID == -1){
					Intent intent = new Intent();
					intent.setClass(MoreLoginActivity.this, LoginActivity.class);
					startActivityForResult(intent,0);
				}else{
					// Logging out resets the ID and replaces userInfo with a fresh bean, so no old
					// profile stays in memory for other screens.
					StaticMember.loginID = -1;
					StaticMember.userInfo = new UserInfoBean();
					localName.setText(getString(R.string.no_load));
					local_btn.setBackgroundResource(R.drawable.off1);
					//清除登录信息
					String socialId = CommonStaticUtil.getUserInfo(MoreLoginActivity.this).getSocialSecurityNumber();
					if(socialId == null || socialId.length() == 0){
						CommonStaticUtil.clearUserInfo(MoreLoginActivity.this);
					}else{
						CommonStaticUtil.stopService(MoreLoginActivity.this);
						CommonStaticUtil.clearUserInfo(MoreLoginActivity.this);
						CommonStaticUtil.startService(MoreLoginActivity.this);
					}
				}
			}

		});
		talent_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(StaticMember.TalentloginID == -1){
					Intent intent = new Intent();
					intent.setClass(MoreLoginActivity.this, TalentLoginActivity.class);
					startActivityForResult(intent,1);
				}else{
					// Talent logout only resets the ID and redraws its row. No saved info or
					// service is touched.
					StaticMember.TalentloginID = -1;
					TalentName.setText(getString(R.string.no_load1));
					talent_btn.setBackgroundResource(R.drawable.off1);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	private void setListData() {
		localText.setText(getString(R.string.load_local));
		TalentText.setText(getString(R.string.load_talent));
		
		// A row shows the account name and the on image when its ID is not -1. Otherwise it shows
		// the not-logged-in text and the off image.
		if(StaticMember.loginID == -1){
			localName.setText(getString(R.string.no_load));
			local_btn.setBackgroundResource(R.drawable.off1);
		}else{
			localName.setText(StaticMember.userInfo.getAccount());
			local_btn.setBackgroundResource(R.drawable.on2);
		}
		
		if(StaticMember.TalentloginID == -1){
			TalentName.setText(getString(R.string.no_load1));
			talent_btn.setBackgroundResource(R.drawable.off1);
		}else{
			TalentName.setText(StaticMember.TalentUserName);
			talent_btn.setBackgroundResource(R.drawable.on2);
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the local login and 1 the talent login, matching the calls to
		// startActivityForResult above. Any result other than RESULT_OK, including a back press,
		// shows the failure toast.
		switch (requestCode) {
		case 0:
			if(resultCode==RESULT_OK){
				Toast.makeText(this, getString(R.string.success), Toast.LENGTH_SHORT).show();
				local_btn.setBackgroundResource(R.drawable.on2);
			}else{
				Toast.makeText(this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			if(resultCode==RESULT_OK){
				Toast.makeText(this, getString(R.string.success), Toast.LENGTH_SHORT).show();
				talent_btn.setBackgroundResource(R.drawable.on2);
			}else{
				Toast.makeText(this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		// Runs after every result, so the rows match StaticMember even when a login screen changed
		// it without returning RESULT_OK.
		setListData();
	}
}
