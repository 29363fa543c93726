/*
 * Holds the fields of one recommended app as plain strings, filled by Gson from the server's JSON
 * list and by setters from Intent extras on the detail screen.
 */
package com.sr.AppRecommendation;

/**
 * 应用推荐bean实体类
 */
public class AppRecommendationBean {

    /**
     * Gson maps JSON keys to these field names, so renaming a field, including the capitalised
     * Imgurl ones, stops that value from being parsed unless the server key changes too.
     */
    String appID;  //应用ID
    String appName; //应用名称
    String appImg; //应用图标
    String appMegebyte; //应用大小
    String appContent; //应用内容
    String Imgurl1; //图片middingFileName
    /**
     * Imgurl1 to Imgurl3 are the screenshot names the detail pager loads; a null or empty one is
     * left out of the pager.
     */
    String Imgurl2;
    String Imgurl3;
    String downloadUrl;  //应用下载地址

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppImg() {
        return appImg;
    }

    public void setAppImg(String appImg) {
        this.appImg = appImg;
    }

    public String getAppMegebyte() {
        return appMegebyte;
    }

    public void setAppMegebyte(String appMegebyte) {
        this.appMegebyte = appMegebyte;
    }

    public String getAppContent() {
        return appContent;
    }

    public void setAppContent(String appContent) {
        this.appContent = appContent;
    }

    public String getImgurl1() {
        return Imgurl1;
    }

    public void setImgurl1(String imgurl1) {
        Imgurl1 = imgurl1;
    }

    public String getImgurl2() {
        return Imgurl2;
    }

    public void setImgurl2(String imgurl2) {
        Imgurl2 = imgurl2;
    }

    public String getImgurl3() {
        return Imgurl3;
    }

    public void setImgurl3(String imgurl3) {
        Imgurl3 = imgurl3;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Prints every field with its value in single quotes, e.g. appID='3'; a null field prints as
     * null.
     */
    @Override
    public String toString() {
        return "AppRecommendationBean{" +
                "appID='" + appID + '\'' +
                ", appName='" + appName + '\'' +
                ", appImg='" + appImg + '\'' +
                ", appMegebyte='" + appMegebyte + '\'' +
                ", appContent='" + appContent + '\'' +
                ", Imgurl1='" + Imgurl1 + '\'' +
                ", Imgurl2='" + Imgurl2 + '\'' +
                ", Imgurl3='" + Imgurl3 + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
