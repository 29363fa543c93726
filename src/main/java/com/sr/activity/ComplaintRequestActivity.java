/*
 * Form for filing a complaint. The user types a title/department and content, then picks a town
 * and a complaint item from list dialogs. Town names for the current StaticMember.areaID are
 * fetched by HttpConnArea and cached in the static map, so later taps reuse them; picking a town
 * stores its area ID in departmentAreaId. listen checks all four inputs and calls HttpConn, which
 * URL-encodes the text and sends it as a GET. resultDialog clears the form on result 1, and the
 * submit button is disabled while a submission is pending.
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
import android.widget.ProgressBar;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplaintRequestActivity extends Activity implements View.OnClickListener {
    private TextView activityTitle;
    private Button back;
    private EditText department;
    private EditText content;
    private Button county;
    private Button town;
    private String departmentStr;
    private String contentStr;
    /**
     * areaId and countyClassId both name the parent area whose towns are listed; each town tap
     * sets them from StaticMember.areaID.
     */
    private int areaId = -1;
    private int countyClassId = -1;
    private Context context;
    private List<PpAreaBean> list = new ArrayList<PpAreaBean>();
    private Button item;
    private String[] townList;
    /**
     * An empty reasonStr means no complaint item has been chosen yet; listen refuses to submit
     * until one is.
     */
    private String reasonStr = "";
    private String[] itemList = { "劳动合同", "工作时间", "工资报酬", "经济赔偿", "社会保险", "工伤保险", "职业危害", "其他" };
    // 各市县的list
    private static Map<Integer, List<PpAreaBean>> map = new HashMap<Integer, List<PpAreaBean>>();
    private int res;
    private ProgressBar progressBar;
    private int countyId;
    private String countyName;
    /**
     * -1 means no town has been picked; it is reset to -1 after a successful submission.
     */
    private int departmentAreaId = -1;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_request_activity);
        context = this;
        findView();
        init();

        // Unlike the complaint list screen, this activity is not finished here, so it stays under
        // the login screen; the request later reads loginID at submit time.
        if (StaticMember.loginID == -1) {
            Intent intent = new Intent();
            intent.setClass(ComplaintRequestActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private void listen() {
        Log.i("wg", StaticMember.loginName);
        departmentStr = department.getText().toString();
        contentStr = content.getText().toString();
        // Typed text is checked first, then the two selections. Empty text shows "请输入内容" and a
        // missing selection shows "请选择内容". Text is not trimmed, so a field holding only spaces
        // passes.
        if (!departmentStr.equals("") && !contentStr.equals("")) {
            if (!reasonStr.equals("") && departmentAreaId != -1) {
                System.out.println(StaticMember.loginID);
                try {
                    HttpConn();
                    // The button is disabled only after the request is queued and is re-enabled in
                    // the callback on every outcome. If encoding throws, the button stays enabled.
                    submit.setEnabled(false);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "请选择内容", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT).show();
        }
    }

    private void resultDialog(int result) {
        // Only result 1 counts as success. The form fields and both selections are cleared, so the
        // next complaint needs a new town and item. The county label is left as it is.
        if (result == 1) {
            Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
            department.setText("");
            content.setText("");
            town.setText("请选择");
            item.setText("请选择");
            departmentAreaId = -1;
            reasonStr = "";
        } else {
            Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        activityTitle.setText("我要投诉");
        SharedPreferences share = super.getSharedPreferences("areaInfo", Context.MODE_PRIVATE);
        countyId = share.getInt("areaID", -1000);
        countyName = share.getString("areaName", "");
        // A missing or empty saved name falls back to a fixed county label; it only affects the
        // text shown on the county button.
        if (countyName.equals("")) {
            countyName = "太仓市";
        }
        county.setText(countyName);
        // Caps the complaint text at 200 characters as it is typed.
        content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
        back.setOnClickListener(this);
        town.setOnClickListener(this);
        item.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void findView() {
        activityTitle = (TextView) findViewById(R.id.titleBar_text);
        back = (Button) findViewById(R.id.titleBar_left);
        department = (EditText) findViewById(R.id.complaint_request_department_content);
        content = (EditText) findViewById(R.id.complaint_request_content);
        county = (Button) findViewById(R.id.complaint_request_county_content);
        town = (Button) findViewById(R.id.complaint_request_town_content);
        item = (Button) findViewById(R.id.complaint_request_item_content);
        submit = (Button) findViewById(R.id.complaint_request_submit);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * Sends the form values read by listen; it must be called only after listen has filled
     * departmentStr and contentStr.
     */
    private void HttpConn() throws UnsupportedEncodingException {
        HttpRequest httpRequest = new HttpRequest(context, new HttpRequestCallback<String>() {

            @Override
            public void onResult(String result) {
                // 返回失败，Toast提示
                submit.setEnabled(true);
                if (result == null) {
                    Toast.makeText(context, "提交失败！！", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("wgg", result);
                    try {
                        JSONObject jobject = new JSONObject(result);
                        res = jobject.getInt("result");
                        // Both branches pass res on, and resultDialog itself separates 1 from
                        // other values: a response of {"result":0} shows "提交失败". A body with no
                        // "result" key throws and shows "提交失败！！".
                        if (res == 1) {
                            resultDialog(res);
                        } else {
                            resultDialog(res);
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "提交失败！！", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });
        // Values go into a query string, so they are encoded as UTF-8: a space becomes "+" and
        // each Chinese character becomes its %XX byte sequence.
        String departmentStrEncode = URLEncoder.encode(departmentStr, "utf-8");
        String contentStrEncode = URLEncoder.encode(contentStr, "utf-8");
        String reasonStrEncode = URLEncoder.encode(reasonStr, "utf-8");
        httpRequest
                .get(StaticMember.TestUrl + "51RIGHTSSAFEGUARDPORT/complaint/addComplaint.action",
                        "type=" + 0 + "&title=" + departmentStrEncode + "&userId=" + StaticMember.loginID + "&areaId="
                                + departmentAreaId + "&content=" + contentStrEncode + "&reason=" + reasonStrEncode,
                        true);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish();
        } else if (v == item) {
            showSinChosDia(3, itemList);
        } else if (v == town) {
            // The parent area comes from the global StaticMember.areaID on every tap, so the cache
            // key follows whichever area is current at that moment.
            areaId = StaticMember.areaID;
            countyClassId = areaId;
            // On a cache hit, names are built in the cached list's order. The dialog relies on
            // that order, because it maps the tapped position back to the same index in
            // map.get(countyClassId).
            if (map.get(countyClassId) != null) {
                townList = new String[map.get(countyClassId).size()];
                for (int i = 0; i < map.get(countyClassId).size(); i++) {
                    townList[i] = map.get(countyClassId).get(i).getAreaName();
                }
                showSinChosDia(2, townList);
            } else {
                HttpConnArea();
            }
        } else if (v == submit) {
            listen();
        }
    }

    /**
     * Fetches the child areas of areaId with parentID=areaId. The parsed list is stored under that
     * key in the static map, which lasts as long as the class and is shared by every instance of
     * this activity.
     */
    private void HttpConnArea() {
        HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

            @Override
            public void onResult(String result) {
                // 返回失败，Toast提示
                if (result == null) {
                    Toast.makeText(getApplicationContext(), "网络异常！！", Toast.LENGTH_SHORT).show();
                } else {
                    // 将解析的结果换到相应的list内
                    try {
                        list.clear();
                        JSONArray jarray = new JSONArray(result);
                        // 将每个集合内参数解析，并装入到指定的List内再换到Map内
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jobj = jarray.getJSONObject(i);
                            PpAreaBean areaBean = new PpAreaBean();
                            areaBean.setAreaID(jobj.getInt("areaID"));
                            areaBean.setAreaName(jobj.getString("areaName"));
                            list.add(areaBean);
                        }
                        if (list != null) {
                            // areaId equals countyClassId, set in the same tap, so the dialog's
                            // lookup through countyClassId finds this list.
                            map.put(areaId, list);
                            townList = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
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
        httpRequest.get(StaticMember.TestUrl + "51RIGHTSSAFEGUARD" + "/Admin/login/getDownArea.action", "parentID="
                + areaId, true);
    }

    /**
     * symbol 2 opens the town picker and any other value the complaint-item picker (onClick passes
     * 3). For towns, which indexes the cached list: tapping the third name (which = 2) stores the
     * area ID of the third bean.
     */
    private void showSinChosDia(int symbol, String[] mList) {
        final int sym = symbol;
        final String[] Items = mList;
        AlertDialog.Builder listDia = new AlertDialog.Builder(this);
        listDia.setItems(Items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 2为选择乡镇，其余为选择投诉事项
                if (sym == 2) {
                    town.setText(Items[which]);
                    departmentAreaId = map.get(countyClassId).get(which).getAreaID();
                } else {
                    item.setText(Items[which]);
                    reasonStr = Items[which];
                }
            }
        });
        // A single tap on an entry both records the choice and closes the dialog; there is no
        // confirm button.
        listDia.create().show();
    }

}
