/*
 * Shows the signed-in user's own complaints in three swipeable tabs (all, replied, awaiting reply)
 * and reloads them from the server every time the screen resumes. onCreate builds the tab view and
 * sends users without a login ID to the login screen. onResume empties the lists and calls
 * HttpConn, whose callback parses the JSON array into beans and sorts them by status into the
 * public static lists. It then sends a broadcast with the action "list", and it does so only once
 * all three lists are filled.
 */
package com.sr.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.ComplaintBean;
import com.sr.slidingLayer.AbSlidingTabView;
import com.sr.slidingLayer.ComplaintAllFragment;
import com.sr.slidingLayer.ComplaintNotReplyFragment;
import com.sr.slidingLayer.ComplaintRepliedFragment;
import com.sr.util.ApplicationList;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplaintActivity extends FragmentActivity {
    private AbSlidingTabView tabView;
    private String[] items_name = { "咨询应答", "我要提问" };
    private TextView title;
    private Button complaint;
    private Button back;
    /**
     * Holds the beans in server order while a response is parsed; the static lists are filled from
     * it only after every item has parsed.
     */
    private List<ComplaintBean> complaintList = new ArrayList<ComplaintBean>();

    // 各个投诉
    public static List<ComplaintBean> repliedList = new ArrayList<ComplaintBean>();
    /**
     * These static lists are shared by every instance of this activity and are visible to other
     * classes; onCreate, onResume and each response clear them before refilling.
     */
    public static List<ComplaintBean> noReplyList = new ArrayList<ComplaintBean>();
    public static List<ComplaintBean> allList = new ArrayList<ComplaintBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_activity);
        ApplicationList.getInstance().addActivity(this);
        initActionBar();
        tabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
        // With three pages, a limit of 3 keeps every tab's fragment alive, so none is rebuilt when
        // the user swipes away from it.
        tabView.getViewPager().setOffscreenPageLimit(3);
        tabView.setTabTextColor(Color.BLACK);
        tabView.setTabBackgroundResource(R.drawable.tab_style);
        tabView.setTabLayoutBackgroundResource(R.drawable.grey);
        tabView.setTabTextSize(20);
        List<Fragment> mFragments = new ArrayList<Fragment>();
        ComplaintAllFragment allFragment = ComplaintAllFragment.newInstance();
        ComplaintRepliedFragment repliedFragment = ComplaintRepliedFragment.newInstance();
        ComplaintNotReplyFragment notReplyFragment = ComplaintNotReplyFragment.newInstance();
        // 把fragment子项添加到集合里面
        mFragments.add(allFragment);
        mFragments.add(repliedFragment);
        mFragments.add(notReplyFragment);

        List<String> tabTexts = new ArrayList<String>();
        // 各标签的标题
        tabTexts.add("全部");
        tabTexts.add("已回复");
        tabTexts.add("待回复");
        // Titles pair with fragments by index: "全部" with allFragment, "已回复" with repliedFragment,
        // "待回复" with notReplyFragment, so both lists must keep the same order.
        tabView.addItemViews(tabTexts, mFragments);

        // 清空各个list
        allList.clear();
        repliedList.clear();
        noReplyList.clear();
        complaintList.clear();
        // A loginID of -1 means nobody is logged in. The login screen is started with NO_HISTORY
        // so it is not kept on the back stack once left, and this screen closes itself.
        if (StaticMember.loginID == -1) {
            Intent intent = new Intent();
            intent.setClass(ComplaintActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            ComplaintActivity.this.finish();
        }
    }

    public void initActionBar() {
        title = (TextView) findViewById(R.id.titleBar_text);
        title.setText("在线投诉");
        complaint = (Button) findViewById(R.id.titleBar_complaint);
        back = (Button) findViewById(R.id.titleBar_left);
        back.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                ComplaintActivity.this.finish();
            }

        });
        complaint.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ComplaintActivity.this, ComplaintRequestActivity.class);
                ComplaintActivity.this.startActivity(intent);
            }

        });
    }

    /**
     * Requests the user's complaints with type=0 and the current loginID; a null result is shown
     * with the same network-error toast as a parse failure.
     */
    protected void HttpConn() {
        HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

            @Override
            public void onResult(String result) {
                // 返回失败，Toast提示
                if (result == null) {
                    Toast.makeText(getApplicationContext(), "网络异常！！", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("wg", result);
                    try {
                        // Clearing again here means a response replaces the lists rather than
                        // appending to them, even if an earlier response has filled them since
                        // onResume.
                        if (complaintList.size() != 0) {
                            complaintList.clear();
                        }
                        if (allList.size() != 0) {
                            allList.clear();
                        }
                        if (repliedList.size() != 0) {
                            repliedList.clear();
                        }
                        if (noReplyList.size() != 0) {
                            noReplyList.clear();
                        }

                        // A malformed array or a missing required key throws and lands in the
                        // catch. The static lists then stay empty, complaintList may hold part of
                        // the items, and no broadcast is sent.
                        JSONArray jarray = new JSONArray(result);
                        // 解析每一项并装入complaintList
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jobj = jarray.getJSONObject(i);
                            ComplaintBean bean = new ComplaintBean();
                            bean.setTitle(jobj.getString("title"));
                            bean.setReason(jobj.getString("reason"));
                            bean.setContent(jobj.getString("content"));
                            bean.setReplyContent(jobj.getString("replyContent"));
                            bean.setReplyDate(jobj.getString("replyDate"));
                            bean.setState(jobj.getInt("status"));
                            bean.setCity(jobj.getString("city"));
                            bean.setCounty(jobj.getString("county"));
                            // doneContent and doneDate are optional, so they are checked with
                            // has(); an absent key leaves that bean field unset instead of
                            // throwing.
                            if (jobj.has("doneContent")) {
                                bean.setCompleteContent(jobj.getString("doneContent"));
                            }
                            if (jobj.has("doneDate")) {
                                bean.setCompleteDate(jobj.getString("doneDate"));
                            }
                            complaintList.add(bean);
                        }
                        // 把投诉分类
                        for (ComplaintBean complaint : complaintList) {
                            // Only status 0 counts as awaiting reply; any other value, for example
                            // 1 or 2, goes to the replied list. Every bean also goes to allList,
                            // so its size equals the other two sizes added together.
                            if (complaint.getState() == 0) {
                                noReplyList.add(complaint);
                            } else {
                                repliedList.add(complaint);
                            }
                            allList.add(complaint);
                        }

                        // Sent only after the loop, so any receiver of "list" sees all three lists
                        // complete.
                        Intent mIntent = new Intent("list");
                        sendBroadcast(mIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "网络异常！！", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });
        httpRequest.get(StaticMember.TestUrl + "51RIGHTSSAFEGUARDPORT/complaint/getPersonalComplaints.action",
                "type=0&userId=" + StaticMember.loginID, true);
    }

    @Override
    protected void onResume() {
        // Runs again after returning from the complaint form, so a newly submitted complaint shows
        // up. Until the response arrives, the lists stay empty.
        complaintList.clear();
        allList.clear();
        repliedList.clear();
        noReplyList.clear();
        HttpConn();
        super.onResume();
    }

}
