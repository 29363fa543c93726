/*
 * Holds the app's server base addresses and its shared session, area and location values as public
 * static fields that any class can read and overwrite. Every address passes through local during
 * class initialization, so the sr.server property has to be set before the class is first touched.
 */
package com.sr.util;

import com.sr.activity.Function;
import com.sr.bean.UserInfoBean;

public class StaticMember {

	// 服务器根目录
	public static String URLMain = local("http://203.0.113.10:9080/51RIGHTSSAFEGUARDCONTROL/");

	public static String URLPA = local("http://203.0.113.10:9080/51RIGHTSSAFEGUARD/");
	
	// 服务器路径
	public static String URL = local("http://203.0.113.10:9080/51RIGHTSSAFEGUARDPORT/");
	
	// 图片根目录
	public static String IMGPath = local("http://203.0.113.10:9080");
	
	// apk下载
	public static String Apkdownload = local("http://203.0.113.10:9080/51RIGHTSSAFEGUARD/Admin/apk/");
	
	// 正式测试使用地址
	public static String TestUrl = local("http://203.0.113.10:9080/");
	
	public static String TestImageUrl = local("http://203.0.113.10:9080/51RIGHTSSAFEGUARD/Admin/android/");
			
	// 推送服务器地址
	public static String pushHost = local("203.0.113.10");
	
	public static String imageUrl = "Admin/android/";

	public static String ppSavePath = "SR/PP/";

	public static String URLPath = local("http://203.0.113.20:8088/TalentWebServer/");
	public static Function fun;

	/**
	 * The setting "sr.server" (host:port, a system property) points every server address the
	 * code names at that host; unset, the addresses stay as written.
	 */
	public static String local(String address) {
		String server = System.getProperty("sr.server");
		if (server == null) {
			return address;
		}
		return address.replaceAll("203\\.0\\.113\\.\\d+:\\d+", server).replaceAll(
				"203\\.0\\.113\\.\\d+", server.split(":")[0]);
	}

	public static int areaID = -1;
	public static String areaName = "太仓";
	public static String[] ArbitrateSubjectImages;
	public static int openUp = 0;
	public static int pushNumber = 0;
	public static String logAccount = "";
	public static String logPassword = "";
	public static int modify = 0;
	public static int firstAreaId = 0;// 省
	public static int secondAreaId = 0;// 市
	public static String firstAreaName = "";
	public static String secondAreaName = "";
	public static String loginName = "";
	public static String loginIdNumber = "";
	public static int loginID = -1;
	public static int TalentloginID = -1;// 人才人员id
	public static int TencentloginID = -1;// 腾安人员id
	public static String TalentUserName = "null";
	public static UserInfoBean userInfo = new UserInfoBean();
	/**
	 * The constants 0, 1 and 2 tell the favorite types apart.
	 */
	public static int TEXTFAVORITE = 0;
	public static int VIDEOFAVORITE = 1;
	public static int PICFAVORITE = 2;

	public static String LocalApp = "local";
	public static String TencentApp = "tencent";
	public static String TalentApp = "talent";

	public static double Longitude = 0.0;
	public static double Latitude = 0.0;

	/**
	 * Built from URL once, at class initialization, so it already reflects sr.server; later
	 * assignments to URL do not change it.
	 */
	public static String CheckYpdate = StaticMember.URL + "getNewVersion.action";
}
