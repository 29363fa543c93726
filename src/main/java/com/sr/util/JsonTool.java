/*
 * Turns a server JSON string into a raw List of beans or strings, and an integer type code picks
 * how it is parsed. Some codes give the whole text to Gson with a TypeToken for the target list
 * type. Others walk an org.json array or object field by field into setters, and code 306 wraps
 * the unparsed text. The method keeps no state, so calls are independent, but the caller must pass
 * a code that matches both the JSON shape and the element type it will cast to. Parse failures
 * come out as the declared Exception, and an unknown code returns null rather than an empty list.
 */
package com.sr.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sr.bean.AnswerBean;
import com.sr.bean.ArbitrateSubjectBean;
import com.sr.bean.ArbitrateWindowBean;
import com.sr.bean.ArticleBean;
import com.sr.bean.CooNatureBean;
import com.sr.bean.CooStyleBean;
import com.sr.bean.CooperationBean;
import com.sr.bean.JobsBean;
import com.sr.bean.LawyerBean;
import com.sr.bean.LoginBean;
import com.sr.bean.MoreLoginBean;
import com.sr.bean.PpAboutInfoBean;
import com.sr.bean.PpAreaBean;
import com.sr.bean.PpAssistantBean;
import com.sr.bean.PpClassInfoBean;
import com.sr.bean.PpQuestionTopicInfoBean;
import com.sr.bean.ResultBean;
import com.sr.bean.ShakeInfoBean;
import com.sr.bean.UnderAgency;
import com.sr.bean.UpdateBean;
import com.sr.bean.UserInfoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonTool {
	/**
	 * Each case returns the list it built, or returns Gson's result directly, so no case falls
	 * through and a new code needs its own return. The List is raw: its elements are whatever the
	 * chosen case produced, and callers cast them. For example, code 110 yields JobsBean elements.
	 */
	public static List getListByJson(String json,int type) throws Exception{
		// Starts empty. The hand-built cases add to it, while the Gson cases replace it with the
		// list Gson creates.
		List listbean=new ArrayList();
		switch (type) {
		// Codes 49, 50, 109 and 110 share one pattern: a fresh Gson and an anonymous TypeToken
		// subclass. The TypeToken keeps the generic element type, so Gson builds beans of that
		// class rather than generic maps.
		case 49:
			Gson gson49=new Gson();
			Type CpType=new TypeToken<List<CooStyleBean>>(){}.getType();
			listbean=gson49.fromJson(json,CpType);
			return listbean;
		case 50:
			Gson gson50=new Gson();
			Type ccType=new TypeToken<List<CooNatureBean>>(){}.getType();
			listbean=gson50.fromJson(json,ccType);
			return listbean;
		case 109:
			Gson gson109=new Gson();
			Type CooType=new TypeToken<List<CooperationBean>>(){}.getType();
			listbean=gson109.fromJson(json,CooType);
			return listbean;
		case 110:
			Gson gson110=new Gson();
			Type jobType=new TypeToken<List<JobsBean>>(){}.getType();
			listbean=gson110.fromJson(json,jobType);
			return listbean;
			
		case 46:
			Gson gson2=new Gson();
			Type listType=new TypeToken<List<PpAreaBean>>(){}.getType();
			listbean=gson2.fromJson(json, listType);
			return listbean;
		// Codes 41 and 45 decode the same element type, PpAboutInfoBean, so either code gives
		// identical results for the same input.
		case 41:
			Gson gson1=new Gson();
			Type enType=new TypeToken<List<PpAboutInfoBean>>(){}.getType();
			listbean=gson1.fromJson(json, enType);
			return listbean;
		case 45:
			Gson gson3=new Gson();
			Type articles=new TypeToken<List<PpAboutInfoBean>>(){}.getType();
			listbean=gson3.fromJson(json, articles);
			return listbean;
		// Reads each element's fields by name with getString. A missing key throws JSONException
		// and aborts the whole list, so the server must send all seven keys for every element.
		// Code 104 is the same mapping plus lastEditDate.
		case 40:
			JSONArray array1=new JSONArray(json);
			for(int i=0;i<array1.length();i++){
				JSONObject obj=array1.getJSONObject(i);
				ArticleBean bean=new ArticleBean();
				bean.setAreaName(obj.getString("areaName"));
				bean.setArticleId(obj.getString("articleId"));
				bean.setClassName(obj.getString("className"));
				bean.setContent(obj.getString("content"));
				bean.setExampleList(obj.getString("exampleList"));
				bean.setLawList(obj.getString("lawList"));
				bean.setTitle(obj.getString("title"));
				listbean.add(bean);
			}
			return listbean;
		case 47:
			Gson gson4=new Gson();
			Type anType=new TypeToken<List<PpAssistantBean>>(){}.getType();
			listbean=gson4.fromJson(json, anType);
			return listbean;
		case 42:
			Gson gson5=new Gson();
			Type cType=new TypeToken<List<PpClassInfoBean>>(){}.getType();
			listbean=gson5.fromJson(json, cType);
			return listbean;
		case 43:
			Gson gson6=new Gson();
			Type examType=new TypeToken<List<PpQuestionTopicInfoBean>>(){}.getType();
			listbean=gson6.fromJson(json, examType);
			return listbean;
		// Flattens an array of objects into their label strings, so the result holds String
		// elements, not beans.
		case 44:
			JSONArray array2=new JSONArray(json);
			for(int i=0;i<array2.length();i++){
				JSONObject obj=array2.getJSONObject(i);
				String str=obj.getString("label");
				listbean.add(str);
			}
			return listbean;
		// className holds two key names separated by a comma, and each name is then looked up as a
		// key of the same object. For className "A,B" the bean gets name1 "A", name2 "B", list1 =
		// obj["A"] and list2 = obj["B"]. Without a comma, names[1] throws
		// ArrayIndexOutOfBoundsException.
		case 48:
			JSONArray array3=new JSONArray(json);
			for(int i=0;i<array3.length();i++){
				JSONObject obj=array3.getJSONObject(i);
				UnderAgency underAgency=new UnderAgency();
				String names[]=obj.getString("className").split(",");
				underAgency.setName1(names[0]);
				underAgency.setName2(names[1]);
				underAgency.setlist1(obj.getString(names[0]));
				underAgency.setlist2(obj.getString(names[1]));
				listbean.add(underAgency);
			}
			return listbean;
		// Codes 301, 303 and 304 run the same loop and return each element's result string.
		case 301:
			JSONArray array10=new JSONArray(json);
			for(int i=0;i<array10.length();i++){
				JSONObject obj=array10.getJSONObject(i);
				String str=obj.getString("result");
				listbean.add(str);
			}
			return listbean;
		// userid is read with getInt, so a value that cannot be converted to an int throws and
		// aborts the list.
		case 302:
			JSONArray array11=new JSONArray(json);
			for(int i=0;i<array11.length();i++){
				JSONObject obj=array11.getJSONObject(i);
				LoginBean lc=new LoginBean();
				lc.setResult(obj.getString("result"));
			    lc.setUserid(obj.getInt("userid"));
				listbean.add(lc);
			}
			return listbean;
		case 303:
			JSONArray array4=new JSONArray(json);
			for(int i=0;i<array4.length();i++){
				JSONObject obj=array4.getJSONObject(i);
				String str=obj.getString("result");
				listbean.add(str);
			}
			return listbean;
		case 304:
			JSONArray array9=new JSONArray(json);
			for(int i=0;i<array9.length();i++){
				JSONObject obj=array9.getJSONObject(i);
				String str=obj.getString("result");
				listbean.add(str);
			}
			return listbean;
		// Maps server keys onto differently named setters, such as loginName to account and
		// regDate to registTime. userID is read as an int.
		case 305:
			JSONArray array12=new JSONArray(json);
			for(int i=0;i<array12.length();i++){
				JSONObject obj=array12.getJSONObject(i);
				UserInfoBean lc=new UserInfoBean();
				lc.setAccount(obj.getString("loginName"));
				lc.setPassword(obj.getString("loginPassword"));
				lc.setCard(obj.getString("identityCardNo"));
				lc.setPhone(obj.getString("phoneNo"));
				lc.setEmail(obj.getString("email"));
				lc.setUserid(obj.getInt("userID"));
				lc.setregistTime(obj.getString("regDate"));
				lc.setSocialSecurityNumber(obj.getString("socialSecurityNumber"));
				lc.setShowSecurityNumber(obj.getString("showSecurityNumber"));
				listbean.add(lc);
			}
			return listbean;
		case 104:
			JSONArray array5=new JSONArray(json);
			for(int i=0;i<array5.length();i++){
				JSONObject obj=array5.getJSONObject(i);
				ArticleBean bean=new ArticleBean();
				bean.setAreaName(obj.getString("areaName"));
				bean.setArticleId(obj.getString("articleId"));
				bean.setClassName(obj.getString("className"));
				bean.setContent(obj.getString("content"));
				bean.setExampleList(obj.getString("exampleList"));
				bean.setLastEditDate(obj.getString("lastEditDate"));
				bean.setLawList(obj.getString("lawList"));
				bean.setTitle(obj.getString("title"));
				listbean.add(bean);
			}
			return listbean;
		case 501:
			Gson gson33=new Gson();
			Type List_answerBean=new TypeToken<List<AnswerBean>>(){}.getType();
			listbean=gson33.fromJson(json, List_answerBean);
			return listbean;			
		// areaName is stored through setAsAreaId and editDate through setAsDate, so the bean's
		// names differ from the JSON keys.
		case 102:
			JSONArray array6=new JSONArray(json);
			for(int i=0;i<array6.length();i++){
				JSONObject obj=array6.getJSONObject(i);
				ArbitrateSubjectBean bean=new ArbitrateSubjectBean();
				bean.setAsAreaId(obj.getString("areaName"));
				bean.setAsContent(obj.getString("content"));
				bean.setAsDate(obj.getString("editDate"));
				bean.setAsId(obj.getString("id"));
				bean.setAsImage(obj.getString("arbImg"));
				bean.setAsTime(obj.getString("vedioTime"));
				bean.setAsTitle(obj.getString("title"));
				bean.setAsType(obj.getString("type"));
				bean.setAsVedio(obj.getString("arbVideo"));
				listbean.add(bean);
			}
			return listbean;
		// The raw response is written to the Android log under tag wg13 before the loop runs.
		case 103:
			JSONArray array7=new JSONArray(json);
			Log.i("wg13",json);
			for(int i=0;i<array7.length();i++){
				JSONObject obj=array7.getJSONObject(i);
				LawyerBean bean=new LawyerBean();
				bean.setAreaName(obj.getString("areaName"));
				bean.setBrief(obj.getString("brief"));
				bean.setId(obj.getString("id"));
				bean.setLawName(obj.getString("lawName"));
				bean.setPhoto(obj.getString("photo"));
				bean.setUnitName(obj.getString("unitName"));
				bean.setLicenseNumber(obj.getString("licenseNumber"));
				listbean.add(bean);
			}
			return listbean;
		// areaID and classID are read as ints, while serverID stays a string.
		case 107:
			JSONArray array8=new JSONArray(json);
			for(int i=0;i<array8.length();i++){
				JSONObject obj=array8.getJSONObject(i);
				ArbitrateWindowBean bean=new ArbitrateWindowBean();
				bean.setAddress(obj.getString("address"));
				bean.setAreaID(obj.getInt("areaID"));
				bean.setClassID(obj.getInt("classID"));
				bean.setName(obj.getString("name"));
				bean.setOthers(obj.getString("others"));
				bean.setPhone(obj.getString("phone"));
				bean.setServerID(obj.getString("serverID"));
				listbean.add(bean);
			}
			return listbean;
		// Adds the input text unparsed as the single element, so any string, even one that is not
		// JSON, succeeds here.
		case 306:
			listbean.add(json);
			return listbean;
		case 307:
			JSONArray update=new JSONArray(json);
			for(int i=0;i<update.length();i++){
				JSONObject obj=update.getJSONObject(i);
				UpdateBean bean=new UpdateBean();
				bean.setversionNumber(obj.getString("versionNumber"));
				bean.setapkUrl(obj.getString("apkUrl"));
				listbean.add(bean);
			}
			return listbean;
		case 308:
			JSONArray perid=new JSONArray(json);
			for(int i=0;i<perid.length();i++){
				JSONObject obj=perid.getJSONObject(i);
				MoreLoginBean bean=new MoreLoginBean();
				bean.setPerId(obj.getInt("perId"));
				listbean.add(bean);
			}
			return listbean;
		// Codes 401 and 601 expect one JSON object rather than an array and return a one-element
		// list holding a ResultBean.
		case 401:
			JSONObject socail = new JSONObject(json);
			ResultBean bindingSocialBean=new ResultBean();
			bindingSocialBean.setShowSecurityNumber(socail.getString("showSecurityNumber"));
			bindingSocialBean.setSocialSecurityNumber(socail.getString("socialSecurityNumber"));
			bindingSocialBean.setResult(socail.getString("result"));
			listbean.add(bindingSocialBean);
			return listbean;
		case 601:
			JSONObject result = new JSONObject(json);
			ResultBean resultBean=new ResultBean();
			resultBean.setResult(result.getString("result"));
			listbean.add(resultBean);
			return listbean;
			
		// Maps each element to a ShakeInfoBean. The JSON carries only jobsKindId, so the kind
		// label is filled in afterwards from that id.
		case 330:
			JSONArray gatherList = new JSONArray(json);
			for(int i=0;i<gatherList.length();i++){
				JSONObject obj = gatherList.getJSONObject(i);
				ShakeInfoBean shakeInfoBean=new ShakeInfoBean();
				shakeInfoBean.setJobsCityId(obj.getInt("jobsCityId"));
				shakeInfoBean.setJobsKindId(obj.getInt("jobsKindId"));
				shakeInfoBean.setJobsLeverId(obj.getInt("jobsLeverId"));
				shakeInfoBean.setJobsSalaryId(obj.getInt("jobsSalaryId"));
				shakeInfoBean.setPositionId(obj.getInt("positionId"));
				shakeInfoBean.setJobsCity(obj.getString("jobsCity"));
				shakeInfoBean.setJobsLever(obj.getString("jobsLever"));
				shakeInfoBean.setJobsSalary(obj.getString("jobsSalary"));
				shakeInfoBean.setPosition(obj.getString("position"));
				shakeInfoBean.setUserId(obj.getInt("userId"));
				// The five ifs are independent checks for ids 255, 1, 2, 3 and 4, each setting a
				// fixed label. For jobsKindId 2 only the third branch matches; an id such as 5
				// matches none and leaves jobsKind unset.
				if(shakeInfoBean.getJobsKindId()==255){
					shakeInfoBean.setJobsKind("不限");
				}
				if(shakeInfoBean.getJobsKindId()==1){
					shakeInfoBean.setJobsKind("全职");
				}
				if(shakeInfoBean.getJobsKindId()==2){
					shakeInfoBean.setJobsKind("兼职");
				}
				if(shakeInfoBean.getJobsKindId()==3){
					shakeInfoBean.setJobsKind("见习");
				}
				if(shakeInfoBean.getJobsKindId()==4){
					shakeInfoBean.setJobsKind("实习");
				}
				listbean.add(shakeInfoBean);
			}
			return listbean;
		// Builds PpAboutInfoBean with only articleId and title set. Unlike codes 41 and 45, where
		// Gson fills every matching field, no other field is set here.
		case 106:
			JSONArray articlelist = new JSONArray(json);
			for(int i=0;i<articlelist.length();i++){
				JSONObject obj = articlelist.getJSONObject(i);
				PpAboutInfoBean shortBean=new PpAboutInfoBean();
				shortBean.setArticleId(obj.getString("articleId"));				
				shortBean.setTitle(obj.getString("title"));
				listbean.add(shortBean);
			}
			return listbean;
		// Expects an object whose mapList value holds the array. That value is fetched as text and
		// parsed again as a JSONArray.
		case 333:
			JSONObject resultjobject=new JSONObject(json);
			JSONArray gatherList2 = new JSONArray(resultjobject.getString("mapList"));
			for(int i=0;i<gatherList2.length();i++){
				JSONObject obj = gatherList2.getJSONObject(i);
				LawyerBean lawyerBean=new LawyerBean();
				// Each key/value pair becomes a LawyerBean: the int key as text for the license
				// number (key 7 gives "7") and the value as the name. The other fields get fixed
				// filler text, and photo is the empty string, which LawyerListViewAdapter shows as
				// its default image.
				lawyerBean.setLicenseNumber(obj.getInt("key")+"");
				lawyerBean.setLawName(obj.getString("value"));
				lawyerBean.setAreaName("null");
				lawyerBean.setBrief("null");
				lawyerBean.setId("null");
				lawyerBean.setPhoto("");
				lawyerBean.setUnitName("null");
				listbean.add(lawyerBean);
			}
			return listbean;
			
		}
		// Reached only when no case matches the code, so callers must handle null for an unknown
		// code.
		return null;
	}
}
