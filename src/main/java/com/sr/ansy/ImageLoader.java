/*
 * Thin adapter: the constructor takes the loader from VolleyTool once, and DisplayImage passes
 * each request to it with a listener that puts the bitmap on the view.
 */
package com.sr.ansy;

import android.content.Context;
import android.widget.ImageView;

import com.sr.util.VolleyTool;

/**
 * Loads a picture into an ImageView asynchronously through the shared Volley image loader and its
 * BitmapCache. The view keeps its current picture when loading fails.
 */
public class ImageLoader {

	private com.android.volley.toolbox.ImageLoader mImageLoader;

	public ImageLoader(Context context) {
		mImageLoader = VolleyTool.getInstance(context).getmImageLoader();
	}

	/**
	 * Must be called on the main thread. The flag is unused; every caller passes false.
	 */
	public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
		// With 0 for both resource ids, no placeholder is set while the request is pending.
		mImageLoader.get(url, com.android.volley.toolbox.ImageLoader.getImageListener(imageView, 0, 0));
	}
}
