/*
 * Backs a two-page ViewPager of reference cases: page 0 lists victory cases and page 1 lists
 * defeated cases, both fetched from the same server action with a victory flag of 1 or 0. Creating
 * a page binds its ListView, inflates a footer holding a more button and a progress bar, and
 * starts a first load; the button then asks for further pages. Each load runs the HTTP request on
 * a fresh thread and posts the list to a Handler, which updates the footer, appends to that page's
 * list and sets or refreshes its adapter. One shared spinner dialog stays up until both first
 * loads have returned.
 */
package com.sr.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sr.R;
import com.sr.bean.PpAboutInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 参考案例适配器
 */
public class PpReferenceCasePagerAdapter extends PagerAdapter {

    /**
     * Holds every loaded victory case; the list adapter is built over this same list, so later
     * pages only append to it and notify.
     */
    private List<PpAboutInfoBean> victoryList = new ArrayList<PpAboutInfoBean>();
    private List<PpAboutInfoBean> defeatedList = new ArrayList<PpAboutInfoBean>();
    private PpReferenceCasePagerListAdapter victoryAdapter;
    private PpReferenceCasePagerListAdapter defeatedAdapter;
    private ListView vicListView;
    private ListView defListView;
    private View vicMoreView;
    private View defMoreView;
    private Button vicMore;
    private Button defMore;
    private ProgressBar vicProgressBar;
    private ProgressBar defProgressBar;
    private List<View> mListViews;
    private Context context;
    private int classId;
    /**
     * Page numbers sent as curPage. A more click raises them before the request, and a failed
     * further load lowers them back.
     */
    private int victoryPage = 1;
    private int defeatedPage = 1;
    private ProgressDialog proDia;
    private String className;
    /**
     * Counts finished first loads of either page, read and raised through the synchronized helpers
     * below.
     */
    private int loaded = 0;

