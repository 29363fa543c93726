/*
 * Static helpers for the social security screens: masking an ID card number, reading the user's
 * social security number from the stored user info, and building the year choices for the picker.
 */
package com.sr.SocialSecurity;

import android.content.Context;

import com.sr.util.CommonStaticUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 文件名：SocialSecurityUtils
 * 功能描述:   社保工具和辅助类
 */

public class SocialSecurityUtils {

    /**
     * Null or shorter than 15 characters gives "*****"; otherwise it keeps the first three and
     * last three characters with 13 asterisks between, so an 18-character number keeps indexes 0-2
     * and 15-17.
     */
    public static String ID_CardHide(String idCard){
        String result = "";
        if(idCard == null){
            result = "*****";
        }else {
            int idLength = idCard.length();
            if(idLength < 15){
                result = "*****";
            }else {
                result = idCard.substring(0,3)+"*************"+idCard.substring(idLength-3,idLength);
            }
        }
        return result;
    }

    public static String getSocialSecurityNumber(Context context){
        return CommonStaticUtil.getUserInfo(context).getSocialSecurityNumber();
    }

    public static String[] getYearList(){
        List<String> list = new ArrayList<String>();
        int endYear = 1949;
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int year = c.get(Calendar.YEAR);
        // Counts down from the current year, or from 2013 if the clock is earlier, to 1950, since
        // the loop stops above 1949; this gives beginYear - 1949 entries, newest first.
        int beginYear = year>2013?year:2013;
        for(int j=beginYear;j>endYear;j--){
            list.add(String.valueOf(j));
        }
        String[] socialSecurityList = new String[list.size()];
        list.toArray(socialSecurityList);
        return socialSecurityList;
    }

}
