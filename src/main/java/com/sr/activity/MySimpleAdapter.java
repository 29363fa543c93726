/*
 * SimpleAdapter whose image binding sends values starting with "http" to the shared Volley
 * ImageLoader. Every other value goes to SimpleAdapter's own setViewImage, which takes a resource
 * id or URI given as text.
 */
package com.sr.activity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.sr.util.VolleyTool;

import java.util.List;
import java.util.Map;

/**
 * 收藏列表适配器。图片列可以是网络图片地址，也可以是图片资源id的文字。
 */
public class MySimpleAdapter extends SimpleAdapter {

	private Context context;

	public MySimpleAdapter(Context context, List<Map<String, String>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.context = context;
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		// A reused row first drops the request it made for its previous item.
		if (v.getTag() instanceof ImageLoader.ImageContainer) {
			((ImageLoader.ImageContainer) v.getTag()).cancelRequest();
			v.setTag(null);
		}
		if (value.startsWith("http")) {
			// The returned ImageContainer is kept as the view's tag, so the next rebind of this
			// view can cancel it; icon_photo shows while loading and after a failure.
			v.setTag(VolleyTool.getInstance(context).getmImageLoader().get(value,
					ImageLoader.getImageListener(v, R.drawable.icon_photo, R.drawable.icon_photo)));
		} else {
			super.setViewImage(v, value);
		}
	}
}
