/*
 * Lists the subclasses of one class, fetched from getsubClassByID.action on a background thread
 * and shown by class name. init starts the request, and the worker copies the result into
 * superList and posts what=1. The main-thread handler then builds data, binds btnListAdapter and
 * closes the spinner. A row tap chooses its target by the row's name: the sub entry opens
 * ArbitrateWindowPartSubListActivity, the other entry reopens this activity for that class, and
 * any other name opens ArbitrateWindowPartDetailActivity with type 1. HeadclassID is passed on
 * unchanged to each list activity it starts.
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
import android.widget.TextView;

import com.sr.ansy.ImageLoader;
import com.sr.bean.ArbitrateWindowBean;
import com.sr.bean.PpClassInfoBean;
import com.sr.util.ApplicationList;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArbitrateWindowPartMainListActivity extends Activity {

    private int classID;
    /**
     * Taken from the "HeadclassID" extra, 0 when absent, and sent to both list activities and to
     * onHeadClick's detail screen.
     */
    private int HeadclassID;
    private String title;
    private Button back;
    private ListView listView;
    private TextView tv_title;
    private TextView tv_title_head;
    private btnListAdapter adapter;
    private ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private ProgressDialog mpDialog;
    /**
     * Result of the single request, checked for null by the handler before any rows are built.
     */
    private List<PpClassInfoBean> windowList = new ArrayList<PpClassInfoBean>();
    /**
     * Same entries as windowList, in the same order, so row i in data and superList entry i
     * describe the same class.
     */
    private List<PpClassInfoBean> superList = new ArrayList<PpClassInfoBean>();
    private List<ArbitrateWindowBean> abitrateWindowBean_item = new ArrayList<ArbitrateWindowBean>();
    private int curPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arbitratewindow_part_main_arbitratewindow_part_main_arbitratewindow_main);
        ApplicationList.getInstance().addActivity(this);

        findView();
        init();
        listen();
    }

    void findView() {
        back = (Button) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.listView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_head = (TextView) findViewById(R.id.tv_title_head);
    }

    void init() {
        classID = getIntent().getIntExtra("classID", 0);
        // Read from the intent, so a nested screen opened for the other entry keeps the head class
        // of the first screen.
        HeadclassID = getIntent().getIntExtra("HeadclassID", 0);
        title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        // The header text always comes from the string resource, whatever title was passed.
        tv_title_head.setText(getString(R.string.arbitrate_window_part_main));

        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setMessage("正在加载...");
        mpDialog.setIndeterminate(false);
        mpDialog.setCancelable(true);
        mpDialog.show();

        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // A null result only closes the dialog. If sendGet throws, windowList
                        // keeps the empty list from its initializer and an adapter with no rows is
                        // bound.
                        if (windowList != null) {
                            for (int i = 0; i < windowList.size(); i++) {
                                Map<String, Object> item = new HashMap<String, Object>();
                                item.put("name", windowList.get(i).getClassName());

                                data.add(item);
                            }

                            adapter = new btnListAdapter(ArbitrateWindowPartMainListActivity.this, data, 0);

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
                    // Only classID is sent, so the whole subclass list arrives in one response
                    // with no paging.
                    windowList = HttpTool.sendGet(StaticMember.URL + "getsubClassByID.action", "classID=" + classID, 42);
                    for (PpClassInfoBean window : windowList) {
                        superList.add(window);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent even after an exception, so the dialog always closes.
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start(); // 开线程
    }

    void listen() {
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ArbitrateWindowPartMainListActivity.this.finish();
            }
        });
    }

    /**
     * Opens the details by type 1 and HeadclassID alone; no other fields are passed.
     */
    public void onHeadClick(View view) {
        Intent intent = new Intent(ArbitrateWindowPartMainListActivity.this, ArbitrateWindowPartDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("classID", HeadclassID);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Caches a row's views in its tag, so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        private TextView item_text;
        private Button item_btn;
        private ImageView item_image;
    }

    /**
     * Renders one row per map in list, with a button whose target depends on the row's name.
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
            // Returns null for every position; getView reads list directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.arbitratewindow_part_main_arbitratewindow_part_main_arbitratewindow_item, null);

                holder.item_btn = (Button) convertView.findViewById(R.id.item_btn);
                holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
                holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the last row shows the image; with 4 rows only position 3 does. Both branches
            // are needed because a recycled view may come from a row that had the other setting.
            if (position == getCount() - 1) {
                holder.item_image.setVisibility(View.VISIBLE);
            } else {
                holder.item_image.setVisibility(View.GONE);
            }

            holder.item_text.setText(list.get(position).get("name").toString());

            holder.item_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The choice compares the shown name with string resources, so it depends on
                    // the server's class name matching that text exactly.
                    if (getString(R.string.arbitrate_window_part_main_sub).equals(list.get(position).get("name").toString())) {
                        Intent intent = new Intent(ArbitrateWindowPartMainListActivity.this, ArbitrateWindowPartSubListActivity.class);
                        intent.putExtra("title", superList.get(position).getClassName());
                        intent.putExtra("classID", superList.get(position).getClassID());
                        intent.putExtra("HeadclassID", HeadclassID);
                        startActivity(intent);
                    } else if (getString(R.string.arbitrate_window_part_main_other).equals(list.get(position).get("name").toString())) {
                        // Opens another instance of this activity for the chosen class, so nested
                        // classes stack one screen per level.
                        Intent intent = new Intent(ArbitrateWindowPartMainListActivity.this, ArbitrateWindowPartMainListActivity.class);
                        intent.putExtra("title", superList.get(position).getClassName());
                        intent.putExtra("classID", superList.get(position).getClassID());
                        intent.putExtra("HeadclassID", HeadclassID);
                        startActivity(intent);
                    } else {
                        // Any other name opens the details by type 1 and that entry's class id.
                        Intent intent = new Intent(ArbitrateWindowPartMainListActivity.this, ArbitrateWindowPartDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putInt("classID", superList.get(position).getClassID());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }
    }

}
