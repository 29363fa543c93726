/*
 * Static helpers shared across screens: server address setup, user profile persistence,
 * push-service control, a five-minute polling alarm and version comparison. User data lives in the
 * "userInfo" preferences, where saveUserInfo Base64-encodes the card, phone, password and both
 * security numbers and getUserInfo decodes them. getPushId reads a separate "normal_pushid" file.
 * startService launches the push service only when it isn't running and a push id is stored, while
 * stopService stops it and wipes "client_preferences".
 */
package com.sr.util;

import com.sr.activity.R;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.sr.androidpn.ServiceManager;
import com.sr.bean.UserInfoBean;

import java.util.List;

public class CommonStaticUtil {
	/**
	 * 设置ip
	 * 
	 * @param ip
	 */
	public static void setIpAddress(String ip, Context context) {
		// Overwrites the shared base URLs other code reads from StaticMember; ip is inserted
		// verbatim, so a host:port string works too.
		StaticMember.URL = "http://" + ip + "/51RIGHTSSAFEGUARDPORT/";
		StaticMember.IMGPath = "http://" + ip;
	}

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 * @param userInfo
	 */
	public static void saveUserInfo(Context context, UserInfoBean userInfo) {
		SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("account", userInfo.getAccount());
		// getBytes here and new String in getUserInfo both use the platform default charset, so
		// the pair round-trips; each encoded field must be non-null, or getBytes throws before
		// anything is committed.
		editor.putString("card", Base64.encodeToString(userInfo.getCard().getBytes(), Base64.DEFAULT));
		editor.putString("email", userInfo.getEmail());
		editor.putString("phone", Base64.encodeToString(userInfo.getPhone().getBytes(), Base64.DEFAULT));
		editor.putInt("userId", userInfo.getUserid());
		editor.putString("registTime", userInfo.getregistTime());
		editor.putString("password", Base64.encodeToString(userInfo.getPassword().getBytes(), Base64.DEFAULT));
		editor.putString("socialSecurityNumber",
				Base64.encodeToString(userInfo.getSocialSecurityNumber().getBytes(), Base64.DEFAULT));
		editor.putString("socialSecurityNumDisplay",
				Base64.encodeToString(userInfo.getShowSecurityNumber().getBytes(), Base64.DEFAULT));
		editor.commit();
	}

	/**
	 * 获取用户信息
	 * 
	 * @param context
	 * @return
	 */
	public static UserInfoBean getUserInfo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		UserInfoBean userInfo = new UserInfoBean();
		// Absent keys read as empty strings, which decode to empty strings, and userId falls back
		// to -1, so a cleared profile yields an empty bean, not null.
		userInfo.setAccount(preferences.getString("account", ""));
		userInfo.setCard(new String(Base64.decode(preferences.getString("card", "").getBytes(), Base64.DEFAULT)));
		userInfo.setEmail(preferences.getString("email", ""));
		userInfo.setPassword(new String(Base64.decode(preferences.getString("password", "").getBytes(), Base64.DEFAULT)));
		userInfo.setPhone(new String(Base64.decode(preferences.getString("phone", "").getBytes(), Base64.DEFAULT)));
		userInfo.setregistTime(preferences.getString("registTime", ""));
		userInfo.setUserid(preferences.getInt("userId", -1));
		userInfo.setSocialSecurityNumber(new String(Base64.decode(preferences.getString("socialSecurityNumber", "")
				.getBytes(), Base64.DEFAULT)));
		userInfo.setShowSecurityNumber(new String(Base64.decode(preferences.getString("socialSecurityNumDisplay", "")
				.getBytes(), Base64.DEFAULT)));
		return userInfo;
	}

	/**
	 * 清除用户信息
	 * 
	 * @param context
	 */
	public static void clearUserInfo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	/** 
	 * 检说明：用来判断服务是否运行.  
	 * @param mContext   
	 * @param className 判断的服务名字  
	 * @return true 在运行 false 不在运行 
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services reported by the system are scanned for the class
		// name.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);

		if (!(serviceList.size() > 0)) {
			return false;
		}

		for (int i = 0; i < serviceList.size(); i++) {

			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;

	}

	/**
	 * 判断前台进程
	 * @param context
	 * @return 
	 */
	public static boolean isRunningForeground(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top task; the app counts as foreground when that task's top activity
		// belongs to this package.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();

		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {

			return true;
		}

		return false;
	}

	/**
	 * 开启推送服务
	 * @param context
	 */
	public static void startService(Context context) {
		// Matches the push service by fully qualified class name; with no stored push id, nothing
		// starts.
		if (!CommonStaticUtil.isServiceRunning(context, "com.sr.androidpn.SRService")) {
			if (CommonStaticUtil.getPushId(context).length() != 0) {
				ServiceManager serviceManager = new ServiceManager(context);
				serviceManager.setNotificationIcon(R.drawable.logo);
				serviceManager.startService();
			}
		}
	}

	/**
	 * 关闭推送服务
	 * @param context
	 */
	public static void stopService(Context context) {
		ServiceManager serviceManager = new ServiceManager(context);
		serviceManager.setNotificationIcon(R.drawable.logo);
		serviceManager.stopService();
		// Clears every key in this preferences file, not only those written by the push client.
		SharedPreferences preferences = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 开启用户轮询
	 * @param context
	 */
	public static void startReceiver(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, SRAlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		// RTC does not wake the device; a first trigger at time 0 is already past, so the
		// broadcast fires at once, then every 300000 ms (5 minutes). The same request code and
		// flags yield the same PendingIntent, so calling again replaces the alarm instead of
		// adding a second one.
		alarmManager.setRepeating(AlarmManager.RTC, 0, 5 * 60 * 1000, pendingIntent);
	}

	/**
	 * 获取当前用户的推送id
	 * @param mContext
	 * @return
	 */
	public static String getPushId(Context mContext) {
		UserInfoBean userInfo = CommonStaticUtil.getUserInfo(mContext);
		String account = userInfo.getSocialSecurityNumber();
		SharedPreferences prefs = mContext.getSharedPreferences("normal_pushid", Context.MODE_PRIVATE);
		// Empty string when no push id is stored, which startService treats as no push.
		return prefs.getString("pushId", "");
	}

	/**
	 * 比较两个版本号：按点分段逐段以整数比较，缺的段算0，所以1.10大于1.9、1.0.1大于1.0
	 * @return 负数、0或正数，即a小于、等于或大于b
	 */
	public static int compareVersion(String a, String b) {
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Worked case "2.0" vs "2": the missing second segment of "2" counts as 0, so 0 is
			// returned; a non-numeric segment throws NumberFormatException.
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
