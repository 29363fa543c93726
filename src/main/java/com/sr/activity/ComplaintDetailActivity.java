/*
 * Shows one complaint's details in two swipeable tabs, the complaint text and the reply result,
 * under a title bar whose back button closes the screen. Both fragments are created with
 * newInstance() and no arguments, so the complaint they show does not come from this activity.
 */
package com.sr.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sr.slidingLayer.AbSlidingTabView;
import com.sr.slidingLayer.ComplaintContentFragment;
import com.sr.slidingLayer.ComplaintReplyContentFragment;
import com.sr.util.ApplicationList;

import java.util.ArrayList;
import java.util.List;

public class ComplaintDetailActivity extends FragmentActivity {
    private TextView title;
    private Button back;
    private AbSlidingTabView tabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_detail_activity);
        ApplicationList.getInstance().addActivity(this);
        initActionBar();
        tabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
        // With two pages, a limit of 2 keeps both fragments alive while the user switches tabs.
        tabView.getViewPager().setOffscreenPageLimit(2);
        tabView.setTabTextColor(Color.BLACK);
        tabView.setTabBackgroundResource(R.drawable.tab_style);
        tabView.setTabLayoutBackgroundResource(R.drawable.grey);
        tabView.setTabTextSize(20);
        List<Fragment> mFragments = new ArrayList<Fragment>();
        ComplaintContentFragment contentFragment = ComplaintContentFragment.newInstance();
        ComplaintReplyContentFragment replyFragment = ComplaintReplyContentFragment.newInstance();
        // 把fragment子项添加到集合里面
        mFragments.add(contentFragment);
        mFragments.add(replyFragment);

        List<String> tabTexts = new ArrayList<String>();
        // 各标签的标题
        tabTexts.add("投诉内容");
        tabTexts.add("回复结果");
        // Titles pair with fragments by index: "投诉内容" with contentFragment and "回复结果" with
        // replyFragment.
        tabView.addItemViews(tabTexts, mFragments);

    }

    public void initActionBar() {
        // This layout uses the "_detail" title bar IDs, not the titleBar_text and titleBar_left
        // IDs used by the other complaint screens.
        title = (TextView) findViewById(R.id.titleBar_text_detail);
        title.setText("投诉详情");
        back = (Button) findViewById(R.id.titleBar_left_detail);
        back.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                ComplaintDetailActivity.this.finish();
            }

        });
    }
}
