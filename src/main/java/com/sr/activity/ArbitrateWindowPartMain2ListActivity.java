/*
 * Shows a paged list of window entries for one class and area, fetched from getServerInfo.action
 * on a background thread. onCreate looks up the views and then init starts the first request. The
 * worker sorts the page into headItem and superList, then posts what=1 to a Handler that builds
 * data on the main thread, binds btnListAdapter and closes the spinner. An entry named like the
 * arbitrate_window_part_main_head string is kept in headItem instead of being listed, and
 * onHeadClick opens its details. The footer button loads later pages through handler_add, and row
 * buttons open ArbitrateWindowPartDetailActivity for the superList entry at the row's position.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.ansy.ImageLoader;
import com.sr.bean.ArbitrateWindowBean;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArbitrateWindowPartMain2ListActivity extends Activity {

    /**
     * Class id from the "classID" extra, 0 when absent, sent as arbWindow.classID.id in every
     * request.
     */
    private int classID;
    private String title;
    /**
     * hName and vName reach the header only when both extras are present.
     */
    private String hName;
    private String vName;
    private Button back;
    private ListView listView;
    private TextView tv_title;
    private TextView tv_hName;
    private TextView tv_vName;
    private btnListAdapter adapter;
    /**
     * Footer inflated from R.layout.bottom, holding the load-more button and its progress bar; it
     * is attached only when the first page has 8 or more entries.
     */
    private View moreView;
    private Button bottom_bon;
    private ProgressBar bottom_pg;
    /**
     * Row maps keyed by "name"; the adapter holds this same list object, so rows appended here
     * show after notifyDataSetChanged.
     */
    private ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private ProgressDialog mpDialog;
    /**
     * Most recent page returned by HttpTool.sendGet, replaced by each request and checked for null
     * by both handlers.
     */
    private List<ArbitrateWindowBean> windowList = new ArrayList<ArbitrateWindowBean>();
    /**
     * All non-head entries received so far, in arrival order; a row button reads the entry at its
     * row's position from here.
     */
    private List<ArbitrateWindowBean> superList = new ArrayList<ArbitrateWindowBean>();
    /**
     * Set to null in init, so onHeadClick does nothing until a loaded page contains the head
     * entry.
     */
    private ArbitrateWindowBean headItem = new ArbitrateWindowBean();
    /**
     * Page number sent as curPage. The first load asks for page 1, and each tap on the footer
     * button raises it before requesting, so the first tap fetches page 2. A failed request lowers
     * it again, so the next tap asks for the same page.
     */
    private int curPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arbitratewindow_part_main_main);
        ApplicationList.getInstance().addActivity(this);

        // findView must run first, because init and listen both use the views it looks up.
        findView();
        init();
        listen();
    }

    @Override
    protected void onDestroy() {
        // Closed while its window lives, so a load that ends after a rotation finds it closed.
        mpDialog.dismiss();
        super.onDestroy();
    }

    void findView() {
        back = (Button) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.listView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_hName = (TextView) findViewById(R.id.tv_hName);
        tv_vName = (TextView) findViewById(R.id.tv_vName);
        moreView = getLayoutInflater().inflate(R.layout.bottom, null);
        bottom_bon = (Button) moreView.findViewById(R.id.bottom_bon);
        bottom_pg = (ProgressBar) moreView.findViewById(R.id.bottom_pg);
    }

    void init() {
        classID = getIntent().getIntExtra("classID", 0);
        title = getIntent().getStringExtra("title");
        hName = getIntent().getStringExtra("HName");
        vName = getIntent().getStringExtra("VName");
        tv_title.setText(title);
        headItem = null;
        // When either extra is missing, neither name is set and the layout's own text stays.
        if (hName != null && vName != null) {
            tv_hName.setText(hName);
            tv_vName.setText(vName);
        }

        // The dialog is cancelable, so the user can close it early; the handler still binds the
        // list when the load ends.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setMessage("正在加载...");
        mpDialog.setIndeterminate(false);
        mpDialog.setCancelable(true);
        mpDialog.show();

        // Created on the main thread, so handleMessage can touch the views. Example: a first page
        // of 8 entries with one head entry gives 7 rows, and the footer is still added because the
        // size check counts all 8.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // A null page only closes the dialog and no adapter is set. If sendGet
                        // throws, windowList keeps the empty list from its initializer, so an
                        // adapter with no rows is bound.
                        if (windowList != null) {
                            for (int i = 0; i < windowList.size(); i++) {
                                if (getString(R.string.arbitrate_window_part_main_head).equals(windowList.get(i).getName())) {
                                    headItem = windowList.get(i);
                                } else {
                                    Map<String, Object> item = new HashMap<String, Object>();
                                    item.put("name", windowList.get(i).getName());

                                    data.add(item);
                                }
                            }
                            adapter = new btnListAdapter(ArbitrateWindowPartMain2ListActivity.this, data, 0);
                            // The size check counts the head entry too, so a page of 7 rows plus
                            // the head entry still gets the footer.
                            if (windowList.size() >= 8) {
                                listView.addFooterView(moreView);
                            }
                            listView.setDivider(null);// 分割线
                            listView.setAdapter(adapter);// 为ListView绑定适配器

                            mpDialog.cancel();
                        } else {
                            mpDialog.cancel();
                        }
                        break;
                }
            }
        };
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The query carries the class id, the shared StaticMember.areaID and curPage,
                    // which is still 1 here.
                    windowList = HttpTool.sendGet(StaticMember.URL + "getServerInfo.action", "arbWindow.classID.id=" + classID + "&arbWindow.areaID.areaID=" + StaticMember.areaID
                            + "&curPage=" + curPage, 107);
                    // The worker and the handler walk the same windowList in the same order. On
                    // the first page, row i in data therefore matches superList entry i.
                    for (ArbitrateWindowBean window : windowList) {
                        if (getString(R.string.arbitrate_window_part_main_head).equals(window.getName())) {
                            headItem = window;
                        } else {
                            superList.add(window);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent even after an exception, so the dialog is closed in every
                // case.
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();

        // Finishes a footer-triggered load and relies on the adapter created by the first load. The
        // new page is appended to superList and data here, on the main thread. A null page shows a
        // network warning and steps the page number back. A page of fewer than 8 entries removes
        // the footer, so no further page can be requested. The button is restored in every case.
        final Handler handler_add = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (windowList != null) {
                            // First pass: the page's non-head entries go into superList, after
                            // those of earlier pages.
                            for (ArbitrateWindowBean window : windowList) {
                                if (getString(R.string.arbitrate_window_part_main_head).equals(window.getName())) {
                                    headItem = window;
                                } else {
                                    superList.add(window);
                                }
                            }
                            // Second pass: row maps for the same non-head entries, in the same
                            // order, are appended to data.
                            for (int i = 0; i < windowList.size(); i++) {
                                Map<String, Object> item = new HashMap<String, Object>();
                                if (getString(R.string.arbitrate_window_part_main_head).equals(windowList.get(i).getName())) {
                                    headItem = windowList.get(i);
                                } else {
                                    item.put("name", windowList.get(i).getName());
                                    item.put("address", windowList.get(i).getAddress());

                                    data.add(item);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (windowList == null) {
                            curPage--;
                            Toast.makeText(ArbitrateWindowPartMain2ListActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                        } else {
                            // Example: a page of 5 entries removes the footer; a page of exactly 8
                            // keeps it for one more tap.
                            if (windowList.size() < 8) {
                                listView.removeFooterView(moreView);
                            }
                        }
                        bottom_bon.setVisibility(View.VISIBLE);
                        bottom_pg.setVisibility(View.GONE);
                        break;
                }
            }
        };
        // Hides the button and shows the progress bar until handler_add restores them.
        bottom_bon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bottom_bon.setVisibility(View.GONE);
                bottom_pg.setVisibility(View.VISIBLE);
                Runnable r = new Runnable() {
                    public void run() {
                        curPage++;
                        try {
                            // Same query as the first load with the raised curPage. On an
                            // exception windowList keeps its previous value, which handler_add
                            // then treats as the new page.
                            windowList = HttpTool.sendGet(StaticMember.URL + "getServerInfo.action", "arbWindow.classID.id=" + classID + "&arbWindow.areaID.areaID=" + StaticMember.areaID
                                    + "&curPage=" + curPage, 107);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only the page is fetched here; handler_add appends its rows to data on
                        // the main thread before notifyDataSetChanged.
                        Message msg = new Message();
                        msg.what = 1;
                        handler_add.sendMessage(msg);
                    }
                };
                new Thread(r).start();// 开启线程
            }
        });
    }

    void listen() {
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ArbitrateWindowPartMain2ListActivity.this.finish();
            }
        });
    }

    /**
     * Passes the head entry's fields as extras under the same keys the row buttons use; does
     * nothing while headItem is null.
     */
    public void onHeadClick(View view) {
        if (headItem != null) {
            Intent intent = new Intent(ArbitrateWindowPartMain2ListActivity.this, ArbitrateWindowPartDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("address", headItem.getAddress());
            bundle.putString("name", headItem.getName());
            bundle.putString("others", headItem.getOthers());
            bundle.putString("phone", headItem.getPhone());
            bundle.putInt("areaID", headItem.getAreaID());
            bundle.putInt("classID", headItem.getClassID());
            bundle.putString("serverID", headItem.getServerID());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Holds a row's views in the row's tag, so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        private TextView item_text;
        private TextView item_count;
        private Button item_btn;
        private ImageView item_image;
    }

    /**
     * Renders one row per map in list, numbered from 1, whose button opens the details of the
     * superList entry at the same position.
     */
    public class btnListAdapter extends BaseAdapter {

        private Context context;// 运行上下文
        private ArrayList<Map<String, Object>> list;
        private ImageLoader mImageLoader;
        private int symbol;

        public btnListAdapter(Context context, ArrayList<Map<String, Object>> list, int symbol) {
            this.context = context;
            this.list = list;
            this.symbol = symbol;
            mImageLoader = new ImageLoader(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; getView reads list directly instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A row is inflated only when the ListView offers no recycled view; otherwise the
            // cached holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.arbitratewindow_part_main_main_item, null);

                holder.item_btn = (Button) convertView.findViewById(R.id.item_btn);
                holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
                holder.item_count = (TextView) convertView.findViewById(R.id.tv_count);
                holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.item_text.setText(list.get(position).get("name").toString());
            // The shown number is position plus one, so the first row reads "1" and the tenth
            // "10".
            holder.item_count.setText((position + 1) + "");

            // A new listener is set on every bind, so a recycled row opens the entry for its
            // current position, not for the one it showed before.
            holder.item_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(ArbitrateWindowPartMain2ListActivity.this, ArbitrateWindowPartDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("address", superList.get(position).getAddress());
                    bundle.putString("name", superList.get(position).getName());
                    bundle.putString("others", superList.get(position).getOthers());
                    bundle.putString("phone", superList.get(position).getPhone());
                    bundle.putInt("areaID", superList.get(position).getAreaID());
                    bundle.putInt("classID", superList.get(position).getClassID());
                    bundle.putString("serverID", superList.get(position).getServerID());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

}
