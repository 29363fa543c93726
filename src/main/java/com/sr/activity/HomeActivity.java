/*
 * Runs the app's main screen: a nine-entry feature grid, an auto-rotating banner of server images,
 * a bottom tab bar, a pushed-message badge and a dialog for picking an area level by level.
 * onCreate builds the grid data and sizes views from the display, then init restores the saved
 * area from the "areaInfo" preferences or resolves a default one, starts an update check and sets
 * up the banner. The banner advances through a Timer whose TimerTask posts what==2 messages to
 * handler_task, which turns the page on the main thread. The area picker tracks its depth in
 * numberPlies and keeps snapshots per depth in mapList and mapBean, and empty() resets all of
 * these. sureArea saves the chosen area to preferences and publishes it through StaticMember.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sr.bean.AdsBean;
import com.sr.bean.MainGridBean;
import com.sr.bean.PpAreaBean;
import com.sr.bean.UpdateBean;
import com.sr.util.AccountTool;
import com.sr.util.ApplicationList;
import com.sr.util.CommonStaticUtil;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.HttpTool;
import com.sr.util.MainGridAdapter;
import com.sr.util.MainViewPagerAdapter;
import com.sr.util.NetworkInfo;
import com.sr.util.PpAreaSQLite;
import com.sr.util.PpMainAreaListAdapter;
import com.sr.util.PpSimulateDialog;
import com.sr.util.StaticMember;
import com.sr.util.VolleyTool;
import com.sr.utils.JazzyViewPager.JazzyViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主界面.
 */
