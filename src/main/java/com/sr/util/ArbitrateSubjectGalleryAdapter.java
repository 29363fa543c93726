/*
 * Feeds a Gallery one full-size image per URL in StaticMember.ArbitrateSubjectImages. The count
 * and items come from that array, and getView builds a stretched ImageView that the shared Volley
 * ImageLoader fills when the image arrives.
 */
package com.sr.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/**
 * 专题轮播图适配器，图片地址取自StaticMember.ArbitrateSubjectImages
 */
@SuppressWarnings("deprecation")
public class ArbitrateSubjectGalleryAdapter extends BaseAdapter {

	private Context context;

	public ArbitrateSubjectGalleryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return StaticMember.ArbitrateSubjectImages.length;
	}

	@Override
	public Object getItem(int position) {
		return StaticMember.ArbitrateSubjectImages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call and convertView is ignored; the zero resource ids
		// passed below mean no placeholder or error image is set.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		VolleyTool.getInstance(context).getmImageLoader().get(
				StaticMember.ArbitrateSubjectImages[position],
				ImageLoader.getImageListener(imageView, 0, 0));
		return imageView;
	}
}
