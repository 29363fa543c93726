/*
 * Collects a case-progress query (from, to and content text) and a town in the user's area, then
 * submits it. The town button loads the child areas of StaticMember.areaID, caches them per parent
 * id in the static map, and offers them in a choice dialog whose pick sets townAreaId. Submit
 * checks the fields and the town, URL-encodes the text and sends it with the user id. A JSON
 * "result" of 1 counts as success and resets the form. Opening the screen while loginID is -1 also
 * starts LoginActivity.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.PpAreaBean;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.StaticMember;
import com.sr.util.VolleyTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaseProcessApplyActivity extends Activity implements View.OnClickListener{

	private TextView activityTitle;
	private Button back;
	private EditText applyFrom, applyTo;
	private EditText content;
	private Button county, town;
	private Button submit;
	private ProgressBar progressBar;
	
	private String applyFromStr, applyToStr, contentStr;
	
	private Context context;
	private int res;
	//乡镇地区的标识，用于向服务器传送
	private int townAreaId = -1;
	/**
	 * -1 until the town button is first pressed; it then holds the parent area whose towns are
	 * listed.
	 */
	private int areaId = -1;
	private int countyClassId;
	/**
	 * Town lists keyed by parent area id; being static, a list fetched once is reused by later
	 * instances without a new request.
	 */
	private static Map<Integer, List<PpAreaBean>> map = new HashMap<Integer, List<PpAreaBean>>();
	private String[] townList;
	/**
	 * The same object is stored in map, so clearing and refilling it in HttpConnArea also changes
	 * the cached entry.
	 */
	private List<PpAreaBean> list = new ArrayList<PpAreaBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_process_apply);
		context = this;
		findView();
		init();
		
		if (StaticMember.loginID == -1){
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 提交按钮的监听事件
	 */
	private void listen() {
		applyFromStr = applyFrom.getText().toString();
		applyToStr = applyTo.getText().toString();
		contentStr = content.getText().toString();
		// Empty text is checked before the town, so a form with both gaps shows only the "enter
		// content" toast.
		if (applyFromStr.equals("") || contentStr.equals("") || applyToStr.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT).show();
		}else {
			if(townAreaId==-1){
				Toast.makeText(getApplicationContext(), "请选择内容", Toast.LENGTH_SHORT).show();
			}
			else {
				try {
					HttpConn();
					// Stays disabled until the request callback runs and enables it again.
					submit.setEnabled(false); // 禁用“提交”按钮，防止用户再次点击
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 对话框(提交结果)
	 * @param result
	 */
	private void resultDialog(int result){
		// Only 1 counts as success; resetting townAreaId to -1 makes the next submission require a
		// new town choice.
		if (result == 1) {
			Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
			// 提交成功后清空记录
			applyFrom.setText("");
			applyTo.setText("");
			content.setText("");
			town.setText("请选择");
			townAreaId = -1;
		} else {
			Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		activityTitle.setText("案件进度查询申请");
		
		// EditText 限制输入长度
		content.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(200)});
		town.setOnClickListener(this);
		county.setEnabled(false);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	/**
	 * 通过id获取控件
	 */
	private void findView() {
		activityTitle = (TextView) findViewById(R.id.tv_top);
		back = (Button) findViewById(R.id.case_process_apply_back);
		applyFrom = (EditText) findViewById(R.id.case_process_apply_from_bgt_et);
		applyTo = (EditText) findViewById(R.id.case_process_apply_to_bgt_et);
		content = (EditText) findViewById(R.id.case_process_apply_content_et);
		town = (Button) findViewById(R.id.county_confirm_btn);
		county = (Button) findViewById(R.id.confirm_area_btn);
		submit = (Button) findViewById(R.id.case_process_apply_submit_btn);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
	}
	
	/**
	 * 连接服务器
	 */
	private void HttpConn() throws UnsupportedEncodingException{
		HttpRequest request = new HttpRequest(context, new HttpRequestCallback<String>() {
			@Override
			public void onResult(String response) {
				submit.setEnabled(true);
				if(response == null){
					Toast.makeText(context, "提交失败！！", Toast.LENGTH_SHORT).show();
				}
				else{
					try {
						JSONObject jobject = new JSONObject(response);
						// A missing or non-integer "result" throws and lands in the catch, which
						// shows the failure toast; any other integer reaches resultDialog as a
						// failure.
						res = jobject.getInt("result");
						if(res==1){
							resultDialog(res);
						}else{
							resultDialog(res);
						}
					} catch (Exception e) {
						Toast.makeText(context, "提交失败！！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		});
		// UTF-8 URL encoding keeps Chinese text and characters such as & or = in the input from
		// breaking the query string.
		String applyFromStrEncode = URLEncoder.encode(applyFromStr, "utf-8");
		String applyToStrEncode = URLEncoder.encode(applyToStr, "utf-8");
		String contentStrEncode = URLEncoder.encode(contentStr, "utf-8");
		String url = StaticMember.TestUrl+"51RIGHTSSAFEGUARDPORT/complaint/addComplaint.action";
		// applyTo is sent as title and applyFrom as initiator; townAreaId is always a chosen town
		// here, since listen blocks the request while it is -1.
		String prame = "type=1&title="+applyToStrEncode+"&initiator="+applyFromStrEncode+"&userId="+StaticMember.loginID+"&areaId="+townAreaId+"&content="+contentStrEncode;
		request.get(url, prame, true);
	}
	
	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}else if (v == town) {
			// The area is read at click time, and countyClassId keeps it as the key the dialog
			// later uses for the pick.
			areaId = StaticMember.areaID;
			countyClassId = areaId;
			//如果该地区的乡镇已经查找到，若没有，则发出http请求,向服务器请求该地区乡镇的情况
			if(map.get(countyClassId)!=null){
				townList = new String[map.get(countyClassId).size()];
				for(int i = 0; i < map.get(countyClassId).size(); i++){
					townList[i] = map.get(countyClassId).get(i).getAreaName();
				}
				showSinChosDia(2, townList);  //已获取过该地区的乡镇信息，直接使用缓存的列表
			}else{
				HttpConnArea();
			}
		} 
		else if (v == submit) {
			listen();
		}
		
	}

	/**
	 * 向服务器请求该地区乡镇的情况
	 */
	private void HttpConnArea() {
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {
			@Override
			public void onResult(String result) {
				if(result == null){
					Toast.makeText(getApplicationContext(), "网络异常！！", Toast.LENGTH_SHORT).show();
				}else{
					try {
						list.clear();
						// Each array element must carry an integer areaID and a string areaName,
						// or the whole parse fails into the catch.
						JSONArray jarray = new JSONArray(result);
						for(int i=0;i<jarray.length();i++){
							JSONObject jobj = jarray.getJSONObject(i);
							PpAreaBean areaBean = new PpAreaBean();
							areaBean.setAreaID(jobj.getInt("areaID"));
							areaBean.setAreaName(jobj.getString("areaName"));
							list.add(areaBean);
						}
						if(list!=null){
							map.put(areaId, list);
							townList = new String[list.size()];
							for(int i = 0; i < list.size(); i++){
								townList[i] = list.get(i).getAreaName();
							}
							showSinChosDia(2, townList);
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "网络异常！！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		});
		httpRequest.setCache(VolleyTool.getInstance(getApplicationContext()).getStringCacheFile());
		 String url = StaticMember.TestUrl+"51RIGHTSSAFEGUARD/Admin/login/getDownArea.action";
	     // Asks for the areas whose parent is the user's area, which become the town choices.
	     String param = "parentID="+areaId;
	     httpRequest.get(url, param, true);
	}
	
	/**
	 * 选择控件
	 * @param symbol 区别控件
	 * @param mList 初始化控件内容
	 */
	private void showSinChosDia( final int symbol, final String[] mList ){
		AlertDialog.Builder listDia = new AlertDialog.Builder(this);
		listDia.setItems(mList, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if(symbol==2){
					town.setText(mList[id]);
					// townList was built in list order, so dialog index id picks the matching
					// bean: the third name maps to get(2) and its areaID.
					townAreaId = map.get(countyClassId).get(id).getAreaID();
				}
			}
		});
		listDia.create().show();
	}
}
