/*
 * Tracks which login is active and keeps the locally saved login in one SharedPreferences string.
 * The on-checks read login IDs from StaticMember, where -1 means logged out.
 * saveLocalAccountLoginInfo encrypts the account and password with the key from
 * R.string.encrypt_key and writes a ';'-joined record. Each getter re-reads that record, splits
 * it, and decrypts or compares a single field, turning missing fields or failed decryption into
 * null or false.
 */
package com.sr.util;

import com.sr.activity.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

public class AccountTool {
	private static AccountTool aTool;
	/**
	 * Lazily creates one shared instance; the context given on first use is the one kept, and
	 * later arguments are ignored.
	 */
	public static AccountTool instance(Context context){
		if(aTool == null){
			aTool = new AccountTool(context);
		}
		return aTool;
	}
	
	public AccountTool(Context context){
		this.context = context;
	}
	
	Context context;

	/**
	 * True once StaticMember.loginID has been set to anything but -1.
	 */
	public boolean LocalAccountOn(){
		if(StaticMember.loginID == -1)
			return false;
		else
			return true;
	}
	
	public boolean TencentAccountOn(){
		return false;
	}
	
	public boolean TelantAccountOn(){
		if(StaticMember.TalentloginID == -1)
			return false;
		else
			return true;
	}
	
	/**
	 * Any of the three login kinds counts, but TencentAccountOn always reports false, so only the
	 * local and talent IDs decide.
	 */
	public boolean isAccountOn(){
		if(LocalAccountOn() || TencentAccountOn() || TelantAccountOn()){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean saveLocalAccountLoginInfo(String account,String pwd,int isSave,int isAuto){
		//分割符 ;
		String login_info = "null;null;0;0";
		try {
			String sAccount = AESEncryptor.encrypt(
					context.getApplicationContext().getResources()
							.getString(R.string.encrypt_key), account);
			String sPwd = AESEncryptor.encrypt(
					context.getApplicationContext().getResources()
							.getString(R.string.encrypt_key), pwd);
			// Fields are read back by index: 0 account, 1 password, 2 save flag, 3 auto-login
			// flag; e.g. isSave 1 and isAuto 0 end the record in ";1;0".
			login_info = sAccount+";"+sPwd+";"+isSave+";"+isAuto;
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("Login_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("Login_info", login_info);
		editor.commit();
		// commit writes synchronously; true is returned whatever the encryption outcome.
		return true;
	}
	
	public String[] getLocalAcountLoginInfo(){
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("Login_info", Context.MODE_PRIVATE);
		// Same default as the save path, so before anything is saved the getters see "null" for
		// both credentials and "0" for both flags.
		String shareGet = sp.getString("Login_info", "null;null;0;0");
		String[] login_info = shareGet.split(";");
		return login_info;
	}
	
	public String getLocalAcountLoginAccount(){
		String[] loginInfo = getLocalAcountLoginInfo();
		String account = null;
		try {
			// The literal "null" marks no saved account; a short record lacking this index throws
			// inside the try and also ends as null.
			if("null".equals(loginInfo[0])){
				account = null;
			}else{
				account = AESEncryptor.decrypt(context.getResources().getString(R.string.encrypt_key), loginInfo[0]);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return account;
	}
	
	public String getLocalAccountLoginPwd(){
		String[] loginInfo = getLocalAcountLoginInfo();
		String pwd = null;
		try {
			if("null".equals(loginInfo[1])){
				pwd = null;
			}else{
				pwd = AESEncryptor.decrypt(context.getResources().getString(R.string.encrypt_key), loginInfo[1]);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pwd;
	}
	
	public boolean isSaveLocalAccountPwd(){
		String[] localAcountLoginInfo = getLocalAcountLoginInfo();
		try{
			// Only the exact string "1" means on; "0", any other text or a missing field gives
			// false.
			if("1".equals(localAcountLoginInfo[2])){
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return false;
	}
	
	public boolean isAutoLocalAccountLogin(){
		String[] localAcountLoginInfo = getLocalAcountLoginInfo();
		try{
			if("1".equals(localAcountLoginInfo[3])){
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
}
