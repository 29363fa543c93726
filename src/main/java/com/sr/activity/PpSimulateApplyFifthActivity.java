/*
 * Builds the fifth step of the simulated application, listing for each dispute category chosen in
 * step two the evidence a user can supply as checkboxes, then checking the selections when the
 * user completes. Evidence comes from a server request keyed by the comma-separated category ids
 * in PpSimulateApplySecondActivity.choiceState. The parsed lists go into the static map, and each
 * category gets an empty selection list in the static choiceState. On re-entry the cached map is
 * reused when its keys match the current ids, so saved selections are redrawn; otherwise it is
 * reloaded. Checkbox listeners write selected indexes into choiceState and treat each category's
 * last box as excluding the others.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sr.bean.PpSimulateFifthInfo;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.PpSimulateDialog;
import com.sr.util.StaticMember;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 功能：第5步
 */
public class PpSimulateApplyFifthActivity extends Activity implements
        View.OnClickListener {

    // 组件
    private TextView title, gaveDate;
    private Button last, complete, home;
    private LinearLayout addLayout;
    private ProgressBar progressBar;

    // 变量
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Gets every box built from an item whose ismust is 1; completion goes on only when all of
     * them are checked.
     */
    private List<CheckBox> mustBoxs = new ArrayList<CheckBox>();// 必选的CheckBox
    /**
     * Boxes for one category id, kept in item order; the listener treats the last element as the
     * "none of the above" choice.
     */
    private Map<String, List<CheckBox>> allBoxs = new HashMap<String, List<CheckBox>>();// 每个劳动事项对应的所有CheckBox
    /**
     * Filled in addView from PpSimulateApplySecondActivity.list, mapping classID as a string to
     * its name; the name is used in each heading and to pick a warning dialog.
     */
    private Map<String, String> classMap = new HashMap<String, String>();// 关联classid与classname
    /**
     * Static, so it outlives this activity instance: per category id, the indexes of checked boxes
     * as strings, such as "0" and "2". The first step clears it.
     */
    public static Map<String, List<String>> choiceState;// 保存选择状态

    // 服务端返回的数据
    public static Map<String, List<PpSimulateFifthInfo>> map;

    @Override
    public void onClick(View v) {
        // Going back finishes this step and returns to step four; home starts a new first step,
        // whose init clears the state of every step.
        if (v == last) {
            finish();
        } else if (v == home) {
            Intent intent = new Intent();
            intent.setClass(this, PpSimulateApplyFirstActivity.class);
            startActivity(intent);
        } else if (v == complete) {
            // 判断是否合符受理条件
            Set<String> set = map.keySet();
            // Copies the category ids so the check below can walk them by index.
            Iterator<?> it = set.iterator();
            List<String> keys = new ArrayList<String>();
            while (it.hasNext()) {
                keys.add(it.next().toString());
            }
            boolean flag = true;
            // Any category with an empty selection list stops completion with a toast, before the
            // required-item check runs.
            for (int i = 0; i < keys.size(); i++) {
                if (choiceState.get(keys.get(i)).size() == 0) {
                    Toast.makeText(this, "您还有没选择资料的争议！", Toast.LENGTH_SHORT)
                            .show();
                    flag = false;
                    break;
                }
            }

            if (flag) {
                boolean condition = true;
                // Required check: the first unchecked required box shows the "does not meet
                // conditions" dialog and stops.
                for (int i = 0; i < mustBoxs.size(); i++) {
                    if (!mustBoxs.get(i).isChecked()) {
                        new PpSimulateDialog().showMyDialog(this,
                                "您提出的申请不符合受理条件（注意必选）！",
                                new String[] { "确定" });
                        condition = false;
                        break;
                    }
                }

                // Passing both checks only shows the closing dialog; nothing is sent anywhere.
                if (condition) {
                    new PpSimulateDialog().showMyDialog(this,
                            "感谢您的体验，希望本次模拟申请对您申请劳动人事仲裁有所帮助！",
                            new String[] { "确定(模拟)" });
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_simulate_apply_five);

        // 添加Activity到退出列表
        ApplicationList.getInstance().addActivity(this);

        init();
        // 如果以前在步骤2中没有加载大类或者发生了变化，那么联网请求重新加载数据；否则直接显示了事项数据然后判断其是否对应
        String strs[]=null;
        if (PpSimulateApplySecondActivity.choiceState == null
        		|| PpSimulateApplySecondActivity.choiceState.size() == 0) {
        	
		} else {
			strs = PpSimulateApplySecondActivity.choiceState.get(0).split(",");
		}
        List<String> strList = new ArrayList<String>();
        if(strs!=null){
        	for (int i = 0; i < strs.length; i++) {
        		strList.add(strs[i]);
            }
        }
       
        // An empty cache, either on the first visit or after step one cleared it, always triggers
        // a network load.
        if (map == null || map.size() == 0) {// 第一次进入
            ansyLoad();
        } else {
            // The cache is reused only when it has the same number of keys and each key is among
            // the chosen ids. For example, cached {3, 7} with "3,7" redraws from the cache, but
            // "3,8" or "3" reloads.
            if (map.size() == strList.size()) {
                Set<String> set = map.keySet();
                Iterator<?> it = set.iterator();
                List<String> keys = new ArrayList<String>();// 某些事项类别的集合
                while (it.hasNext()) {
                    keys.add(it.next().toString());
                }

                if (strList.containsAll(keys)) {
                    addView(1);
                } else {
                    ansyLoad();
                }
            } else {
                ansyLoad();
            }
        }

    }

    // 绑定各组件
    private void init() {
        title = (TextView) findViewById(R.id.title);
        last = (Button) findViewById(R.id.last);
        complete = (Button) findViewById(R.id.complete);
        home = (Button) findViewById(R.id.home);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        gaveDate = (TextView) findViewById(R.id.gaveDate);

        last.setOnClickListener(this);
        complete.setOnClickListener(this);
        home.setOnClickListener(this);

        // Created only when absent, so the static cache and selections stay alive while the user
        // moves between steps.
        if (map == null) {
            map = new HashMap<String, List<PpSimulateFifthInfo>>();
        }
        if (choiceState == null) {
            choiceState = new HashMap<String, List<String>>();
        }

        // 设置外边距
        params.setMargins(25, 25, 25, 0);
    }

    // 连网请求数据，然后显示
    private void ansyLoad() {
        // With no category chosen in step two, nothing loads and the progress bar stays hidden, so
        // the page stays empty.
        if (PpSimulateApplySecondActivity.choiceState == null
                || PpSimulateApplySecondActivity.choiceState.size() == 0) {// 没有选择大类不显示

        } else {

            progressBar.setVisibility(View.VISIBLE);

            // 主线程用于更新UI
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Views are built only when parsing produced at least one category; the
                    // progress bar is hidden either way.
                    if (map.size() != 0) {
                        gaveDate.setVisibility(View.VISIBLE);
                        addView(0);
                    }
                    progressBar.setVisibility(View.GONE);
                }
            };

            // 子线程用于连网请求数据
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Blocking GET on the worker thread. setData fills map before the empty
                    // message is sent, so the handler sees the new data.
                    String result = HttpTool.sendGetForString(StaticMember.URLMain
                            + "getApplyDataByID.action",
                            "ids="
                                    + PpSimulateApplySecondActivity.choiceState
                                    .get(0));
                    setData(result);
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    private void addView(int symbol) {
        // Rebuilds the id-to-name lookup each time so headings match step two's current list.
        for (int j = 0; j < PpSimulateApplySecondActivity.list.size(); j++) {

            final String classId = ""
                    + PpSimulateApplySecondActivity.list.get(j).getClassID();
            String className = PpSimulateApplySecondActivity.list.get(j)
                    .getClassName();
            classMap.put(classId, className);
        }
        // 填充事项数据
        Set<String> set = map.keySet();
        Iterator<?> it = set.iterator();
        List<String> keys = new ArrayList<String>();// 某些事项类别的集合
        while (it.hasNext()) {
            keys.add(it.next().toString());
        }

        // Order follows the HashMap key iteration, so the category order on screen is not tied to
        // step two's order.
        for (int i = 0; i < map.size(); i++) {
            // 之前保存的选择状态
            final String id = keys.get(i);
            // This is the same list object stored in choiceState, so listener changes persist
            // without writing back.
            final List<String> checkedList = choiceState.get(id);

            View view = getLayoutInflater().inflate(
                    R.layout.pp_simulate_apply_five_item, null);
            TextView text = (TextView) view.findViewById(R.id.text);
            LinearLayout layout = (LinearLayout) view
                    .findViewById(R.id.checkLayout);
            final String itemSubject = classMap.get(keys.get(i));
            text.setText("针对此次【" + itemSubject + "】仲裁争议，您可以提供的资料有哪些？");

            List<CheckBox> boxs = new ArrayList<CheckBox>();
            // 设置CheckBox信息
            for (int j = 0; j < map.get(keys.get(i)).size(); j++) {
                // The box's index within its category, stored as a string in choiceState.
                final String itemString = j + "";
                CheckBox box = new CheckBox(this);
                box.setPadding(30, 0, 0, 2);
                box.setButtonDrawable(R.drawable.checkbox_selector);
                box.setTextAppearance(this,
                        R.style.pp_simulate_textstyle_normal);

                // Required items get the "required" suffix in their label and are tracked in
                // mustBoxs.
                if (map.get(keys.get(i)).get(j).getIsmust() == 1) {// 必选
                    box.setText(map.get(keys.get(i)).get(j).getDataName() + "（必选）");
                    mustBoxs.add(box);
                } else {
                    box.setText(map.get(keys.get(i)).get(j).getDataName());
                }

                // 判断该CheckBox是否被选中
                if (checkedList.contains(itemString)) {
                    box.setChecked(true);
                }

                // 设置CheckBox监听
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Checking the "none of the above" box warns for four specific categories
                        // and unchecks every other box. Checking any other box unchecks the last
                        // box. Each uncheck fires that box's listener with false, which removes
                        // its index, before this box's index is added.
                        if (isChecked) {
                            List<CheckBox> list = allBoxs.get(id);
                            if (buttonView.getText().equals("以上都没有")) {

                                if (itemSubject.equals("确认劳动关系")) {
                                    new PpSimulateDialog()
                                            .showMyDialog(
                                                    PpSimulateApplyFifthActivity.this,
                                                    "必须提供双方存在劳动关系的初步证据！",
                                                    new String[] { "确定" });
                                } else if (itemSubject.equals("赔偿金")) {
                                    new PpSimulateDialog()
                                            .showMyDialog(
                                                    PpSimulateApplyFifthActivity.this,
                                                    "按照谁主张谁举证的原则，您可能会承担不利的结果！",
                                                    new String[] { "确定" });
                                } else if (itemSubject.equals("经济补偿金")) {
                                    new PpSimulateDialog()
                                            .showMyDialog(
                                                    PpSimulateApplyFifthActivity.this,
                                                    "按照谁主张谁举证的原则，您可能会承担不利的结果！",
                                                    new String[] { "确定" });
                                } else if (itemSubject.equals("工伤待遇赔偿")) {
                                    new PpSimulateDialog()
                                            .showMyDialog(
                                                    PpSimulateApplyFifthActivity.this,
                                                    "按照谁主张谁举证的原则，您可能会承担不利的结果！",
                                                    new String[] { "确定" });
                                }
                                // Clears indexes 0 to num-2, every box except the last, which is
                                // assumed to be the "none" box; for example, with 4 boxes, boxes
                                // 0, 1 and 2 are unchecked.
                                int num = list.size();
                                for (int i = 0; i < num - 1; i++) {
                                    list.get(i).setChecked(false);
                                }
                            } else {
                                int num = list.size();
                                // With 4 boxes, box 3 is unchecked; if it was already unchecked,
                                // no callback fires.
                                list.get(num - 1).setChecked(false);
                            }

                            checkedList.add(itemString);
                        } else {
                            // Removes the first equal string, so the index leaves the saved
                            // selection.
                            checkedList.remove(itemString);
                        }
                    }
                });

                // 添加CheckBox
                layout.addView(box);
                // 添加CheckBox对象到集合
                boxs.add(box);
            }
            // Registered per category id so the listener can find its sibling boxes.
            allBoxs.put(id, boxs);

            addLayout.addView(view, params);
        }
    }

    // 解析服务端返回的json数据
    private void setData(String s) {

        // Clears old categories first. Each top-level object's keys are category ids, and every
        // key resets its selection list to empty, so a reload drops earlier choices. If parsing
        // fails partway, only the entries read so far remain.
        map.clear();
        try {
            JSONArray jArray = new JSONArray(s);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                Iterator<?> iterator = jObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    map.put(key, getEvidences(jObj.getString(key)));

                    // 初始化保存所有的状态
                    choiceState.put(key, new ArrayList<String>());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The TypeToken keeps the generic element type so Gson builds a List of PpSimulateFifthInfo
     * from the JSON text of one category's value.
     */
    private List<PpSimulateFifthInfo> getEvidences(String s) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<PpSimulateFifthInfo>>() {
        }.getType();
        List<PpSimulateFifthInfo> informations = gson.fromJson(s, type);
        return informations;
    }
}
