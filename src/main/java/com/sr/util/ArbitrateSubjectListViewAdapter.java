/*
 * Binds ArbitrateSubjectBean items to list rows, one row per bean, each with an image loaded from
 * a URL plus title, time, date and content text. getView reuses recycled rows through a ViewHolder
 * stored in the view's tag, so findViewById runs only when a row is first inflated.
 */
package com.sr.util;

import com.sr.activity.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sr.ansy.ImageLoader;
import com.sr.bean.ArbitrateSubjectBean;

import java.util.List;

public class ArbitrateSubjectListViewAdapter extends BaseAdapter {

	private Activity activity;
	private List<ArbitrateSubjectBean> list;
	private ImageLoader mImageLoader;

	public ArbitrateSubjectListViewAdapter(Activity activity,
			List<ArbitrateSubjectBean> imageAndTexts, ListView listView) {
		mImageLoader = new ImageLoader(activity);
		this.activity = activity;
		list = imageAndTexts;
	}

	/**
	 * Caches the five child views of one row so recycled rows skip the lookups; getView attaches
	 * it with setTag and reads it back with getTag.
	 */
	static class ViewHolder {
		private ImageView imageView;
		private TextView textTitle;
		private TextView textTime;
		private TextView textDate;
		private TextView textContent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.arbitrate_subject_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_arbitrate_image);
			holder.textContent = (TextView) convertView
					.findViewById(R.id.tv_arbitrate_content);
			holder.textDate = (TextView) convertView
					.findViewById(R.id.tv_arbitrate_date);
			holder.textTime = (TextView) convertView
					.findViewById(R.id.tv_arbitrate_time);
			holder.textTitle = (TextView) convertView
					.findViewById(R.id.tv_arbitrate_title);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ArbitrateSubjectBean imageAndText = list.get(position);
		String imageUrl = imageAndText.getAsImage();
		// 先显示默认图片，再加载网络图片
		holder.imageView.setImageResource(R.drawable.bg_default);
		// An empty URL skips loading and leaves the default picture; because the default is set on
		// every bind, a recycled row never keeps the previous item's image in that case.
		if (!"".equals(imageUrl)) {
			mImageLoader.DisplayImage(imageUrl, holder.imageView, false);
		}
		holder.textTitle.setText(imageAndText.getAsTitle());
		holder.textTime.setText(imageAndText.getAsTime());
		holder.textDate.setText(imageAndText.getAsDate());
		holder.textContent.setText(imageAndText.getAsContent());
		return convertView;
	}

	@Override
	public int getCount() {
		// Row count follows the backing list passed to the constructor, so changes to that list
		// appear after notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