public class HomeActivity extends Activity implements
		DialogInterface.OnCancelListener, ViewPager.OnPageChangeListener,
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Depth of the area picker, where 0 means closed. Each level shown adds one. The list shown at
	 * depth n is stored in mapList under key n, and the area picked at depth n is stored in
	 * mapBean under key n.
	 */
	public static int numberPlies = 0;
	private Button main_home, main_search, main_collect, main_more, main_city;
	private Button main_bookmark;
	private Dialog dialog;
	private Button area_back, area_synchro;
	private List<PpAreaBean> areaList;
	private PpMainAreaListAdapter adapter;
	private ProgressDialog mpDialog;
	private ListView listView;
	private ProgressBar pro;
	public List<View> viewList;
	private LinearLayout linearLayout;
	private JazzyViewPager mJazzy;
	private MainViewPagerAdapter mainPagerAdapter;
	private GridView grid;
	private float scale;
	private MainGridAdapter gridAdapter;
	private int imageWidth;
	private RelativeLayout adRelative;
	private TextView messageNumber;
	private String area = "太仓";
	private PackageInfo info;
	private boolean flag = false;
	private int deviceHeight;
	private long exitTime = 0;
	private String mainCity = "";
	/**
	 * The area whose children the picker lists. init and empty set its id to -1, so the first
	 * picker query is always made with id -1.
	 */
	private PpAreaBean nowAreaBean = new PpAreaBean();
	/**
	 * Id of the last area that was put at the head of its own child list. The value -2 is the
	 * reset value that empty restores.
	 */
	private int addId = -2;
	/**
	 * 将略过的省区逐步添加进，方便返回上一层
	 */
	private Map<Integer, List<PpAreaBean>> mapList = new HashMap<Integer, List<PpAreaBean>>();
	/**
	 * The area picked at each depth. sureArea reads key 1 as the first level and key 2 as the
	 * second level.
	 */
	private Map<Integer, PpAreaBean> mapBean = new HashMap<Integer, PpAreaBean>();
	// 网络图片url
	private List<String> imageUrls = new ArrayList<String>();

	/**
	 * This array and btnName are parallel. onCreate pairs them by index while looping over
	 * btnName.length, so both must keep the same length and order.
	 */
	private int[] img = { R.drawable.main_arbitrate_know, R.drawable.main_laws_guide,
			R.drawable.main_case_analysis, R.drawable.main_simulate_apply,
			R.drawable.main_service_guide, R.drawable.main_common_qa,
			R.drawable.main_online_interact, R.drawable.main_query_service,
			R.drawable.main_arbitrate_salon };
	private String[] btnName = { "仲裁应知", "法规指引", "案例分析", "模拟申请", "办事指南",
			"常见问答", "在线互动", "查询服务", "仲裁沙龙" };
	private List<MainGridBean> slist = new ArrayList<MainGridBean>();
	private boolean isTimeOn = false;
	private Timer timer;
	private int index = 0;
	/**
	 * Runs on the Timer thread. It works out the next page and wraps to 0 past the last one, then
	 * leaves the page change to handler_task, because views may only change on the main thread.
	 * Example: with 3 pages and current page 2, index becomes 3 and wraps to 0.
	 */
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 2;
			index = mJazzy.getCurrentItem();
			index++;
			if (index >= viewList.size())
				index = 0;
			handler_task.sendMessage(msg);
		}
	};

	/**
	 * 广播接收器，接收推送信息添加的广播进而显示推送消息数量
	 */

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		// The broadcast carries no count. The badge reads the shared StaticMember.pushNumber, and
		// a count of zero hides it.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("pushMessage")) {
				if (StaticMember.pushNumber == 0) {
					messageNumber.setVisibility(View.GONE);
				} else {
					messageNumber.setVisibility(View.VISIBLE);
					messageNumber.setText(StaticMember.pushNumber + "");
				}
			}
		}
	};

	/**
	 * Main-thread side of the banner rotation. It uses the index field that the timer task last
	 * wrote.
	 */
	private Handler handler_task = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				try {
					mJazzy.setCurrentItem(index);// 改变ViewPager的当前页
					updateViewPagerSelector(index);// 设置小点样式
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == main_home) {

		} else if (v == main_search) {
			Intent it = new Intent();
			it.setClass(HomeActivity.this, SearchActivity.class);
			startActivity(it);
		} else if (v == main_collect) {
			Intent it = new Intent();
			it.setClass(HomeActivity.this, MyFavoriteActivity.class);
			startActivity(it);
		} else if (v == main_more) {
			Intent it = new Intent();
			it.setClass(HomeActivity.this, MoreActivity.class);
			startActivity(it);
		} else if (v == main_city) {
			// A new dialog is built on every open. This activity is its item, click and cancel
			// listener, so onItemClick and onCancel drive it.
			dialog = new Dialog(this, R.style.dialog2);
			dialog.setContentView(R.layout.main_list_dialog);
			listView = (ListView) dialog.findViewById(R.id.area_listView);
			area_back = (Button) dialog.findViewById(R.id.area_back);
			area_synchro = (Button) dialog.findViewById(R.id.area_synchro);
			pro = (ProgressBar) dialog.findViewById(R.id.area_dialog_progress);
			area_back.setOnClickListener(this);
			area_synchro.setOnClickListener(this);
			listView.setOnItemClickListener(this);
			dialog.setOnCancelListener(this);
			dialog.show();
			// areaList is cleared and refilled rather than replaced, because the adapter holds
			// this same list instance.
			if (areaList == null)
				areaList = new ArrayList<PpAreaBean>();
			else
				areaList.clear();
			areaList.addAll(PpAreaSQLite.quertAreas(this,
					nowAreaBean.getAreaID()));
			// An empty local table means the areas are downloaded first. Otherwise the picker
			// enters depth 1 and stores a copy of the list, since areaList changes as the user
			// goes deeper.
			if (areaList.size() == 0) {
				pro.setVisibility(View.VISIBLE);
				asynLoadArea();
			} else {
				pro.setVisibility(View.GONE);
				numberPlies++;
				List<PpAreaBean> listBean = new ArrayList<PpAreaBean>();
				listBean.addAll(areaList);
				mapList.put(numberPlies, listBean);
				if (adapter == null) {
					adapter = new PpMainAreaListAdapter(this, areaList);
					listView.setAdapter(adapter);
				} else
					adapter.notifyDataSetChanged();
			}

		} else if (v == main_bookmark) {
			promptTag();
		} else if (v == area_back) {
			// Moves up one level by restoring the list snapshot and the bean stored for the new
			// depth, then drops the entries for the level that was left. Example: going back from
			// depth 3 restores mapList[2] and removes key 3. Going back from depth 1 closes the
			// dialog and resets the picker.
			numberPlies--;
			if (numberPlies > 0) {
				areaList.clear();
				areaList.addAll(mapList.get(numberPlies));
				nowAreaBean = mapBean.get(numberPlies);
				adapter.notifyDataSetChanged();
				mapList.remove(numberPlies + 1);
				mapBean.remove(numberPlies + 1);
			} else {
				dialog.dismiss();
				empty();
			}
		} else if (v == area_synchro) {
			// Resets the picker to depth 0 before downloading again. asynLoadArea then re-enters
			// depth 1. The list stays hidden while the progress bar shows.
			empty();
			listView.setVisibility(View.GONE);
			pro.setVisibility(View.VISIBLE);
			asynLoadArea();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// An "outLine" extra of "-1" sends the user to the login screen, while this screen still
		// builds underneath.
		if ("-1".equals(getIntent().getStringExtra("outLine"))) {
			Intent it = new Intent();
			it.setClass(HomeActivity.this, LoginActivity.class);
			it.putExtra("outLine", "-1");
			startActivity(it);
		}
		ApplicationList.getInstance().addActivity(this);
		NetworkInfo nw = new NetworkInfo(this);
		nw.checkNetworkInfo();
		viewList = new ArrayList<View>();
		for (int i = 0; i < btnName.length; i++) {
			MainGridBean gridBean = new MainGridBean();
			gridBean.setImage(img[i]);
			gridBean.setName(btnName[i]);
			slist.add(gridBean);
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		float factor = displayMetrics.density;
		// Width in dp times 1.5, used as the banner image width. Example: 1080 px at density 3
		// gives 360 dp, so the width is 540.
		this.imageWidth = (int) (1.5 * (displayMetrics.widthPixels / factor));
		this.deviceHeight = (int) (displayMetrics.heightPixels / factor);
		System.out.println(deviceHeight + "%" + displayMetrics.heightPixels);
		// Grows with screen height above 569 dp and is negative below it. Example: 640 dp gives
		// (640/569 − 1) × 500/3 ≈ 20.8. init uses it for the grid's top padding and vertical
		// spacing.
		this.scale = ((float) (deviceHeight / 569.0) - 1) * 500.0f / 3;
		System.out.println(scale + "");
		// findView must run before registerBoradcastReceiver and init, because both use the views
		// it looks up.
		findView();
		registerBoradcastReceiver();
		init();
	}

	public void findView() {
		main_city = (Button) findViewById(R.id.main_city);
		main_bookmark = (Button) findViewById(R.id.main_bookmark);
		messageNumber = (TextView) findViewById(R.id.prompt_message_number);
		main_home = (Button) findViewById(R.id.main_home);
		main_home.setBackgroundResource(R.drawable.footer_btn_left_pressed);
		main_search = (Button) findViewById(R.id.main_search);
		main_collect = (Button) findViewById(R.id.main_collect);
		main_more = (Button) findViewById(R.id.main_more);
		adRelative = (RelativeLayout) findViewById(R.id.main_adRelative);
		grid = (GridView) findViewById(R.id.main_grid);
	}

	public void init() {
		// Shows the count that existed before this screen's receiver was registered.
		if (StaticMember.pushNumber == 0) {
			messageNumber.setVisibility(View.GONE);
		} else {
			messageNumber.setVisibility(View.VISIBLE);
			messageNumber.setText(StaticMember.pushNumber + "");
		}
		AccountTool.instance(this).LocalAccountOn();
		// Starts the picker from the top on every launch.
		nowAreaBean.setAreaID(-1);
		numberPlies = 0;
		main_city.setOnClickListener(this);
		main_bookmark.setOnClickListener(this);
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载..");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		main_home.setOnClickListener(this);
		main_search.setOnClickListener(this);
		main_collect.setOnClickListener(this);
		main_more.setOnClickListener(this);
		onCheckUpdate();
		SharedPreferences share = super.getSharedPreferences("areaInfo", Context.MODE_PRIVATE);
		// -1000 is the value for "nothing saved yet" and leads to setDefaultArea.
		int area = share.getInt("areaID", -1000);// 默认是太仓市
		String name = share.getString("areaName", "");
		StaticMember.firstAreaName = share.getString(
				"firstAreaName", "");
		StaticMember.secondAreaName = share.getString(
				"secondAreaName", "");
		StaticMember.firstAreaId = share.getInt("firstAreaId", 0);
		StaticMember.secondAreaId = share.getInt("secondAreaId", 0);
		int openUp = share.getInt("openUp", 0);
		// A saved area whose openUp flag is 0 triggers the notice dialog on every launch.
		if (openUp == 0 && area != -1000) {// 如果该地区没有开通51的就提示
			new PpSimulateDialog().showMyDialog(this,
					"您好：\n　　" + name + "尚未开通51维权！",
					new String[] { "确定" });
		}
		if (area == -1000) {
			setDefaultArea();
		} else {
			StaticMember.areaID = area;
			main_city.setText(name);
		}
		gridAdapter = new MainGridAdapter(this, slist);
		grid.setAdapter(gridAdapter);
		grid.setVerticalSpacing((int) (10 + scale));
		grid.setPadding(0, (int) scale, 0, 0);
		setupJazziness(JazzyViewPager.TransitionEffect.Standard);
	}

	/**
	 * On first use viewList is empty, so HttpConn fetches the banner and later adds the pages and
	 * dots. Otherwise one dot is made per existing page and the first dot is selected. The timer
	 * is created only if none exists: first tick after 3 s, then every 5 s.
	 */
	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		mJazzy = (JazzyViewPager) findViewById(R.id.main_jazzy_pager);
		linearLayout = (LinearLayout) findViewById(R.id.main_number);
		mJazzy.removeAllViews();
		mJazzy.setTransitionEffect(effect);
		mainPagerAdapter = new MainViewPagerAdapter(viewList);
		mJazzy.setAdapter(mainPagerAdapter);
		mJazzy.setPageMargin(30);
		mJazzy.setOnPageChangeListener(this);
		if(viewList.size() == 0){
			HttpConn();
		} else {
			updateViewPagerSelector(0);
		}
		mainPagerAdapter.notifyDataSetChanged();
		linearLayout.removeAllViews();
		for (View view : viewList) {
			createSpotView();
		}
		if (timer == null) {
			isTimeOn = true;
			timer = new Timer();
			timer.schedule(task, 3000, 5000);
		}
	}
	
	/**
	 * 创建小白点View
	 */
	private void createSpotView() {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundResource(R.drawable.main_viewpager_dian_nomal);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 0, 5, 0);
		imageView.setLayoutParams(layoutParams);
		linearLayout.addView(imageView);
	}
	
	
	
	
	@Override
	public void onDestroy() {
		// Clearing isTimeOn stops onResume from restarting the rotation.
		super.onDestroy();
		if (timer != null) {
			isTimeOn = false;
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onPause() {
		// Stops the rotation but keeps isTimeOn, so onResume can start it again.
		super.onPause();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onResume() {
		AccountTool.instance(this).LocalAccountOn();
		super.onResume();
		// Restarts only when pages exist, rotation was on and no timer is running. A fresh
		// TimerTask is needed because java.util.Timer will not schedule a task that has already
		// been scheduled or cancelled.
		if (viewList.size() != 0 && isTimeOn && timer == null) {
			timer = new Timer();

			if (task != null) {
				task.cancel();
				task = null;
			}
			task = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 2;
					index = mJazzy.getCurrentItem();
					index++;
					if (index >= viewList.size())
						index = 0;
					handler_task.sendMessage(msg);
				}
			};
			timer.schedule(task, 3000, 5000);
		}
	}

	/**
	 * 更新viewPagerSelector
	 * 
	 * @param currentPosition
	 */
	private void updateViewPagerSelector(int currentPosition) {
		// Marks only the dot at currentPosition as selected. A position out of range leaves every
		// dot in the normal state.
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			if (i == currentPosition) {
				linearLayout.getChildAt(i).setBackgroundResource(R.drawable.main_viewpager_dian_select);
			} else {
				linearLayout.getChildAt(i).setBackgroundResource(R.drawable.main_viewpager_dian_nomal);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		updateViewPagerSelector(position);

	}
	
	/**
	 * Fetches the banner list as a JSON array and keeps only each object's "imageURL", resolved
	 * against StaticMember.TestImageUrl. A null result or a parse error shows a failure toast.
	 */
	private void HttpConn() {
		HttpRequest httpRequest = new HttpRequest(HomeActivity.this,
				new HttpRequestCallback<String>() {
					@Override
					public void onResult(String result) {
						if (result == null) {
							Toast.makeText(getApplicationContext(),
									"数据获取失败！！", Toast.LENGTH_SHORT).show();
						} else {

							try {
								// json 解析
								imageUrls.clear();
								viewList.clear();
								JSONArray jarry = new JSONArray(result);
								for (int i = 0; i < jarry.length(); i++) {
									JSONObject jobj = jarry.getJSONObject(i);
									AdsBean bean = new AdsBean();
									bean.setTitle(jobj.getString("title"));
									bean.setImageUrl(jobj.getString("imageURL"));
									imageUrls.add(bean.getImageUrl());
								}
								// 添加ViewPager的图片和小点
								if (viewList.size() == 0) {
									// Each page is an ImageView loaded through Volley's
									// ImageLoader at imageWidth × 240. It shows no_find_bg while
									// loading and load_error on failure, and gets a matching dot.
									for (int i = 0; i < imageUrls.size(); i++) {
										ImageView imageView = new ImageView(getApplicationContext());
										ImageLoader.ImageListener listener = ImageLoader
												.getImageListener(imageView,
														R.drawable.no_find_bg,
														R.drawable.load_error);
										VolleyTool.getInstance(
												getApplicationContext())
												.getmImageLoader()
												.get(StaticMember.TestImageUrl
														+ imageUrls.get(i),
														listener, imageWidth,
														240);
										imageView.setScaleType(ImageView.ScaleType.FIT_XY);
										viewList.add(imageView);
										createSpotView();
									}
									updateViewPagerSelector(0);
								}

								// The adapter wraps viewList directly, so it must be told after
								// the list changes.
								mainPagerAdapter.notifyDataSetChanged();

							} catch (Exception e) {
								Toast.makeText(getApplicationContext(),
										"数据获取失败！！", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					}
				});
		httpRequest.setCache(VolleyTool.getInstance(getApplicationContext())
				.getStringCacheFile());
		httpRequest.get(StaticMember.TestUrl
				+ "51RIGHTSSAFEGUARD/news/getPublished.action", "type=0", true);
	}

	/**
	 * 加载城市列表
	 */
	private void asynLoadArea() {
		// 加载期间禁止同步按钮
		area_synchro.setClickable(false);
		area_synchro.setBackgroundResource(R.drawable.main_area_sync_no_onclick);
		// Runs on the main thread after the download thread ends. With no areas it closes and
		// resets the picker. Otherwise it enters the next depth and, if the dialog is still open,
		// reloads the list from the local table using the current parent id.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (areaList == null || areaList.size() == 0) {
					Toast.makeText(HomeActivity.this,
							"网络不稳地", Toast.LENGTH_SHORT)
							.show();
					dialog.dismiss();
					empty();
				} else {
					numberPlies++;
					if (dialog.isShowing()) {
						areaList.clear();
						areaList.addAll(PpAreaSQLite.quertAreas(
								HomeActivity.this, nowAreaBean.getAreaID()));
						pro.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						if (adapter == null) {
							adapter = new PpMainAreaListAdapter(
									HomeActivity.this, areaList);
							listView.setAdapter(adapter);
						} else
							adapter.notifyDataSetChanged();
						List<PpAreaBean> listBean = new ArrayList<PpAreaBean>();
						listBean.addAll(areaList);
						mapList.put(numberPlies, listBean);
					}
				}
				// 重新允许访问
				area_synchro.setBackgroundResource(R.drawable.main_area_sync);
				area_synchro.setClickable(true);
			}
		};
		new Thread() {
			public void run() {
				try {
					// Replaces the areaList field with the server list. The handler later clears
					// and refills it from the local table.
					areaList = HttpTool.sendGet(StaticMember.URLMain
							+ "getAreasConf.action", "",
							46);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (areaList != null && areaList.size() != 0) {
					// The local table is replaced, by a delete and then an insert, only while the
					// dialog is still open.
					if (dialog.isShowing()) {
						PpAreaSQLite.delete(HomeActivity.this);
						PpAreaSQLite.insert(HomeActivity.this, areaList);
					}
				}
				handler.sendEmptyMessage(0);
			};
		}.start();
	}

	@Override
	public void onBackPressed() {
		// A second press within 2000 ms exits. Example: presses 1500 ms apart exit, while 2500 ms
		// apart only show the toast again.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			// Finishes the activities tracked by ApplicationList, then ends the process.
			ApplicationList.getInstance().applicationExit();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 检查版本更新
	 */
	private void onCheckUpdate() {
		PackageManager manager = this.getPackageManager();
		try {
			// info stays null if the lookup fails, and the comparison below then throws into the
			// catch.
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		final Handler uopdatehandler = new Handler() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String json = (String) msg.obj;
				// An empty or null response is ignored, so no update dialog appears.
				if (json == null || json.length() == 0) {
				} else {
					// A reply that is no JSON list, or an empty one, offers nothing.
					try {
						Gson gson = new Gson();
						Type type = new TypeToken<List<UpdateBean>>() {
						}.getType();
						List<UpdateBean> list = gson.fromJson(json, type);
						// Only the first entry is checked. A positive comparison against the
						// installed versionName offers the download link built from
						// StaticMember.Apkdownload.
						if (CommonStaticUtil.compareVersion(list.get(0).getversionNumber(),
								info.versionName) > 0) {
							final String apkUrl = StaticMember.Apkdownload
									+ list.get(0).getapkUrl();
							PpSimulateDialog dialog2 = new PpSimulateDialog();
							dialog2.showMyDialog(HomeActivity.this,
									getString(R.string.main_update),
									new String[] { getString(R.string.basket_no),
											getString(R.string.up_now) }, apkUrl);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		};
		new Thread() {
			public void run() {
				String respond = HttpTool.sendGetForString(StaticMember.CheckYpdate, "");
				Message msg = new Message();
				msg.obj = respond;
				uopdatehandler.sendMessage(msg);
			};
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped bean is read before areaList is cleared, because it comes from that list. It
		// is then stored as the pick for the current depth.
		nowAreaBean = areaList.get(position);
		mapBean.put(numberPlies, nowAreaBean);
		if (areaList == null)
			areaList = new ArrayList<PpAreaBean>();
		else
			areaList.clear();
		areaList.addAll(PpAreaSQLite.quertAreas(HomeActivity.this,
				nowAreaBean.getAreaID()));
		// A pick ends when the area has no children in the local table or the picker is already at
		// depth 3. The dialog then closes, the area is saved and the picker resets.
		if (areaList.size() == 0 || numberPlies == 3) {
			dialog.dismiss();
			sureArea();
			empty();
		} else {
			if (addId == nowAreaBean.getAreaID() && numberPlies == 3) {
				dialog.dismiss();
				sureArea();
				empty();
			} else {
				// An area that is not top-level goes first in its own child list, so the user can
				// choose it itself rather than a sub-area.
				if (nowAreaBean.getParentID() != -1) {
					areaList.add(0, nowAreaBean);
					addId = nowAreaBean.getAreaID();
				}
				// An existing adapter already shares areaList, so a change notice is enough.
				if (adapter == null) {
					adapter = new PpMainAreaListAdapter(HomeActivity.this,
							areaList);
				} else
					adapter.notifyDataSetChanged();

				// Stores a copy of the new list under the deeper depth, which area_back restores
				// later.
				numberPlies++;
				List<PpAreaBean> listBean = new ArrayList<PpAreaBean>();
				listBean.addAll(areaList);
				mapList.put(numberPlies, listBean);
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Dismissing the dialog by back or outside touch resets the picker like closing it.
		empty();
	}

	private void empty() {
		nowAreaBean.setAreaID(-1);
		// Dropping the adapter makes the next dialog open create one bound to its new ListView.
		adapter = null;
		addId = -2;
		numberPlies = 0;
		mapList.clear();
		mapBean.clear();
	}

	/**
	 * 确认地点区域
	 */
	private void sureArea() {
		PpAreaBean bean = new PpAreaBean();
		PpAreaBean bean2 = new PpAreaBean();
		// mapBean[1] is the first-level pick.
		bean = mapBean.get(1);
		// A top area with no sub-areas has no second level: bean2 stays empty (id 0, no name).
		if (mapBean.get(2) != null)
			bean2 = mapBean.get(2);
		// Publishes the pick to StaticMember and the "areaInfo" preferences under the same keys
		// init reads. The IP is stored Base64-encoded under "URL".
		StaticMember.areaID = nowAreaBean.getAreaID();
		StaticMember.areaName = nowAreaBean.getAreaName();
		main_city.setText(nowAreaBean.getAreaName());
		CommonStaticUtil.setIpAddress(nowAreaBean.getIP(), this);
		StaticMember.openUp = nowAreaBean.getOpenUp();
		// connectTimes is reset and the service is restarted, so later requests start fresh for
		// the new area.
		HttpTool.connectTimes = 0;
		SharedPreferences share = super.getSharedPreferences("areaInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putInt("areaID", nowAreaBean.getAreaID());
		editor.putString("areaName", nowAreaBean.getAreaName());
		editor.putString(
				"URL",
				Base64.encodeToString(nowAreaBean.getIP().getBytes(),
						Base64.DEFAULT));// 存储时base64编码
		editor.putInt("openUp", nowAreaBean.getOpenUp());
		editor.putString("firstAreaName", bean.getAreaName());
		editor.putString("secondAreaName", bean2.getAreaName());
		editor.putInt("firstAreaId", bean.getAreaID());
		editor.putInt("secondAreaId", bean2.getAreaID());
		editor.commit();
		StaticMember.firstAreaName = bean.getAreaName();
		StaticMember.secondAreaName = bean2.getAreaName();
		StaticMember.firstAreaId = bean.getAreaID();
		StaticMember.secondAreaId = bean2.getAreaID();
		CommonStaticUtil.stopService(this);
		CommonStaticUtil.startService(this);
		if (nowAreaBean.getOpenUp() == 0) {// 如果该地区没有开通51的就提示
			new PpSimulateDialog().showMyDialog(
					this,
					"您好：\n　　" + nowAreaBean.getAreaName()
							+ "尚未开通51维权！", new String[] { "确定" });
		}
	}

	private void setDefaultArea() {
		// Looks up the default area by name in the local table. If found, it applies fixed names
		// and ids, uses that row's IP and sets openUp to 1.
		List<PpAreaBean> list = PpAreaSQLite.quertAreasByName(this, "太仓市");
		if (list.size() != 0) {// 如果数据有地点名称
			StaticMember.areaID = list.get(0).getAreaID();
			StaticMember.areaName = "太仓市";
			StaticMember.firstAreaName = "江苏省";
			StaticMember.secondAreaName = "苏州市";
			StaticMember.firstAreaId = 1001;
			StaticMember.secondAreaId = 1007;
			CommonStaticUtil.setIpAddress(list.get(0).getIP(), this);
			Log.e("HomeActivity", "list.get(0).getIP()=="+list.get(0).getIP());
			StaticMember.openUp = 1;
			HttpTool.connectTimes = 0;
			SharedPreferences share = super.getSharedPreferences("areaInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putInt("areaID", list.get(0).getAreaID());
			editor.putString("areaName", "太仓市");
			editor.putString(
					"URL",
					Base64.encodeToString(list.get(0).getIP().getBytes(),
							Base64.DEFAULT));// 存储时base64编码
			editor.putInt("openUp", 1);
			editor.putString("firstAreaName", "江苏省");
			editor.putString("secondAreaName", "苏州市");
			editor.putInt("firstAreaId", 1001);
			editor.putInt("secondAreaId", 1007);
			editor.commit();
			CommonStaticUtil.stopService(this);
			CommonStaticUtil.startService(this);
			main_city.setText("太仓市");
		} else {
			// The local table has no match, so the area is resolved by a POST whose reply is
			// expected as "id&address". Example: "12&host" gives id 12 and address "host". This
			// branch leaves firstAreaId and secondAreaId unchanged.
			if (!mpDialog.isShowing()) {
				mpDialog.show();
			}
			final Handler handle = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					String respond = (String) msg.obj;
					// With an empty reply nothing is saved, so areaID keeps its -1000 value and
					// the next launch tries again.
					if (respond == null || respond.length() == 0) {
					} else {
						int id = Integer.parseInt(respond.split("&")[0]);
						String address = respond.split("&")[1];
						StaticMember.areaID = id;
						StaticMember.areaName = "太仓市";
						StaticMember.firstAreaName = "江苏省";
						StaticMember.secondAreaName = "苏州市";
						CommonStaticUtil.setIpAddress(address, HomeActivity.this);
						Log.e("HomeActivity", "@@@@@"+address);
						StaticMember.openUp = 1;
						HttpTool.connectTimes = 0;
						SharedPreferences share = HomeActivity.this
								.getSharedPreferences("areaInfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = share.edit();
						editor.putInt("areaID", id);
						editor.putString("areaName", "太仓市");
						editor.putString(
								"URL",
								Base64.encodeToString(address.getBytes(),
										Base64.DEFAULT));// 存储时base64编码
						editor.putInt("openUp", 1);
						editor.putString("firstAreaName", "江苏省");
						editor.putString("secondAreaName", "苏州市");
						editor.commit();
						main_city.setText("太仓市");
						CommonStaticUtil.stopService(HomeActivity.this);
						CommonStaticUtil.startService(HomeActivity.this);
					}
					mpDialog.dismiss();
				}
			};
			new Thread() {
				@Override
				public void run() {
					String respond = HttpTool.sendPost(StaticMember.URLMain
							+ "getAreaByName.action", "太仓");
					Message msg = new Message();
					msg.obj = respond;
					handle.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * 跳转至友情提示列表
	 */
	private void promptTag() {
		// Opens the reminder list, passing its title in the "className" extra.
		Intent intent = new Intent();
		intent.putExtra("className", "51友情提示");
		intent.setClass(this, FriendshipRemindListActivity.class);
		startActivity(intent);
	}

	/**
	 * @MethodName: registerBoradcastReceiver
	 * @Description: 注册广播
	 */
	public void registerBoradcastReceiver() {
		// Receives "pushMessage" broadcasts and updates the badge. It must follow findView because
		// the receiver uses messageNumber.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("pushMessage");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
}