    public PpReferenceCasePagerAdapter(List<View> mListViews, Context context, int id, String className) {
        this.mListViews = mListViews;
        this.classId = id;
        this.className = className;
        this.context = context;
        // Built once here and shared by the first loads of both pages.
        proDia = new ProgressDialog(context);
        proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
        proDia.setTitle(null);// 设置标题
        proDia.setMessage("正在加载...");
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mListViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
    	return mListViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
    	// Each position wires its own page (ListView, footer, first load with symbol 0) before the
    	// view is added to the pager.
    	switch (position) {
            case 0:
                vicListView = (ListView) mListViews.get(0).findViewById(R.id.referenceAnliList);
                LayoutInflater inflater1 = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The footer is inflated here but is attached to the ListView only once a load
                // returns at least 8 items.
                vicMoreView = inflater1.inflate(R.layout.pp_more_button, null);
                vicMore = (Button) vicMoreView.findViewById(R.id.vicMore);
                vicProgressBar = (ProgressBar) vicMoreView.findViewById(R.id.vicPro);
                vicMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The page number is raised before the request so the worker thread reads
                        // the next page. Hiding the button keeps a second click from starting
                        // another load meanwhile.
                        victoryPage++;
                        vicMore.setVisibility(View.GONE);
                        vicProgressBar.setVisibility(View.VISIBLE);
                        asynLoadVictory(1);
                    }
                });
                asynLoadVictory(0);
                break;
            case 1:
                defListView = (ListView) mListViews.get(1).findViewById(R.id.referenceAnliList);
                LayoutInflater inflater2 = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                defMoreView = inflater2.inflate(R.layout.pp_more_button, null);
                // Both footers come from the same layout, so the defeated footer is looked up with
                // the same ids as the victory one.
                defMore = (Button) defMoreView.findViewById(R.id.vicMore);
                defProgressBar = (ProgressBar) defMoreView.findViewById(R.id.vicPro);
                defMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        defeatedPage++;
                        defMore.setVisibility(View.GONE);
                        defProgressBar.setVisibility(View.VISIBLE);
                        asynLoadDefeated(1);
                    }
                });
                asynLoadDefeated(0);

                break;
        }
        ((ViewPager) container).addView(mListViews.get(position), 0);

        // The page view itself is the key object, which isViewFromObject matches by identity.
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    private void asynLoadVictory(final int symbol) {
        // Only a first load (symbol 0) shows the dialog; further pages use the footer progress bar
        // instead. The isShowing check stops the second first load from showing it again.
        if (!proDia.isShowing() && symbol == 0) {
            proDia.show();
        }
        // The Handler binds to the calling thread's looper, the UI thread when called from
        // instantiateItem or a click, so handleMessage may touch views while the network call
        // stays on the worker thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<PpAboutInfoBean> beans = (List<PpAboutInfoBean>) msg.obj;
                if (beans != null) {
                    vicMore.setVisibility(View.VISIBLE);
                    vicProgressBar.setVisibility(View.GONE);

                    // A page of 8 or more items means more may follow, so the footer stays. For
                    // example, 8 results add the footer, and a later page of 5 removes it, which
                    // ends paging.
                    if (beans.size() >= 8) {
                        if (vicListView.getFooterViewsCount() == 0) {
                            vicListView.addFooterView(vicMoreView);
                        }
                    } else {
                        if (vicListView.getFooterViewsCount() != 0) {
                            vicListView.removeFooterView(vicMoreView);
                        }
                    }
                    victoryList.addAll(beans);
                    // Page 1 creates the adapter over victoryList and sets it on the list view;
                    // later pages reuse it because the same list was just extended.
                    if (victoryPage == 1) {
                        victoryAdapter = new PpReferenceCasePagerListAdapter(context, victoryList, className);
                        vicListView.setAdapter(victoryAdapter);
                    } else {
                        victoryAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed further page gives the button back and is asked for again.
                    if (symbol == 1) {
                        victoryPage--;
                    }
                    vicMore.setVisibility(View.VISIBLE);
                    vicProgressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "网络不稳地", Toast.LENGTH_SHORT).show();
                }

                // 两页的首次加载都完成后才关闭进度框
                if (symbol == 0) {
                    // Worked case: whichever first load finishes first sees 0 and raises loaded to
                    // 1; the other then sees 1 and dismisses the dialog, in either order.
                    if (getLoaded() == 1) {
                        proDia.dismiss();
                    }else{
                    	addLoaded();
                    }
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                super.run();
                // Whatever sendGet returns, including null, is posted unchanged; the handler
                // treats null as a failed load.
                List<PpAboutInfoBean> beans = HttpTool.sendGet(StaticMember.URL
                        + "getSpecialArticlesManager.action", "mark=getspecialarticles&curPage=" + victoryPage
                        + "&areaId=" + StaticMember.areaID + "&classId=" + classId + "&victory=1", 45);
                Message msg = new Message();
                msg.obj = beans;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Mirrors asynLoadVictory for page 1, using defeatedPage, defeatedList, the defeated views and
     * victory=0, so a change to one loader usually belongs in both.
     */
    private void asynLoadDefeated(final int symbol) {
        if (!proDia.isShowing() && symbol == 0) {
            proDia.show();
        }
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<PpAboutInfoBean> beans = (List<PpAboutInfoBean>) msg.obj;
                if (beans != null) {
                    defMore.setVisibility(View.VISIBLE);
                    defProgressBar.setVisibility(View.GONE);

                    if (beans.size() >= 8) {
                        if (defListView.getFooterViewsCount() == 0) {
                            defListView.addFooterView(defMoreView);
                        }
                    } else {
                        if (defListView.getFooterViewsCount() != 0) {
                            defListView.removeFooterView(defMoreView);
                        }
                    }
                    defeatedList.addAll(beans);
                    if (defeatedPage == 1) {
                        defeatedAdapter = new PpReferenceCasePagerListAdapter(context, defeatedList, className);
                        defListView.setAdapter(defeatedAdapter);
                    } else {
                        defeatedAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed further page gives the button back and is asked for again.
                    if (symbol == 1) {
                        defeatedPage--;
                    }
                    defMore.setVisibility(View.VISIBLE);
                    defProgressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "网络不稳地", Toast.LENGTH_SHORT).show();
                }

                // 两页的首次加载都完成后才关闭进度框
                if (symbol == 0) {
                    if (getLoaded() == 1) {
                        proDia.dismiss();
                    }else{
                    	addLoaded();
                    }
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                super.run();
                List<PpAboutInfoBean> beans = HttpTool.sendGet(StaticMember.URL
                        + "getSpecialArticlesManager.action", "mark=getspecialarticles&curPage=" + defeatedPage
                        + "&areaId=" + StaticMember.areaID + "&classId=" + classId + "&victory=0", 45);
                Message msg = new Message();
                msg.obj = beans;
                handler.sendMessage(msg);
            }
        }.start();
    }
    
    /**
     * Synchronized, so reads and increments of loaded take the adapter's lock.
     */
    private synchronized void addLoaded(){
    	loaded ++;
    }
    
    private synchronized int getLoaded(){
    	return loaded;
    }
}
