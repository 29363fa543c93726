/*
 * init builds a vertical layout: a horizontal strip of equal-width TextView tabs on top and a
 * ViewPager below. addItemViews appends tabs and fragments to two parallel lists, and
 * TabPagerAdapter serves pages from the fragment list. Tab clicks and swipes both end in
 * selectTab, which repaints every tab from one index. Style setters restyle the tabs that exist,
 * and their values are kept for tabs added later.
 */
package com.sr.slidingLayer;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部一排标签，下面是放Fragment的ViewPager。点标签切换页面，滑动页面时选中对应标签。
 * The host must be a FragmentActivity, because the pages are support Fragments.
 */
public class AbSlidingTabView extends LinearLayout {

	private Context context;
	private LinearLayout tabLayout;			// 标签栏
	private ViewPager mViewPager;
	/**
	 * The two lists must keep the same length and order, because a tab's index is also its page
	 * index.
	 */
	private List<TextView> tabItemList = new ArrayList<TextView>();
	private List<Fragment> pagerItemList = new ArrayList<Fragment>();
	private int tabTextColor = Color.BLACK;
	// The selected tab's text takes this colour so it stands out from the others.
	private int tabSelectColor = Color.rgb(0x1E, 0x7F, 0xD8);
	private int tabTextSize = 16;
	private int tabBackgroundResource = 0;

	public AbSlidingTabView(Context context) {
		super(context);
		init(context);
	}

	public AbSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setGravity(Gravity.CENTER);
		addView(tabLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewPager = new ViewPager(context);
		// Fragments are attached to their container by id, so the pager needs one.
		mViewPager.setId(View.generateViewId());
		// Height 0 with weight 1 gives the pager all the height left below the tab strip.
		addView(mViewPager, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// onPageSelected fires for swipes and for setCurrentItem alike, so a tab click is
				// highlighted through this path too.
				selectTab(position);
			}
		});
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void setTabTextColor(int color) {
		tabTextColor = color;
		// Repaints the tabs at once against the current page; tabSelectColor has no setter.
		selectTab(mViewPager.getCurrentItem());
	}

	/**
	 * @param size		字号，单位sp
	 */
	public void setTabTextSize(int size) {
		tabTextSize = size;
		for (TextView tab : tabItemList) {
			tab.setTextSize(size);
		}
	}

	public void setTabBackgroundResource(int resid) {
		tabBackgroundResource = resid;
		for (TextView tab : tabItemList) {
			tab.setBackgroundResource(resid);
		}
	}

	public void setTabLayoutBackgroundResource(int resid) {
		tabLayout.setBackgroundResource(resid);
	}

	/**
	 * 添加标签和页面。tabTexts与fragments按下标一一对应。
	 */
	public void addItemViews(List<String> tabTexts, List<Fragment> fragments) {
		// Callers must pass lists of equal size in matching order; nothing here checks.
		pagerItemList.addAll(fragments);
		for (int i = 0; i < tabTexts.size(); i++) {
			// The index is the tab's position across all calls, not i, so tabs from a later call
			// open their own pages: after three existing tabs, a call with two more gives them
			// indices 3 and 4.
			final int index = tabItemList.size();
			TextView tab = new TextView(context);
			tab.setText(tabTexts.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(tabTextSize);
			tab.setPadding(0, 15, 0, 15);
			if (tabBackgroundResource != 0) {
				tab.setBackgroundResource(tabBackgroundResource);
			}
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			tabItemList.add(tab);
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		if (mViewPager.getAdapter() == null) {
			// The cast throws ClassCastException unless the view's context is a FragmentActivity.
			FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
			mViewPager.setAdapter(new TabPagerAdapter(fm));
		} else {
			// Later calls only notify the existing adapter, so the pager picks up the fragments
			// just appended.
			mViewPager.getAdapter().notifyDataSetChanged();
		}
		// The new tabs have not been painted yet, so the current selection is applied here
		// directly rather than waiting for a page change.
		selectTab(mViewPager.getCurrentItem());
	}

	/**
	 * 选中的标签设为selected并换字色，其余恢复
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabItemList.size(); i++) {
			TextView tab = tabItemList.get(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? tabSelectColor : tabTextColor);
		}
	}

	private class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
			// the position yet, so each list entry is normally added once and then reused.
			return pagerItemList.get(position);
		}

		@Override
		public int getCount() {
			return pagerItemList.size();
		}
	}
}
