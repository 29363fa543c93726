/*
 * Shows one plain TextView row per PpAreaBean, built in code rather than inflated. The adapter
 * reads the owner's list directly, so its count, items and rows always follow the list as it now
 * stands.
 */
package com.sr.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sr.bean.PpAreaBean;

import java.util.List;

/**
 * 首页选择地区对话框的列表适配器，每行显示地区名
 */
public class PpMainAreaListAdapter extends BaseAdapter {

	private Context context;
	private List<PpAreaBean> list;

	/**
	 * The list is kept by reference; the owner changes it and then calls notifyDataSetChanged.
	 */
	public PpMainAreaListAdapter(Context context, List<PpAreaBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		// A row is built only when the ListView has none to recycle; a reused row keeps its
		// styling, so only its text is reset below.
		if (convertView == null) {
			text = new TextView(context);
			text.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			text.setGravity(Gravity.CENTER_VERTICAL);
			// Padding is in pixels while setTextSize uses sp, so the padding does not scale with
			// screen density.
			text.setPadding(30, 25, 30, 25);
			text.setTextSize(18);
			text.setTextColor(Color.BLACK);
		} else {
			text = (TextView) convertView;
		}
		text.setText(list.get(position).getAreaName());
		return text;
	}
}
