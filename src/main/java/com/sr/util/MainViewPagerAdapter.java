/*
 * Feeds a fixed list of prebuilt page views to a JazzyViewPager, using each view itself as its
 * page object. A view is added to the pager when its page is needed and removed when the page is
 * dropped. Each view is also registered with the pager by position, and pages are matched even
 * when the pager shows them wrapped in an OutlineContainer.
 */
package com.sr.util;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sr.utils.JazzyViewPager.JazzyViewPager;
import com.sr.utils.JazzyViewPager.OutlineContainer;

import java.util.List;

/**
 * 图片轮换的PagerAdapter
 * @catalog 数据适配器
 *
 */
public class MainViewPagerAdapter extends PagerAdapter{
	private List<View> listViews;					//图片数据集合
	
	/**
	 * 初始化
	 * @param listViews			图片数据集合
	 */
	public MainViewPagerAdapter(List<View> listViews){
		this.listViews = listViews;
	}
	//添加指定位置的页面视图并记录其位置
	public Object instantiateItem(View collection, int position) {
		((JazzyViewPager) collection).addView(listViews.get(position), 0);
		((JazzyViewPager) collection).setObjectForPosition(listViews.get(position), position);
		// The view itself is the page key that isViewFromObject compares against.
		return listViews.get(position);
	}
	//从容器中移除指定位置的页面视图
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView(listViews.get(position));
	}
	//获取itemView的个数
	public int getCount() {
		return listViews.size();
	}
	//判断视图是否与页面对象对应
	public boolean isViewFromObject(View view, Object obj) {
		
		boolean ret =false;
		if (view instanceof OutlineContainer) {
			// 被OutlineContainer包裹时比较其子视图
			ret = (((OutlineContainer) view).getChildAt(0) == obj);
		} else {
			ret = (view == obj);
		}
		return ret;
	}
}
