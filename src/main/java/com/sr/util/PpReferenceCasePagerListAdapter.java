/*
 * Lists PpAboutInfoBean titles in rows built in code. A tap on a row starts
 * PpReferenceCaseDetialsActivity with that row's article id and the className given at
 * construction, which is the same for every row. Entries are read from the shared list both when a
 * row is bound and when it is tapped.
 */
package com.sr.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sr.activity.PpReferenceCaseDetialsActivity;
import com.sr.bean.PpAboutInfoBean;

import java.util.List;

/**
 * 参考案例列表适配器，每行显示案例标题，点击打开案例详情
 */
public class PpReferenceCasePagerListAdapter extends BaseAdapter {

	private Context context;
	private List<PpAboutInfoBean> list;
	private String className;

	/**
	 * The list is kept by reference; the owner adds pages to it and calls notifyDataSetChanged.
	 */
	public PpReferenceCasePagerListAdapter(Context context, List<PpAboutInfoBean> list, String className) {
		this.context = context;
		this.list = list;
		this.className = className;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView text;
		// Styling is set once, when a row is new; a recycled row keeps it and only gets new text
		// and a new listener.
		if (convertView == null) {
			text = new TextView(context);
			text.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			text.setGravity(Gravity.CENTER_VERTICAL);
			text.setPadding(30, 25, 30, 25);
			text.setTextSize(16);
			text.setTextColor(Color.BLACK);
		} else {
			text = (TextView) convertView;
		}
		text.setText(list.get(position).getTitle());
		// Set on every bind so a reused row opens its current article.
		text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The click reads list.get(position) at tap time, so it gets whatever entry is at
				// that index if the owner has changed the list since the row was bound.
				intent.setClass(context, PpReferenceCaseDetialsActivity.class);
				// The detail screen reads the article id as a String under "classId".
				intent.putExtra("classId", list.get(position).getArticleId());
				// className is passed on unchanged; this adapter never reads it.
				intent.putExtra("className", className);
				context.startActivity(intent);
			}
		});
		return text;
	}
}
