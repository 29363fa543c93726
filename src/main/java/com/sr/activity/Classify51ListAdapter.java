/*
 * A list adapter for apps: each row shows an icon loaded with Volley's ImageLoader, along with the
 * name, subtitle, size and description. Each row also shows either a download button or an open
 * button, depending on whether Start51SR.checkInstalled reports the bean's package as installed.
 * Download opens a PpSimulateDialog with the bean's URL, and open starts the package's launch
 * intent. Rows reuse their views through a ViewHolder stored in the view's tag.
 */
package com.sr.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.sr.bean.Classify51Bean;
import com.sr.util.PpSimulateDialog;
import com.sr.util.Start51SR;
import com.sr.util.StaticMember;
import com.sr.util.VolleyTool;

import java.util.List;

public class Classify51ListAdapter extends BaseAdapter {

	/**
	 * Icon file names are appended straight onto this base in getView, so it has to end with a
	 * slash.
	 */
	public static String IMGPath = StaticMember.local("http://203.0.113.10:9880/51SOCIALSECURITYPORT/Admin/android/");
	private Context context;
	private List<Classify51Bean> list;

	public Classify51ListAdapter(Context context, List<Classify51Bean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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

	/**
	 * i is final so that the click listeners created below can capture it. Because the listeners
	 * are replaced on every bind, a recycled row never acts on the position it showed before.
	 */
	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.classify_51_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.classify_51_name);
			holder.tv_sub = (TextView) convertView.findViewById(R.id.classify_51_sub);
			holder.iv = (ImageView) convertView.findViewById(R.id.classify_51_icon);
			holder.tv_size = (TextView) convertView.findViewById(R.id.classify_51_size);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.down_btn = (Button) convertView.findViewById(R.id.classify_51_down_btn);
			holder.open_btn = (Button) convertView.findViewById(R.id.classify_51_down_btn1);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//如果图片加载失败，则会显示失败图
		ImageListener listener = ImageLoader.getImageListener(holder.iv, R.drawable.default_img, R.drawable.default_error);
		// 150, 150 are the largest width and height requested from the loader for the icon.
		VolleyTool.getInstance(context).getmImageLoader().get(IMGPath+list.get(i).getIcon(), listener, 150, 150);
		holder.tv_name.setText(list.get(i).getName());
		holder.tv_sub.setText(list.get(i).getSub());
		holder.tv_size.setText("大小： "+list.get(i).getSize());
		holder.content.setText(list.get(i).getContent());
		// Install state is checked on each bind, and both buttons are set every time so that a
		// recycled row does not keep the previous row's state. INVISIBLE keeps the hidden button's
		// space in the layout.
		if (Start51SR.checkInstalled(context, list.get(i).getPackageName())) {
			holder.down_btn.setVisibility(View.INVISIBLE);
			holder.open_btn.setVisibility(View.VISIBLE);
		} else {
			holder.open_btn.setVisibility(View.INVISIBLE);
			holder.down_btn.setVisibility(View.VISIBLE);
		}

		holder.down_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String apkUrl = list.get(i).getUrl();
				new PpSimulateDialog().showDownDialog(context, "下载"+list.get(i).getName(), //标题
						new String[]{"下载", "取消"},	//按钮文字
						apkUrl);
			}

		});

		holder.open_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PackageManager packageManager = context.getPackageManager();
				/** 
				 * 利用PackageManager的 getLaunchIntentForPackage(String packagename)
				 * packageName 为需要打开应用程序的包名；
				 * 返回一个可以打开该应用程序的Intent，如果没有则返回null
				 */ 
				Intent intent = packageManager
				.getLaunchIntentForPackage(list.get(i).getPackageName());
				// If the package has no launchable activity, the intent is null and the click does
				// nothing.
				if (intent != null) {
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private ImageView iv;
		private TextView tv_name;
		private TextView tv_sub;
		private TextView tv_size;
		private TextView content;
		private Button down_btn;
		private Button open_btn;

	}

}
