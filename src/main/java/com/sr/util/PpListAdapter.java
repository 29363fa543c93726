/*
 * Binds a list of PpClassInfoBean entries to rows that show each entry's name and, when it has an
 * image path, a remotely loaded icon. A tap on a row starts a screen chosen by the adapter's fixed
 * symbol value. getView reuses inflated rows through a ViewHolder kept in the view tag. Each tap
 * builds an Intent carrying the row's classId and className. Symbol 5 opens another PpListActivity
 * with symbol 1000 + position, and a symbol of 1000 or more centres the text, hides the icon and
 * opens the article list; symbols 7 to 999 and negative ones start nothing.
 */
package com.sr.util;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sr.R;
import com.sr.activity.PpAssistantQueryActivity;
import com.sr.activity.PpKnowableDetialsActivity;
import com.sr.activity.PpLawsDetialsActivity;
import com.sr.activity.PpListActivity;
import com.sr.activity.PpQuestionExamActivity;
import com.sr.activity.PpReferenceCasePagerActivity;
import com.sr.activity.RightTrendsListArticleActivity;
import com.sr.ansy.ImageLoader;
import com.sr.bean.PpClassInfoBean;

import java.util.List;

/**
 * 主类的ListView适配器
 */
public class PpListAdapter extends BaseAdapter {

	/**
	 * Used both to inflate rows and to start the target activities.
	 */
	private Context context;
	/**
	 * Stored by reference; rows are read from it by index, and its size is the row count.
	 */
	private List<PpClassInfoBean> list;
	private int symbol;// 标识是哪个模块，"0"：司法案例 "1"：法律查询 "2"：律师必知 "3":试题练习
	/**
	 * One loader per adapter, shared by every row.
	 */
	private ImageLoader mImageLoader;

	public PpListAdapter(Context context, List<PpClassInfoBean> list, int symbol) {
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
		// Returns null and getItemId returns 0 for every position; getView reads list directly by
		// index instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no row is free for reuse: inflate once and cache the three view
		// lookups in the tag so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.choice_row_main, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.choice_row_main_icon);
			holder.text = (TextView) convertView
					.findViewById(R.id.choice_row_main_text);
			holder.layout = convertView
					.findViewById(R.id.choice_row_main_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
    // Reset to the placeholder first, so a recycled row does not keep the previous entry's picture
    // while the new one loads, and rows without an image path show the placeholder.
    holder.icon.setImageResource(R.drawable.list_default);
		// A null or empty image path skips loading; the URL is the two StaticMember parts joined
		// directly with the path.
		if (list.get(position).getImgurl() != null
				&& list.get(position).getImgurl().length() != 0) {
	    mImageLoader.DisplayImage(StaticMember.URLPA + StaticMember.imageUrl
	        + list.get(position).getImgurl(), holder.icon, false);
		}

		holder.text.setText(list.get(position).getClassName());
		// symbol is fixed per adapter, so every row is hidden alike and nothing has to set the
		// icon back to VISIBLE. A symbol-5 child list opened at position p gets 1000 + p.
		if(symbol>=1000){
			holder.icon.setVisibility(View.INVISIBLE);
			holder.text.setGravity(Gravity.CENTER);
		}

		// A new listener is set on every bind, replacing the one from the row's previous use, so
		// the captured final position always matches the entry shown.
		holder.layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (symbol == 0) {
					intent.setClass(context,
							PpReferenceCasePagerActivity.class);
					intent.putExtra("classId", list.get(position).getClassID());
					intent
							.putExtra("className", list.get(position)
									.getClassName());
					context.startActivity(intent);
				} else if (symbol == 1) {
					intent.setClass(context, PpLawsDetialsActivity.class);
					intent.putExtra("classId", list.get(position).getClassID());
					intent
							.putExtra("className", list.get(position)
									.getClassName());
					context.startActivity(intent);
				} else if (symbol == 2) {
					intent.setClass(context, PpKnowableDetialsActivity.class);
					// Only this branch also passes the row index as nowNum.
					intent.putExtra("nowNum", position);
					intent.putExtra("classId", list.get(position).getClassID());
					intent
							.putExtra("className", list.get(position)
									.getClassName());
					context.startActivity(intent);
				} else if (symbol == 3) {
					intent.setClass(context, PpQuestionExamActivity.class);
					intent.putExtra("classId", list.get(position).getClassID());
					intent
							.putExtra("className", list.get(position)
									.getClassName());
					context.startActivity(intent);
				} else if (symbol == 4) {
					intent.setClass(context, PpAssistantQueryActivity.class);
					intent.putExtra("classId", list.get(position).getClassID());
					intent
							.putExtra("className", list.get(position)
									.getClassName());
					context.startActivity(intent);
				} else if (symbol == 5) {
					// Example: a tap on position 2 gives the child symbol 1002, which falls in the
					// >= 1000 branch below rather than 5, so the child list opens articles instead
					// of another list.
					intent.setClass(context, PpListActivity.class);
					intent.putExtra("classId", list.get(position).getClassID());
					intent
							.putExtra("className", list.get(position)
									.getClassName());
					// sub-lists are opened with symbol 1000 + position
					intent.putExtra("symbol", position+1000);
					context.startActivity(intent);
				} else if (symbol == 6) {
					// Same target and extras as symbol 1.
					intent.setClass(context, PpLawsDetialsActivity.class);
					intent.putExtra("classId", list.get(position).getClassID());
					intent.putExtra("className", list.get(position).getClassName());
					context.startActivity(intent);
				} else if(symbol>=1000){
					intent.setClass(context, RightTrendsListArticleActivity.class);
					intent.putExtra("classId", list.get(position).getClassID());
					intent.putExtra("className", list.get(position).getClassName());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		private View layout;
		private ImageView icon;
		private TextView text;
	}

}
