/*
 * Shows two paged lists of arbitration topics, type 1 on the image tab and type 2 on the video
 * tab, both fetched from the same server action, in a two-page ViewPager under a rotating image
 * gallery. onCreate wires the views, then starts background threads for the gallery image names
 * and for each list's first page. Each worker posts to a Handler built on the main thread, which
 * installs the adapter and the item-click handler. The shared counter dialogNum keeps the loading
 * dialog up until both first pages are handled. Footer "more" buttons fetch later pages, and a
 * Timer advances the gallery until onDestroy cancels it.
 */
package com.sr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.StrictMode;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sr.bean.ArbitrateSubjectBean;
import com.sr.util.ApplicationList;
import com.sr.util.ArbitrateSubjectGallery;
import com.sr.util.ArbitrateSubjectGalleryAdapter;
import com.sr.util.ArbitrateSubjectListViewAdapter;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ArbitrateSubjectActivity extends Activity {
	private ViewPager viewPager;
	private Button picTab, videoTab, back;// 导航按钮
	private List<View> listViews;
	private LayoutInflater inflater;
	private ListView picListView, videoListView;
	private Button picMoreButton, videoMoreButton;// 图文直播\现场视频的显示更多的按钮
	private ProgressBar picMoreProgress, videoMoreProgress;// 图文直播\现场视频显示更多的进度条
	/**
	 * Backing list of the image-list adapter. Every page is appended here, so a row position is
	 * also an index into this list.
	 */
	private List<ArbitrateSubjectBean> picList = new ArrayList<ArbitrateSubjectBean>();
	private List<ArbitrateSubjectBean> picAsList = new ArrayList<ArbitrateSubjectBean>();
	private ArbitrateSubjectListViewAdapter picAdapter;
	private View picMoreView, videoMoreView;

	private List<ArbitrateSubjectBean> videoList = new ArrayList<ArbitrateSubjectBean>();
	private List<ArbitrateSubjectBean> videoAsList = new ArrayList<ArbitrateSubjectBean>();
	private ArbitrateSubjectListViewAdapter videoAdapter;

	/**
	 * Page numbers sent as curPage. Each starts at 1 for the first request, goes up on each "more"
	 * tap and goes back down when that fetch returns null.
	 */
	private int picPage = 1, videoPage = 1;
	/**
	 * Written on the Timer thread by task and read by handler_task on the main thread.
	 */
	private int index = 0;
	private ArbitrateSubjectGallery gallery;// 轮播图
	private ProgressDialog progressDialog;// 加载对话框
	/**
	 * Number of first-page loads still pending. The loading dialog stays open while this is above
	 * zero.
	 */
	private int dialogNum;
	private Timer timer;// 轮播计时器，onDestroy时取消

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_arbitratesubject);
		ApplicationList.getInstance().addActivity(this);
		// Only on API 14 and up. The thread policy logs disk and network use on the main thread,
		// and the VM policy kills the process when a leaked SQLite object is detected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().detectLeakedSqlLiteObjects()
					.penaltyLog().penaltyDeath().build());
		}
		// Order matters: init needs viewPager from findView, and list_pic and list_vedio need the
		// list views and progressDialog from init and the footer views from findView.
		findView();
		init();
		list_pic();
		list_vedio();
		listen();
	}

	void findView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		picTab = (Button) findViewById(R.id.tab1);
		videoTab = (Button) findViewById(R.id.tab2);
		back = (Button) findViewById(R.id.back);
		gallery = (ArbitrateSubjectGallery) findViewById(R.id.livelist);
		// Footer views are inflated with no parent and kept here; they join a list only once its
		// first page has at least 8 items. Both footer layouts use the same ids, and each lookup
		// is scoped to its own inflated view, so the ids don't clash.
		picMoreView = getLayoutInflater().inflate(
				R.layout.showmorelinearlayout, null);
		picMoreButton = (Button) picMoreView.findViewById(R.id.catchTovote);
		picMoreProgress = (ProgressBar) picMoreView
				.findViewById(R.id.progressBar);
		videoMoreView = getLayoutInflater().inflate(R.layout.showmorelinear2,
				null);
		videoMoreButton = (Button) videoMoreView.findViewById(R.id.catchTovote);
		videoMoreProgress = (ProgressBar) videoMoreView
				.findViewById(R.id.progressBar);
	}

	void init() {
		listViews = new ArrayList<View>();
		inflater = getLayoutInflater();
		View pic_tab = inflater.inflate(R.layout.activity_arbitratetaba, null);
		View video_tab = inflater.inflate(R.layout.activity_arbitratetabb, null);
		// Index 0 is the image tab and 1 is the video tab, matching MyOnClickListener(0) and (1)
		// and the check in onPageSelected.
		listViews.add(pic_tab);
		listViews.add(video_tab);
		AwesomePagerAdapter awesomeAdapter = new AwesomePagerAdapter();
		viewPager.setAdapter(awesomeAdapter);
		picListView = (ListView) pic_tab.findViewById(R.id.picList);
		videoListView = (ListView) video_tab.findViewById(R.id.videoList);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		// Built while onCreate runs, so handleMessage runs on the main thread even though the
		// message comes from the worker below.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A carousel that comes after the screen was left is not started.
				if (isFinishing()) return;
				ArbitrateSubjectGalleryAdapter adapter = new ArbitrateSubjectGalleryAdapter(
						ArbitrateSubjectActivity.this);
				gallery.setAdapter(adapter);
				gallery.setSelection(0);
				timer = new Timer();
				// First advance after 7 seconds, then one every 7 seconds.
				timer.schedule(task, 7000, 7000);
			}
		};
		// 加载轮播图
		new Thread() {
			@Override
			public void run() {
				String strs = HttpTool.sendGetForString(StaticMember.URL
						+ "getPngAndroid.action", "mark=getpng&areaId="
						+ StaticMember.areaID);
				// With an empty or null response no message is sent, so the gallery gets no
				// adapter and timer stays null, which onDestroy checks for.
				if (strs == null || "".equals(strs))
					return;
				// The response is a ';'-separated list of names. "a.png;b.png", for example,
				// becomes two entries, IMGPath+"a.png" and IMGPath+"b.png", stored in the static
				// array that task also reads.
				StaticMember.ArbitrateSubjectImages = strs.split(";");
				for (int i = 0; i < StaticMember.ArbitrateSubjectImages.length; i++) {
					StaticMember.ArbitrateSubjectImages[i] = StaticMember.IMGPath
							+ StaticMember.ArbitrateSubjectImages[i];
				}
				handler.sendEmptyMessage(0);
			};
		}.start();
	}

	@Override
	protected void onDestroy() {
		// The carousel's timer ends with the screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	void list_pic() {
		// Pairs with dialogReduce in the case 1 handler below.
		dialogAdd();
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// A first page of fewer than 8 items gets no footer, so no further paging is
					// offered.
					if (picList.size() >= 8) {
						picListView.addFooterView(picMoreView);
					}
					// The adapter gets picList itself, and handler_add later appends to that same
					// list before calling notifyDataSetChanged.
					picAdapter = new ArbitrateSubjectListViewAdapter(
							ArbitrateSubjectActivity.this, picList, picListView);
					picListView.setAdapter(picAdapter);
					picListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int i, long id) {
									// the footer row ("more") has no topic
									if (i >= picList.size()) return;
									Intent intent = new Intent(
											ArbitrateSubjectActivity.this,
											ArbitrateSubjectPicDetailActivity.class);
									Bundle bundle = new Bundle();
									// The detail screen gets the topic's fields under these keys.
									// The image value already carries the IMGPath prefix added
									// when the page was loaded.
									bundle.putString("id", picList.get(i)
											.getAsId());
									bundle.putString("area", picList.get(i)
											.getAsAreaId());
									bundle.putString("content", picList.get(i)
											.getAsContent());
									bundle.putString("date", picList.get(i)
											.getAsDate());
									bundle.putString("image", picList.get(i)
											.getAsImage());
									bundle.putString("time", picList.get(i)
											.getAsTime());
									bundle.putString("title", picList.get(i)
											.getAsTitle());
									bundle.putString("type", picList.get(i)
											.getAsType());
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
					dialogReduce();
					break;
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If sendGet returns null, the loop throws and the catch swallows it. Either
					// way the message below is still sent, so the dialog count always drops.
					picAsList = HttpTool.sendGet(StaticMember.URL
							+ "getArbitrationAndroid.action",
							"mark=arbitrationtopics&curPage=" + picPage
									+ "&type=1&areaId=" + StaticMember.areaID,
							102);
					for (ArbitrateSubjectBean bean : picAsList) {
						bean.setAsImage(StaticMember.IMGPath + bean.getAsImage());
						picList.add(bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
		// Runs on the main thread, since list_pic is called from onCreate, and appends a later
		// page there rather than on the worker.
		final Handler handler_add = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// The fetched page joins the list here, on the main thread.
					if (picAsList != null) {
						for (ArbitrateSubjectBean bean : picAsList) {
							bean.setAsImage(StaticMember.IMGPath
									+ bean.getAsImage());
							picList.add(bean);
						}
					}
					picAdapter.notifyDataSetChanged();
					// picAsList holds only the last page fetched. A page of fewer than 8 items is
					// taken as the last one, so the footer goes away. A null page keeps the footer
					// so the user can retry, and the retry asks for the same page.
					if (picAsList == null) {
						picPage--;
						Toast.makeText(ArbitrateSubjectActivity.this, "网络不稳定",
								Toast.LENGTH_SHORT).show();
					} else {
						// Worked cases: a page of 5 removes the footer; a page of exactly 8 keeps
						// it, and if the next tap returns an empty list, that removes it.
						if (picAsList.size() < 8) {
							picListView.removeFooterView(picMoreView);
						}
					}
					picMoreButton.setVisibility(View.VISIBLE);
					picMoreProgress.setVisibility(View.GONE);
					break;
				}
			}
		};
		picMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button stays hidden and the spinner stays shown until handler_add restores
				// them, which blocks a second tap while a fetch is running.
				picMoreButton.setVisibility(View.GONE);
				picMoreProgress.setVisibility(View.VISIBLE);
				Runnable add = new Runnable() {
					@Override
					public void run() {
						// picPage starts at 1 for the first request, so the first tap asks for
						// curPage=2.
						picPage++;
						try {
							// Retry trace: picPage goes from 1 to 2 on the first tap; if that
							// fetch returns null, handler_add sets it back to 1, and the next tap
							// asks for page 2 again.
							picAsList = HttpTool.sendGet(StaticMember.URL
									+ "getArbitrationAndroid.action",
									"mark=arbitrationtopics&curPage=" + picPage
											+ "&type=1&areaId="
											+ StaticMember.areaID,
									102);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.what = 1;
						handler_add.sendMessage(msg);
					}
				};
				new Thread(add).start();
			}
		});
	}

	void list_vedio() {
		dialogAdd();
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Same first-page rule as the image list: at least 8 items to show the footer.
					if (videoList.size() >= 8) {
						videoListView.addFooterView(videoMoreView);
					}
					// Like picAdapter, this adapter gets videoList itself, which handler_add1
					// appends to.
					videoAdapter = new ArbitrateSubjectListViewAdapter(
							ArbitrateSubjectActivity.this, videoList,
							videoListView);
					videoListView.setAdapter(videoAdapter);
					videoListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int i, long id) {
									// the footer row ("more") has no topic
									if (i >= videoList.size()) return;
									Intent intent = new Intent(
											ArbitrateSubjectActivity.this,
											ArbitrateSubjectVedioDetailActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("id",
											videoList.get(i).getAsId());
									bundle.putString("area",
											videoList.get(i).getAsAreaId());
									bundle.putString("content",
											videoList.get(i).getAsContent());
									bundle.putString("date",
											videoList.get(i).getAsDate());
									bundle.putString("image",
											videoList.get(i).getAsImage());
									bundle.putString("time",
											videoList.get(i).getAsTime());
									bundle.putString("title",
											videoList.get(i).getAsTitle());
									bundle.putString("type",
											videoList.get(i).getAsType());
									// The video path gets the IMGPath prefix only here, at click
									// time. The image path got its prefix when the page was
									// loaded.
									bundle.putString("vedio",
											StaticMember.IMGPath
													+ videoList.get(i)
															.getAsVedio());
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
					dialogReduce();
					break;
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpTool.connectTimes--;
					// Same request as the image list but with type=2 and videoPage.
					videoAsList = HttpTool.sendGet(StaticMember.URL
							+ "getArbitrationAndroid.action",
							"mark=arbitrationtopics&curPage=" + videoPage
									+ "&type=2&areaId=" + StaticMember.areaID,
							102);
					for (ArbitrateSubjectBean bean : videoAsList) {
						bean.setAsImage(StaticMember.IMGPath + bean.getAsImage());
						videoList.add(bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
		// Paging handler for the video list, created on the main thread. It works like handler_add
		// but uses videoAsList, videoList and videoPage.
		final Handler handler_add1 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Same paging rule as the image list: fewer than 8 items ends paging, and null
					// keeps the footer for a retry of the same page.
					if (videoAsList != null) {
						for (ArbitrateSubjectBean bean : videoAsList) {
							bean.setAsImage(StaticMember.IMGPath
									+ bean.getAsImage());
							videoList.add(bean);
						}
					}
					videoAdapter.notifyDataSetChanged();
					if (videoAsList == null) {
						videoPage--;
						Toast.makeText(ArbitrateSubjectActivity.this, "网络不稳定",
								Toast.LENGTH_SHORT).show();
					} else {
						if (videoAsList.size() < 8) {
							videoListView.removeFooterView(videoMoreView);
						}
					}
					videoMoreButton.setVisibility(View.VISIBLE);
					videoMoreProgress.setVisibility(View.GONE);
					break;
				}
			}
		};
		videoMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the button until handler_add1 restores it, so only one page fetch runs at
				// a time.
				videoMoreButton.setVisibility(View.GONE);
				videoMoreProgress.setVisibility(View.VISIBLE);
				Runnable add = new Runnable() {
					@Override
					public void run() {
						// videoPage starts at 1 for the first request, so the first tap asks for
						// curPage=2.
						videoPage++;
						try {
							videoAsList = HttpTool.sendGet(StaticMember.URL
									+ "getArbitrationAndroid.action",
									"mark=arbitrationtopics&curPage="
											+ videoPage + "&type=2&areaId="
											+ StaticMember.areaID,
									102);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.what = 1;
						handler_add1.sendMessage(msg);
					}
				};
				new Thread(add).start();
			}
		});
	}

	void listen() {
		// The argument is the page index in listViews.
		picTab.setOnClickListener(new MyOnClickListener(0));
		videoTab.setOnClickListener(new MyOnClickListener(1));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Runs on the Timer's own thread. It computes the next position there and leaves the selection
	 * change to handler_task on the main thread. With 3 images the positions go 0, 1, 2, 0.
	 */
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message m = new Message();
			m.what = 2;
			index = gallery.getSelectedItemPosition();
			index++;
			if (index >= StaticMember.ArbitrateSubjectImages.length)
				index = 0;
			handler_task.sendMessage(m);
		}
	};
	/**
	 * Created as the activity is constructed, which happens on the main thread, so setSelection
	 * runs there.
	 */
	private Handler handler_task = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				gallery.setSelection(index);
				break;
			}
		}
	};

	// viewPager适配器
	private class AwesomePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(listViews.get(position), 0);
			return listViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position));

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returns no state, so the pager restores nothing for these pages.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	// 页面切换监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The selected page's tab gets the tab2 background and the other tab gets tab1.
			if (position == 0) {
				picTab.setBackgroundResource(R.drawable.tab2);
				videoTab.setBackgroundResource(R.drawable.tab1);
			} else {
				videoTab.setBackgroundResource(R.drawable.tab2);
				picTab.setBackgroundResource(R.drawable.tab1);
			}
		}
	}

	// 标签点击监听
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Target page index. It hides the activity's index field, which belongs to the gallery.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Synchronized on the activity, like dialogReduce, so both touch the counter under the same
	 * lock.
	 */
	private synchronized void dialogAdd() {
		dialogNum++;
	}

	private synchronized void dialogReduce() {
		dialogNum--;
		// onCreate adds 2. The first handled page brings the count to 1 and the dialog stays; the
		// second brings it to 0 and dismisses it.
		if (dialogNum == 0) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
}
