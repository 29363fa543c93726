/*
 * Shows a paged list of recommended apps fetched from the server and opens a detail screen for a
 * tapped row. onCreate builds the list with a footer "more" row, shows the footer's progress bar
 * and calls HttpConn. HttpConn requests the current page on a worker thread, parses the JSON into
 * slist and posts to a Handler on the UI thread. The handler appends slist to listData, the same
 * list the adapter holds, and uses the batch size to decide whether the footer button stays.
 * Pressing the footer button bumps CurPage and repeats the request, so pages pile up in order.
 */
package com.sr.AppRecommendation;

import com.sr.activity.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sr.ansy.ImageLoader;
import com.sr.slidingLayer.SlidingLayer;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐
 */
public class AppRecommendationActivity extends Activity
        implements View.OnClickListener, AdapterView.OnItemClickListener, SlidingLayer.OnInteractListener {

    private ListView listView;
    private View moreView;
    private Button bottom_btn;
    private ProgressBar bottom_pg;
    /**
     * Backing list shared by reference with the adapter; rows are only ever appended, so adapter
     * positions match this list's indexes and the footer sits at position listData.size().
     */
    private List<AppRecommendationBean> listData = null;
    private AppRecommendationAdapter adapter;
    /**
     * Whether the footer row is shown: true while a request runs and after a full batch of 8,
     * false after a short or empty batch.
     */
    private boolean isShowMore = false;

    /**
     * Latest page, written by the worker thread before it posts the message and read by the
     * handler after it; null when parsing failed.
     */
    private List<AppRecommendationBean> slist;
    /**
     * Page number sent as curPage, starting at 1; only grows, by one per footer press.
     */
    private int CurPage = 1;

    private ImageLoader imageLoader;
    private SlidingLayer mSlidingLayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_layout);

        init();
        initActionBar();
        initAppList();
        initSlidingLayer();

        // Footer shown in its pressed state, progress bar instead of button, while the first page
        // loads.
        isShowMore = true;
        showMoreButton(isShowMore, true);
        HttpConn();

    }

    private void init() {
        imageLoader = new ImageLoader(this);
    }

    private void initActionBar() {
        Button back_btn = (Button) findViewById(R.id.back_btn);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        back_btn.setOnClickListener(this);
        title_tv.setText(getTitleName());
    }

    private String getTitleName() {
        return "应用推荐";
    }

    private void initAppList() {

        listView = (ListView) findViewById(R.id.listView);
        moreView = getLayoutInflater().inflate(R.layout.line_more, null);
        bottom_btn = (Button) moreView.findViewById(R.id.bottom_btn);
        bottom_btn.setOnClickListener(this);
        bottom_pg = (ProgressBar) moreView.findViewById(R.id.bottom_pg);

        listData = new ArrayList<AppRecommendationBean>();

        isShowMore = false;

        adapter = new AppRecommendationAdapter(AppRecommendationActivity.this, listData);
        // The footer is added before setAdapter because ListView on older platform levels throws
        // if a footer is added after an adapter is set.
        listView.addFooterView(moreView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        // Keeps the footer hidden until onCreate starts the first load.
        showMoreButton(isShowMore, false);
    }

    private void freshAppList() {
        // Appends rather than replaces, so a second page adds to the rows already shown; must run
        // on the UI thread because it calls notifyDataSetChanged.
        for (int item = 0; item < slist.size(); ++item) {
            listData.add(slist.get(item));
        }
        adapter.notifyDataSetChanged();
    }

    private int getCurPage() {
        return CurPage;
    }

    //显示更多信息与否
    private void showMoreButton(boolean isShow, boolean isPressed) {
        // isPressed picks the footer state: false shows the tappable button, true swaps it for the
        // progress bar while a request is running.
        if (isShow) {
            moreView.setVisibility(View.VISIBLE);
            if (!isPressed) {
                bottom_btn.setVisibility(View.VISIBLE);
                bottom_pg.setVisibility(View.GONE);
            } else {
                bottom_btn.setVisibility(View.GONE);
                bottom_pg.setVisibility(View.VISIBLE);
            }
        } else
            moreView.setVisibility(View.GONE);
    }

    //将json数据转换成集合bean
    private List<AppRecommendationBean> Json2ListBean(String json) {
        // Stays null when Gson throws on malformed JSON, and the handler treats that null like an
        // empty page.
        List<AppRecommendationBean> list = null;
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<AppRecommendationBean> type,
            // which a plain class literal would lose to erasure.
            Type type = new TypeToken<List<AppRecommendationBean>>() {
            }.getType();
            list = gson.fromJson(json, type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    //连接  服务器端
    private void HttpConn() {
        // Created on the UI thread inside this method, so handleMessage runs there and may touch
        // views; each call to HttpConn makes a new handler.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Both a failed parse (null) and an empty result hide the footer and end paging;
                // rows already shown stay.
                if (slist == null) {
                    Toast.makeText(AppRecommendationActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                    isShowMore = false;
                    showMoreButton(isShowMore, false);
                } else if (slist.size() == 0) {
                    Toast.makeText(AppRecommendationActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                    isShowMore = false;
                    showMoreButton(isShowMore, false);
                } else {
                    // A full page is taken as 8 rows: e.g. 8 rows keeps the button for another
                    // page, while 5 rows is treated as the last page and hides it.
                    if (slist.size() < 8)
                        isShowMore = false;
                    else
                        isShowMore = true;

                    freshAppList();

                    // Runs after freshAppList so the footer returns to its button state below the
                    // new rows.
                    showMoreButton(isShowMore, false);
                }
            }
        };

        // The network call runs off the UI thread; the result reaches the handler through the
        // slist field, and the empty message only signals that it is ready.
        new Thread() {
            @Override
            public void run() {
                slist = new ArrayList<AppRecommendationBean>();
                for (int item = 0; item < 8; ++item) {
                    AppRecommendationBean appRecommendationBean = new AppRecommendationBean();
                    slist.add(appRecommendationBean);
                }

                // The query carries the current page, e.g. curPage=2 after one footer press; the
                // response string goes straight to the JSON parser.
                String strResult = HttpTool.sendGetForString(StaticMember.URLMain + "getAllApplications.action", "curPage=" + getCurPage());

                slist = Json2ListBean(strResult);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    //初始化SlidingLayer右侧菜单栏
    private void initSlidingLayer() {
        mSlidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer1);
        mSlidingLayer.setOnInteractListener(this);
    }

    /**
     * 界面元素监听事件
     */

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.bottom_btn) {
            // The page is advanced before the request so the worker reads the new value through
            // getCurPage.
            CurPage++;
            isShowMore = true;
            showMoreButton(isShowMore, true);
            HttpConn();
        }
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onClosed() {
        // Clears the layer's child views each time it finishes closing.
        mSlidingLayer.removeAllViews();
    }


    /**
     * 重写ListView.OnItemClickListener中方法
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // the footer row ("more") has no app
        if (position >= listData.size()) return;

        // Each field travels as a separate string extra under a key the detail screen reads back;
        // renaming a key needs the same change there.
        Intent intent = new Intent();
        intent.setClass(this, AppRecommendationDetailActivity.class);

        intent.putExtra("appID", listData.get(position).getAppID());
        intent.putExtra("appName", listData.get(position).getAppName());
        intent.putExtra("appImg", listData.get(position).getAppImg());
        intent.putExtra("appMegebyte", listData.get(position).getAppMegebyte());
        intent.putExtra("appContent", listData.get(position).getAppContent());
        intent.putExtra("Imgurl1", listData.get(position).getImgurl1());
        intent.putExtra("Imgurl2", listData.get(position).getImgurl2());
        intent.putExtra("Imgurl3", listData.get(position).getImgurl3());
        intent.putExtra("downloadUrl", listData.get(position).getDownloadUrl());

        startActivity(intent);
    }

    // 控制返回键；当menu开起时，按返回键，是关闭menu
    @Override
    public void onBackPressed() {
        if (mSlidingLayer.isOpened()) {
            mSlidingLayer.closeLayer(true);
        } else {
            super.onBackPressed();// 退出
        }
    }

    /**
     * Holds the three row views, stored on a recycled row through setTag so getView avoids
     * repeated findViewById.
     */
    private class ViewHolder {
        private TextView item_name;
        private TextView item_info;
        private ImageView item_img;
    }

    /**
     * 自定义的showListView的适配器，负责数据和View之间的绑定
     */
    public class AppRecommendationAdapter extends BaseAdapter {
        /**
         * Same list instance as listData, so appends there appear after notifyDataSetChanged.
         */
        private List<AppRecommendationBean> list;
        private Context context;

        public AppRecommendationAdapter(Context context, List<AppRecommendationBean> list) {
            this.list = list;
            this.context = context;
        }

        public int getCount() {
            return this.list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * 设置listview中每一行的数据与组件的绑定
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A null convertView means there is no row to reuse; otherwise the holder kept in its
            // tag is reused and only the data is rebound.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.appitem, null);
                holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
                holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
                holder.item_info = (TextView) convertView.findViewById(R.id.item_info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Icon URL is the two StaticMember prefixes followed by the bean's appImg.
            imageLoader.DisplayImage(StaticMember.URLPA + StaticMember.imageUrl + list.get(position).getAppImg(), holder.item_img, false);

            holder.item_name.setText(list.get(position).getAppName());
            holder.item_info.setText(list.get(position).getAppContent());

            return convertView;
        }
    }
}
