/*
 * Lets the user pick a year and month, asks the server for that month's personal contribution
 * base, and lists each insurance type with its base amount. onCreate wires the back button, sets
 * the year and month pickers to the current date, and builds a list with a hidden header row and a
 * footer holding a button and a progress bar. Pressing the query button clears the rows, shows the
 * footer spinner and calls HttpConn. HttpConn fetches JSON on a worker thread, parses it into
 * slist, then signals a main-thread Handler. The Handler hides the footer and either shows a "no
 * data" toast or fills the list from slist.
 */
package com.sr.SocialSecurity;

import com.sr.activity.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件名：SocialSecuritySelfPayBaseActivity
 * 功能描述:个人缴费基数查询
 */

public class SocialSecuritySelfPayBaseActivity extends Activity implements View.OnClickListener {

    private Button        year_btn;
    private Button        month_btn;
    private Button        inquire_btn;
    private Button        bottom_btn;
    private ProgressBar   bottom_pg;
    private View          moreView;
    private View          headView;
    private TextView      key_tv;
    private TextView      value_tv;
    private TextView      inquire_data;


    /**
     * Two-digit month labels, also used as the month dialog items; indexed by the zero-based
     * Calendar.MONTH, so March (2) gives "03".
     */
    private String[] month = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and then followed
     * by notifyDataSetChanged, never replaced.
     */
    private List<Map<String,String>> listData = null;
    private SimpleAdapter adapter;
    /**
     * Written by the worker thread in HttpConn and read by its Handler; null when the response
     * could not be parsed.
     */
    private List<SocialSecuritySelfPayBaseBean>   slist;
    private ListView listView;
    /**
     * True while a request is in flight, which keeps the footer visible.
     */
    private boolean isShowMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.social_inquire_main);

        init();
        initActionBar();
        initInquire();
        initResult();
    }

    private void init() {
    }

    private void initActionBar() {
        Button back_btn = (Button) findViewById(R.id.action_bar_back);
        TextView title_tv = (TextView) findViewById(R.id.action_bar_title);
        back_btn.setOnClickListener(this);
        title_tv.setText(getTitleName());
    }


    private String getTitleName() {
        return "个人缴费基数查询";
    }

    private void initInquire() {
        year_btn = (Button)findViewById(R.id.inquire_select_button_year);
        month_btn = (Button)findViewById(R.id.inquire_select_button_month);
        inquire_btn = (Button)findViewById(R.id.insure_inquire_btn);
        inquire_data = (TextView)findViewById(R.id.baseInquireData);

        year_btn.setOnClickListener(this);
        month_btn.setOnClickListener(this);
        inquire_btn.setOnClickListener(this);

        // The defaults come from the device clock, so the first query targets the current month.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        year_btn.setText(String.valueOf(c.get(Calendar.YEAR)));
        month_btn.setText(String.valueOf(month[c.get(Calendar.MONTH)]));

        freshInquireData(year_btn.getText().toString(),month_btn.getText().toString());
    }

    private void freshInquireData(String year,String month) {
        inquire_data.setText("当前查询时间："+year+"年"+month+"月");
    }

    /**
     * Joins the two button texts with no separator, e.g. "2024" and "03" give "202403"; this is
     * sent as thePaymentDate.
     */
    private String getInquireData(){
        return year_btn.getText().toString()+month_btn.getText().toString();
    }

    private void initResult() {

        listView = (ListView)findViewById(R.id.social_select_base_result);
        moreView = getLayoutInflater().inflate(R.layout.social_insure_bottom, null);
        bottom_btn = (Button) moreView.findViewById(R.id.insure_bottom_btn);
        bottom_btn.setOnClickListener(this);
        bottom_pg = (ProgressBar) moreView.findViewById(R.id.insure_bottom_pg);

        // The header reuses the row layout and turns it into column titles in larger black text.
        headView = getLayoutInflater().inflate(R.layout.social_insure_list_item,null);
        key_tv = (TextView) headView.findViewById(R.id.key_tv);
        value_tv =(TextView) headView.findViewById(R.id.value_tv);
        key_tv.setText("险种类型");
        value_tv.setText("缴费基数");
        key_tv.setTextSize(20);
        value_tv.setTextSize(20);
        key_tv.setTextColor(Color.BLACK);
        value_tv.setTextColor(Color.BLACK);

        listData = new ArrayList<Map<String,String>>();
        // The from and to arrays pair by position: BasePay goes to value_tv and TypeOfInsurance
        // goes to key_tv.
        adapter = new SimpleAdapter(this,listData,R.layout.social_insure_list_item,
                new String[]{"BasePay","TypeOfInsurance"},
                new int[]{R.id.value_tv,R.id.key_tv});

        // Older Android versions require header and footer views to be added before setAdapter.
        listView.addFooterView(moreView);
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);

        // The header stays hidden until results arrive; the footer is hidden too, because
        // isShowMore starts false.
        headView.setVisibility(View.GONE);
        showMoreButton(isShowMore, false);

    }

    /**
     * Rebuilds every row from slist, so slist must be non-null; its only caller, the Handler,
     * checks for null and empty first.
     */
    private void freshResult() {
        headView.setVisibility(View.VISIBLE);
        listData.clear();
        for (int i = 0; i < slist.size(); i++) {
            Map<String, String> map = new HashMap<String,String>();
            map.put("BasePay", slist.get(i).getBasePay());
            map.put("TypeOfInsurance", slist.get(i).getTypeOfInsurance());
            listData.add(map);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * With isShowMore false the whole footer is hidden; with it true, isPress false shows the
     * button and isPress true shows the spinner instead.
     */
    private void showMoreButton(boolean isShowMore, boolean isPress) {
        if (isShowMore) {
            moreView.setVisibility(View.VISIBLE);
            if (!isPress) {
                bottom_btn.setVisibility(View.VISIBLE);
                bottom_pg.setVisibility(View.GONE);
            } else {
                bottom_btn.setVisibility(View.GONE);
                bottom_pg.setVisibility(View.VISIBLE);
            }
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when Gson throws, because the exception is caught and only printed.
     */
    private List<SocialSecuritySelfPayBaseBean> Json2ListBean(String jsonString){
        List<SocialSecuritySelfPayBaseBean> list = null;

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<SocialSecuritySelfPayBaseBean>>() {
            }.getType();
            list = gson.fromJson(jsonString, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private void HttpConn(){
        // Built in HttpConn, which is called from onClick on the main thread, so handleMessage
        // runs where views may be changed.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // The footer is hidden whatever the outcome.
                isShowMore = false;
                showMoreButton(isShowMore, false);
                // A failed request (null) and an empty result both give the same toast, and the
                // list stays as onClick cleared it.
                if(slist == null){
                    Toast.makeText(SocialSecuritySelfPayBaseActivity.this,"暂无数据！",Toast.LENGTH_SHORT).show();
                }else if(slist.size() == 0){
                    Toast.makeText(SocialSecuritySelfPayBaseActivity.this,"暂无数据！",Toast.LENGTH_SHORT).show();
                }else {
                    freshResult();
                }
            }
        };

        Thread mThread = new Thread() {
            @Override
            public void run() {
                // Runs on the worker thread because it is network I/O; a GET with the user's
                // social security number and the selected year and month.
                String jsonString = HttpTool.sendGetForString(StaticMember.URL + "getPaymentBaseSocial.action",
                        "socialSecurityNumber="+ SocialSecurityUtils.getSocialSecurityNumber(SocialSecuritySelfPayBaseActivity.this) + "&thePaymentDate=" + getInquireData());
                // slist is assigned before the message is sent, so the Handler sees the new value.
                slist = Json2ListBean(jsonString);
                handler.sendEmptyMessage(0);
            }
        };
        mThread.start();

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.action_bar_back){
            finish();
        }else if(v.getId() == R.id.inquire_select_button_year){
            // The year choices come from getYearList and the month choices from the fixed month
            // array.
            inquireDialog(v, SocialSecurityUtils.getYearList());
        }else if(v.getId() == R.id.inquire_select_button_month){
            inquireDialog(v,month);
        }else if(v.getId() == R.id.insure_inquire_btn){
            // Shows the spinner, hides the old header, clears the old rows, then starts the
            // request.
            isShowMore = true;
            headView.setVisibility(View.GONE);
            showMoreButton(isShowMore, true);
            listData.clear();
            adapter.notifyDataSetChanged();
            HttpConn();
        }
    }

    /**
     * The tapped index picks the entry written into the button that opened the dialog; any view
     * other than the year button is treated as the month button; the date label is refreshed after
     * either change.
     */
    private void inquireDialog(final View view,final String[] list) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(view.getId() == R.id.inquire_select_button_year){
                    year_btn.setText(list[which]);
                    freshInquireData(year_btn.getText().toString(),month_btn.getText().toString());
                }else {
                    month_btn.setText(list[which]);
                    freshInquireData(year_btn.getText().toString(),month_btn.getText().toString());
                }

            }
        });
        dialog.create().show();
    }
}
