/*
 * Lets the user narrow a query to a province, town and county through cascading single-choice
 * dialogs, then fetches and lists dated descriptions for the class passed in the intent. Each
 * level's child areas are loaded from the server on a background thread, then cached in a static
 * map keyed by parent id, with -1 for the top level. Handlers created on the UI thread receive the
 * results and update the views. A selected id of 0 means no restriction at that level, and
 * choosing a new higher level resets the levels below it. The query sends the deepest non-zero id.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sr.bean.PpAreaBean;
import com.sr.bean.PpAssistantBean;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PpAssistantQueryActivity extends Activity implements View.OnClickListener {
    /**
     * Read from the intent with -1 when the extra is absent, and sent unchanged as the classId
     * query parameter.
     */
    private int classId;
    private String className;
    private Button back, province, town, county, query;
    private TextView result, subject;
    private View sex;
    /**
     * Parent id for the next area load: -1 for provinces, otherwise the chosen province or town
     * id; ansyLoadArea copies it when it starts.
     */
    private int areaId = -1;
    /**
     * These three ids hold the current selection, where 0 means the level is unrestricted; init
     * seeds them from StaticMember.
     */
    private int provinceClassId;
    private int townClassId;
    private int countyClassId;
    private RadioButton man;
    private ProgressBar progressBar;
    private List<PpAssistantBean> resultList;
    /**
     * Stays 0 unless the class name contains the lifespan text, in which case ansyQuery sets it to
     * 1 when man is checked and 2 otherwise; it is sent as the gander parameter.
     */
    private int gendar;//性别
    /**
     * Static, so cached area lists are shared by every instance of this activity for the life of
     * the process; each list keeps server order, so dialog row which maps to entry which - 1.
     */
    private static Map<Integer, List<PpAreaBean>> map = new HashMap<Integer, List<PpAreaBean>>();
    private List<PpAreaBean> list;
    private String[] provinceList, townList, countyList;
    private boolean flagStart = false, flagEnd = false;
    private List<String> yearStartList = new ArrayList<String>();
    private List<String> yearEndList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pp_assistant_query);
        // init must follow setContentView, because findViewById needs the inflated layout.
        init();
    }

    private void init() {
        back = (Button) findViewById(R.id.activity_layout_back);
        province = (Button) findViewById(R.id.pp_assistant_query_province);
        town = (Button) findViewById(R.id.pp_assistant_query_town);
        county = (Button) findViewById(R.id.pp_assistant_query_county);
        province.setOnClickListener(this);
        town.setOnClickListener(this);
        county.setOnClickListener(this);
        query = (Button) findViewById(R.id.pp_assistant_query_button);
        query.setOnClickListener(this);
        result = (TextView) findViewById(R.id.pp_assistant_query_result);
        subject = (TextView) findViewById(R.id.pp_assistant_query_subject);
        sex = findViewById(R.id.pp_assistant_query_sex);
        man = (RadioButton) findViewById(R.id.pp_assistant_query_man);
        classId = getIntent().getIntExtra("classId", -1);
        className = getIntent().getStringExtra("className");
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        subject.setText(className);
        // Only classes whose name contains this text show the gender choice.
        if (className.contains("预期寿命")) {
            sex.setVisibility(View.VISIBLE);
        }
        back.setOnClickListener(this);
        query.setOnClickListener(this);
        // The resource year array is copied into both the start and end lists.
        String[] year = getResources().getStringArray(R.array.pp_assistant_year);
        for (int i = 0; i < year.length; i++) {
            yearStartList.add(year[i]);
            yearEndList.add(year[i]);
        }

        getSharedPreferences("areaInfo", Context.MODE_PRIVATE);
        // Starts with the area stored in StaticMember, so a query works before any dialog is
        // opened; the button texts and ids come from matching fields.
        province.setText(StaticMember.firstAreaName);
        town.setText(StaticMember.secondAreaName);
        county.setText(StaticMember.areaName);
        countyClassId = StaticMember.areaID;
        provinceClassId = StaticMember.firstAreaId;
        townClassId = StaticMember.secondAreaId;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == province) {
            //判断是否已经请求过地区数据
            if (map.get(-1) != null) {
                // Builds one more slot than cached areas, with the unrestricted entry at index 0;
                // for example, 3 cached provinces give an array of 4 names.
                provinceList = new String[map.get(-1).size() + 1];
                provinceList[0] = "不限";
                for (int i = 1; i < map.get(-1).size() + 1; i++) {
                    provinceList[i] = map.get(-1).get(i - 1).getAreaName();
                }
                showSinChosDia(0, provinceList);
            } else {
                //异步加载数据
                areaId = -1;
                // With areaId at -1, the load requests the top-level list and caches it under key
                // -1.
                ansyLoadArea(0);
            }
        } else if (v == town) {
            // Without a chosen province, the dialog offers only the unrestricted entry and makes
            // no request.
            if (provinceClassId == 0) {
                String[] str = {"不限"};
                showSinChosDia(1, str);
            } else {
                // Set before loading so ansyLoadArea captures the province id as the parent to
                // fetch and cache under.
                areaId = provinceClassId;
                if (map.get(provinceClassId) != null) {
                    townList = new String[map.get(provinceClassId).size() + 1];
                    townList[0] = "不限";
                    for (int i = 1; i < map.get(provinceClassId).size() + 1; i++) {
                        townList[i] = map.get(provinceClassId).get(i - 1).getAreaName();
                    }
                    showSinChosDia(1, townList);
                } else {
                    ansyLoadArea(1);
                }
            }
        } else if (v == county) {
            if (townClassId == 0) {
                String[] str = {"不限"};
                showSinChosDia(2, str);
            } else {
                // The town id becomes the parent for fetching counties.
                areaId = townClassId;
                if (map.get(townClassId) != null) {
                    countyList = new String[map.get(townClassId).size() + 1];
                    countyList[0] = "不限";
                    for (int i = 1; i < map.get(townClassId).size() + 1; i++) {
                        countyList[i] = map.get(townClassId).get(i - 1).getAreaName();
                    }
                    showSinChosDia(2, countyList);
                } else {
                    ansyLoadArea(2);
                }
            }
        } else if (v == query) {
            // Runs the query with whatever ids are selected, including all zeros.
            ansyQuery();
        }
    }

    /**
     * 执行查询
     */
    private void ansyQuery() {
        // Hidden again in handleMessage whether or not a result arrived.
        progressBar.setVisibility(View.VISIBLE);
        // Created on the UI thread inside onClick, so handleMessage runs on the main looper where
        // the views may be changed.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // A null list leaves the previous result text in place, while an empty list shows
                // the no-data text.
                if (resultList != null) {
                    if (resultList.size() != 0) {
                        String provinceQuery = province.getText().toString();
                        String townQuery = town.getText().toString();
                        String countyQuery = county.getText().toString();
                        if ("不限".equals(provinceQuery)) {
                        }
                        if ("不限".equals(townQuery)) {
                        }
                        if ("不限".equals(countyQuery)) {
                        }
                        if (className.contains("寿命") && gendar != 1) {
                        }
                        // Each bean adds a line of date, a full-width space and its description;
                        // two beans give the header plus two lines.
                        String resultText = "查询结果：\n";
                        for (int i = 0; i < resultList.size(); i++) {
                            resultText += resultList.get(i).getDate() + "　" + resultList.get(i).getDescribe() + "\n";
                        }

                        result.setText(resultText);
                    } else {
                        result.setText("暂无数据");
                    }
                }
                progressBar.setVisibility(View.GONE);
            }
        };
        // The HTTP request runs off the UI thread, and its result is handed back through the
        // resultList field.
        new Thread() {
            public void run() {
                super.run();
                int areaId;
                // The deepest non-zero level wins: province 10, town 0, county 0 sends 10, and all
                // zeros send 0.
                if (countyClassId != 0) {
                    areaId = countyClassId;
                } else if (townClassId != 0) {
                    areaId = townClassId;
                } else {
                    areaId = provinceClassId;
                }
                if (className.contains("寿命")) {
                    if (man.isChecked()) {
                        gendar = 1;
                    } else {
                        gendar = 2;
                    }
                }
                // Always requests page 1; gendar is whatever was last set, initially 0.
                resultList = HttpTool.sendGet(StaticMember.URL + "getArbitrationsAndroidHelper.action",
                        "mark=getarbitrations&curPage=1&classId=" + classId + "&areaId=" + areaId + "&gander=" + gendar,
                        47);
                new Message();
                // The empty message only signals completion, since the data already sits in
                // resultList.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 异步获取地区信息
     *
     * @param symbol 标记
     */
    private void ansyLoadArea(final int symbol) {
        // Shown until the handler runs, which hides it even when the load failed.
        progressBar.setVisibility(View.VISIBLE);
        // Each load keeps its own parent id and list, so a second load started before this one
        // ends cannot mix them up.
        final int parentId = areaId;
        final Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // The list arrives in msg.obj from obtainMessage below, and the cast is unchecked.
                list = (List<PpAreaBean>) msg.obj;
                // On a null list nothing is cached and no dialog opens, so the next click on the
                // same button requests the list again.
                if (list != null) {
                    // The list is stored under the parent id that this load asked for.
                    map.put(parentId, list);
                    // symbol picks which level's array is rebuilt; each has the unrestricted entry
                    // prepended, as in onClick.
                    if (symbol == 0) {
                        provinceList = new String[list.size() + 1];
                        provinceList[0] = "不限";
                        for (int i = 1; i < list.size() + 1; i++) {
                            provinceList[i] = list.get(i - 1).getAreaName();
                        }
                        showSinChosDia(symbol, provinceList);
                    } else if (symbol == 1) {
                        townList = new String[list.size() + 1];
                        townList[0] = "不限";
                        for (int i = 1; i < list.size() + 1; i++) {
                            townList[i] = list.get(i - 1).getAreaName();
                        }
                        showSinChosDia(symbol, townList);
                    } else {
                        countyList = new String[list.size() + 1];
                        countyList[0] = "不限";
                        for (int i = 1; i < list.size() + 1; i++) {
                            countyList[i] = list.get(i - 1).getAreaName();
                        }
                        showSinChosDia(symbol, countyList);
                    }
                }
                progressBar.setVisibility(View.GONE);
            }
        };
        new Thread() {
            public void run() {
                super.run();
                // Fetches the children of the parent id captured when this load began.
                List<PpAreaBean> loaded = HttpTool.sendGet(StaticMember.URL + "getAreasByID.action", "parentID=" + parentId, 46);
                new Message();
                // obtainMessage puts the loaded list in obj, which handleMessage reads.
                handler.obtainMessage(0, loaded).sendToTarget();
            }
        }.start();
    }

    /**
     * 单选列表对话框方法
     *
     * @param symbol   标记，0：显示省    1：显示市    2：显示县
     * @param mList    列表信息
     */
    private void showSinChosDia(final int symbol, final String[] mList) {
        // which is the tapped row, where 0 is the unrestricted entry and which - 1 indexes the
        // cached list for that level.
        AlertDialog.Builder listDia = new AlertDialog.Builder(this);
        listDia.setItems(mList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (symbol == 0) {
                    province.setText(mList[which]);
                    // Picking the unrestricted province clears all three ids and resets the lower
                    // button texts.
                    if (which == 0) {
                        provinceClassId = 0;
                        townClassId = 0;
                        countyClassId = 0;
                        town.setText("不限");
                        county.setText("不限");
                    } else if (provinceClassId != map.get(-1).get(which - 1).getAreaID()) {
                        provinceClassId = map.get(-1).get(which - 1).getAreaID();
                        townClassId = 0;
                        countyClassId = 0;
                        town.setText("不限");
                        county.setText("不限");
                    }
                } else if (symbol == 1) {
                    town.setText(mList[which]);
                    if (which == 0) {
                        townClassId = 0;
                        county.setText("不限");
                        countyClassId = 0;
                    } else if (townClassId != map.get(provinceClassId).get(which - 1).getAreaID()) {
                        townClassId = map.get(provinceClassId).get(which - 1).getAreaID();
                        county.setText("不限");
                        countyClassId = 0;
                    }
                } else {
                    county.setText(mList[which]);
                    // County is the lowest level, so choosing it resets nothing else.
                    if (which == 0) {
                        countyClassId = 0;
                    } else {
                        countyClassId = map.get(townClassId).get(which - 1).getAreaID();
                    }
                }
            }
        });
        // The selection takes effect only through the item listener; dismissing the dialog changes
        // nothing.
        listDia.create().show();
    }
}
