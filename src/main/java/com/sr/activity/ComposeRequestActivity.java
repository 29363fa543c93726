/*
 * Shows a form for filing a mediation request. The user picks a reason from a fixed list, a town
 * under the current area and an expert, and types a company, a description, a contact name and a
 * phone number. Town and expert lists are fetched on the first click and kept in static maps keyed
 * by area id, so later instances reuse them. The picks are held in reasonStr, departmentAreaId and
 * expertid, listen checks them before HttpConn sends everything as one GET, and a result of 1
 * clears the form.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.PpAreaBean;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.StaticMember;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComposeRequestActivity extends Activity implements View.OnClickListener {
	private Button back, county, item, town, expert, submit;
	private TextView activitytitle;
	private EditText content, department, _name, _phone;
	private String departmentStr, contentStr, expertStr, _nameStr, _phoneStr,
			countyName, _Address;
	private String[] townList;
	/**
	 * Town lists keyed by the parent area id used to fetch them. Because the map is static, it
	 * lasts beyond this activity instance for as long as the class stays loaded.
	 */
	private static Map<Integer, List<PpAreaBean>> map = new HashMap<Integer, List<PpAreaBean>>();
	/**
	 * Scratch list that each town response refills; the cache keeps a copy of it.
	 */
	private List<PpAreaBean> list = new ArrayList<PpAreaBean>();
	/**
	 * Expert lists keyed by the area id that was current when the expert button was clicked.
	 */
	private static Map<Integer, List<PpAreaBean>> e_map = new HashMap<Integer, List<PpAreaBean>>();
	private List<PpAreaBean> e_list = new ArrayList<PpAreaBean>();
	/**
	 * Runs parallel to expertList: a tap at index i in the expert dialog picks expertID[i].
	 */
	private int[] expertID = new int[0];
	private String[] expertList;
	private Context context;
	/**
	 * -1 means no expert is picked, and listen refuses to submit while it stays -1.
	 */
	private long expertid = -1;
	/**
	 * An empty array, passed for dialogs whose branch never reads ids.
	 */
	private int[] noIds = new int[0];
	private int res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complainher);
		// Static handle to the running activity, reassigned on each create.
		instance = this;
		context = this;
		findView();
		init();
		// A loginID of -1 means nobody is logged in. The login screen is started on top while this
		// activity stays underneath, because it is not finished.
		if (StaticMember.loginID == -1) {
			Intent in = new Intent();
			in.setClass(ComposeRequestActivity.this, LoginActivity.class);
			startActivity(in);
		}

	}

	public static ComposeRequestActivity instance = null;

	private void findView() {
		back = (Button) findViewById(R.id.composerequest_backBtn);
		activitytitle = (TextView) findViewById(R.id.composerequest_titleTV);
		county = (Button) findViewById(R.id.composerequest_chooseCountyBtn);
		item = (Button) findViewById(R.id.composerequest_chooseItemBtn);
		town = (Button) findViewById(R.id.composerequest_chooseToenBtn);
		expert = (Button) findViewById(R.id.composerequest_chooseExpert);
		content = (EditText) findViewById(R.id.composerequest_contentET);
		department = (EditText) findViewById(R.id.composerequest_departmentET);
		_name = (EditText) findViewById(R.id.composerequest_nameET);
		_phone = (EditText) findViewById(R.id.composerequest_phoneET);
		submit = (Button) findViewById(R.id.composerequest_submitBtn);

	}

	private void init() {
		activitytitle.setText("我要调解");
		SharedPreferences share = super.getSharedPreferences("areaInfo",
				Activity.MODE_PRIVATE);
		// Defaults to -1000 when no area has been saved.
		countyId = share.getInt("areaID", -1000);

		countyName = share.getString("areaName", "");
		// An empty saved name falls back to a fixed county label.
		if (countyName.equals("")) {
			countyName = "太仓市";
		}
		county.setText(countyName);
		// An expert handed on from the expert roster counts as picked in the expert dialog.
		if (getIntent().hasExtra("num")) {
			expert.setText(getIntent().getStringExtra("name"));
			// If "num" holds something other than an int, getIntExtra returns -1, so the expert
			// still counts as not picked and submit stays blocked.
			expertid = getIntent().getIntExtra("num", -1);
		}
		content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });

		// county gets no listener, so its label only ever comes from preferences.
		back.setOnClickListener(this);
		item.setOnClickListener(this);
		town.setOnClickListener(this);
		expert.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private int countyId;
	private int areaId = -1, countyClassId = -1, expertAreaId = -1;
	private String reasonStr = "";
	private int departmentAreaId = -1;
	/**
	 * The dialog shows these in this order, and reasonStr stores the chosen text, not its index.
	 */
	private String itemList[] = { "劳动报酬", "社会保险", "解除人事关系", "履行聘用合同", "解除和终止合同",
			"经济补偿金或赔偿金", "转移档案盒社会保险关系", "其他" };

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == item) {
			// noIds is an empty array. The reason and town branches of the dialog never read ids.
			showSinChosDia(3, itemList, noIds);
		} else if (v == town) {
			// countyClassId records which cache entry the town dialog's tap handler will read.
			areaId = StaticMember.areaID;
			countyClassId = areaId;

			// Use the cached town list for this area if it was already loaded
			if (map.get(countyClassId) != null) {
				townList = new String[map.get(countyClassId).size()];
				for (int i = 0; i < map.get(countyClassId).size(); i++) {
					townList[i] = map.get(countyClassId).get(i).getAreaName();
				}
				showSinChosDia(2, townList, noIds);
			} else {
				HttpConnArea();
			}
		} else if (v == expert) {
			areaId = StaticMember.areaID;
			expertAreaId = areaId;
			// On a cache miss the list is fetched and the dialog opens from the response callback.
			if (e_map.get(expertAreaId) != null) {
				expertList = new String[e_map.get(expertAreaId).size()];
				expertID = new int[e_map.get(expertAreaId).size()];
				for (int i = 0; i < e_map.get(expertAreaId).size(); i++) {
					expertList[i] = e_map.get(expertAreaId).get(i).getAreaName();
					expertID[i] = e_map.get(expertAreaId).get(i).getAreaID();
				}
				showSinChosDia(5, expertList, expertID);
			} else {
				Log.i("wg", "gg");
				HttpConnExpert();
			}
		} else if (v == submit) {
			listen();

		}

	}

	/**
	 * Validation runs in three stages, each with its own toast: the four text fields must be
	 * non-empty, then the phone must pass isMobileNO, then the reason, town and expert must be
	 * picked. The expert label is never empty after a reset, because it reads as the placeholder,
	 * so in practice the expertid check is what blocks.
	 */
	private void listen() {

		departmentStr = department.getText().toString();
		contentStr = content.getText().toString();
		expertStr = expert.getText().toString();
		_nameStr = _name.getText().toString();
		_phoneStr = _phone.getText().toString();
		// County and town labels are joined with no separator. When departmentAreaId is not -1,
		// the town label is the chosen name, because both are set in the same tap.
		_Address = county.getText().toString() + town.getText().toString();
		Log.i("wgsb", new StringBuilder(String.valueOf(expertid)).toString());
		if (!departmentStr.equals("") && !contentStr.equals("")
				&& !_nameStr.equals("") && !_phoneStr.equals("")) {
			if (isMobileNO(_phoneStr)) {
				if (!reasonStr.equals("") && departmentAreaId != -1
						&& !expertStr.equals("") && expertid != -1) {
					try {
						HttpConn();
						// The button is disabled only if HttpConn returns without throwing. The
						// callback enables it again on any response, including null.
						submit.setEnabled(false);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "请选择内容",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "手机号码格式不正确",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(getApplicationContext(), "请输入内容",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The callback is built first, then every text field is URL-encoded as UTF-8 and added to the
	 * query.
	 */
	private void HttpConn() throws UnsupportedEncodingException {
		HttpRequest httpRequest = new HttpRequest(context,
				new HttpRequestCallback<String>() {

					@Override
					public void onResult(String result) {
						submit.setEnabled(true);
						if (result == null) {
							Log.i("wg", "返回为空");
							Toast.makeText(context, "提交失败！！", Toast.LENGTH_SHORT)
									.show();
						} else {
							Log.i("wg", result);
							try {
								JSONObject jobject = new JSONObject(result);
								// getInt throws when "result" is missing or not numeric. The catch
								// below turns that into the failure toast.
								res = jobject.getInt("result");
								Log.i("wg", new StringBuilder(String.valueOf(
										res)).toString());
								// Both branches pass res on, and resultDialog decides between
								// success and failure.
								if (res==1) {
									resultDialog(res);
								}else {
									resultDialog(res);
								}
									

							} catch (Exception e) {
								Toast.makeText(context, "提交失败！！",
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					}
				});
		String departmentStrEncode = URLEncoder.encode(departmentStr, "utf-8");
		String contentStrEncode = URLEncoder.encode(contentStr, "utf-8");
		String reasonStrEncode = URLEncoder.encode(reasonStr, "utf-8");
		String _nameStrEncode = URLEncoder.encode(_nameStr, "utf-8");
		String _phoneStrEncode = URLEncoder.encode(_phoneStr, "utf-8");
		String _AddressEncode = URLEncoder.encode(_Address, "utf-8");
		String _initiatorEncode = URLEncoder.encode(StaticMember.loginName, "utf-8");
		// type is fixed at 2, title carries the reason text, area id is the chosen town's id, and
		// admin id is the chosen expert.
		httpRequest
				.get(StaticMember.TestUrl
						+ "51RIGHTSSAFEGUARDPORT/complaint/addMediation.action",
						"mediationP.type=" + 2 + "&mediationP.title="
								+ reasonStrEncode + "&mediationP.user.userID="
								+ StaticMember.loginID+"&mediationP.initiator="+_initiatorEncode
								+ "&mediationP.companyName="
								+ departmentStrEncode
								+ "&mediationP.companyAddress="
								+ _AddressEncode
								+ "&mediationP.companyUser="
								+ _nameStrEncode
								+ "&mediationP.companyUserPhone="
								+ _phoneStrEncode + "&mediationP.content="
								+ contentStrEncode + "&mediationP.area.areaID="
								+ departmentAreaId + "&mediationP.admin.adminID="
								+ expertid, true);
	}

	/**
	 * Only 1 counts as success. Any other code, for example 0, shows a failure toast and leaves
	 * the form filled so it can be sent again. On success the labels and all three picks go back
	 * to their unset values, so listen blocks another submit until everything is picked again.
	 * county is left as it is.
	 */
	private void resultDialog(int res) {
		if (res == 1) {
			Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT)
					.show();
			department.setText("");
			content.setText("");
			_name.setText("");
			_phone.setText("");
			town.setText("请选择");
			item.setText("请选择");
			expert.setText("请选择");
			departmentAreaId = -1;
			expertid = -1;
			reasonStr = "";
		} else {
			Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Asks for the child areas of areaId through parentID. The reply is a JSON array of objects
	 * with areaID and areaName.
	 */
	private void HttpConnArea() {

		HttpRequest httpRequest = new HttpRequest(this,
				new HttpRequestCallback<String>() {

					@Override
					public void onResult(String result) {
						if (result == null) {
							Toast.makeText(getApplicationContext(),
									"网络异常！！", Toast.LENGTH_SHORT).show();
						} else {
							Log.i("wgg", result);
							try {
								// The map is only written after the whole array has parsed, so a
								// parse error partway through leaves the cache untouched.
								list.clear();
								JSONArray jarray = new JSONArray(result);
								Log.i("wggg", result);
								for (int i = 0; i < jarray.length(); i++) {
									JSONObject jobj = jarray.getJSONObject(i);
									PpAreaBean bean = new PpAreaBean();
									bean.setAreaID(jobj.getInt("areaID"));
									bean.setAreaName(jobj.getString("areaName"));
									list.add(bean);
								}
								if (list != null) {
									// A copy is stored under areaId, which onClick has just made
									// equal to countyClassId, so the cache hit branch and the
									// selection lookup read the same entry, and the next area's
									// load, which refills list, leaves this entry as it is.
									map.put(areaId, new ArrayList<PpAreaBean>(list));
									townList = new String[list.size()];
									for (int i = 0; i < list.size(); i++) {
										townList[i] = list.get(i)
												.getAreaName();
									}
									showSinChosDia(2, townList, noIds);
								}

							} catch (Exception e) {
								Toast.makeText(getApplicationContext(),
										"网络异常！！", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					}
				});
		httpRequest
				.get(StaticMember.TestUrl
						+ "51RIGHTSSAFEGUARD/Admin/login/getDownArea.action",
						"parentID=" + areaId, true);

	}

	/**
	 * The reply is an object whose "mapList" string holds an array of {key, value} pairs. key
	 * becomes the id and value the name, both stored in PpAreaBean. The request carries no area
	 * parameter, yet the result is cached under the current areaId.
	 */
	private void HttpConnExpert() {

		HttpRequest httpRequest = new HttpRequest(this,
				new HttpRequestCallback<String>() {

					@Override
					public void onResult(String result) {
						if (result == null) {
							Toast.makeText(getApplicationContext(),
									"网络异常！！", Toast.LENGTH_SHORT).show();
						} else {
							try {
								e_list.clear();

								JSONObject jobject = new JSONObject(result);

								JSONArray jarray = new JSONArray(
										jobject.getString("mapList"));
								for (int i = 0; i < jarray.length(); i++) {
									JSONObject jobj = jarray.getJSONObject(i);
									PpAreaBean bean = new PpAreaBean();
									bean.setAreaID(jobj.getInt("key"));
									bean.setAreaName(jobj.getString("value"));
									e_list.add(bean);
								}
								if (e_list != null) {
									// The entry is e_list itself rather than a copy, so it is the
									// same object that the next expert response in this instance
									// clears and refills.
									e_map.put(areaId, e_list);
									expertList = new String[e_list.size()];
									expertID = new int[e_list.size()];
									for (int i = 0; i < e_list.size(); i++) {
										expertList[i] = e_list.get(i)
												.getAreaName();
										expertID[i] = e_list.get(i).getAreaID();
									}
									showSinChosDia(5, expertList, expertID);
								}

							} catch (Exception e) {
								Toast.makeText(getApplicationContext(),
										"网络异常！！", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					}
				});
		httpRequest
				.get_two(
						StaticMember.TestUrl
								+ "51RIGHTSSAFEGUARDPORT/complaint/getZJ.action",
						true);

	}

	// type 3: reason, type 5: expert, otherwise: town
	private void showSinChosDia(final int type, final String[] items,
			final int[] ids) {
		// which is the index of the tapped row in items. For experts, ids[which] is the matching
		// id. For towns, the id is read at that index from map[countyClassId], and this relies on
		// townList having been built from that entry in the same order. For example, for the entry
		// [A(11), B(12)], tapping row 1 sets departmentAreaId to 12.
		AlertDialog.Builder listDia = new AlertDialog.Builder(this);
		listDia.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (type == 3) {
					item.setText(items[which]);
					reasonStr = items[which];
				} else if (type == 5) {
					expert.setText(items[which]);
					expertid = ids[which];
					Log.i("wgg",
							new StringBuilder(String.valueOf(expertid))
									.toString());
				} else {
					town.setText(items[which]);
					departmentAreaId = map.get(countyClassId).get(which)
							.getAreaID();
				}
			}
		});
		listDia.create().show();
	}

	/**
	 * Needs 11 digits in total. The prefix is 13 with any digit, 15 with any digit but 4, or 18
	 * followed by a character from [0,5-9], and then 8 more digits follow. So "13812345678"
	 * passes, while "15412345678" and "14712345678" fail.
	 */
	private boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

}
