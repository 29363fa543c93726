/*
 * Keeps a single lazily created Volley request queue and image loader for the process, with the
 * loader caching bitmaps through BitmapCache under an app cache directory, and exposes the cache
 * paths it uses.
 */
package com.sr.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.sr.ansy.BitmapCache;

import java.io.File;

public class VolleyTool {

	private RequestQueue mRequestQueue;
	private static VolleyTool mInstance = null;
	private ImageLoader mImageLoader;
	private Context appContext;

	/**
	 * appContext must be assigned before getImageCachePath runs, because that method reads it.
	 */
	private VolleyTool(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
		appContext = context.getApplicationContext();
		mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache(getImageCachePath()));
		Log.i("wgsb",getImageCachePath());
	}

	/**
	 * The first caller's context builds the instance, and contexts passed on later calls are
	 * ignored.
	 */
	public static VolleyTool getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new VolleyTool(context);
		}
		return mInstance;
	}

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}
	
	private String getImageCachePath(){
		// Falls back to internal storage when external storage is not mounted, giving
		// <data>/data/<package>/cache/ instead of <external>/Android/data/<package>/cache/.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return Environment.getDataDirectory().getAbsolutePath()+"/data/"+appContext.getPackageName()+"/cache/";
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+appContext.getPackageName()+"/cache/";
	}
	
	/**
	 * Makes the same storage choice as the image path, with an extra "s/" level.
	 */
	public String getStringCachePath(){
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return Environment.getDataDirectory().getAbsolutePath()+"/data/"+appContext.getPackageName()+"/cache/s/";
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+appContext.getPackageName()+"/cache/s/";
	}
	
	public File getStringCacheFile(){
		// Only builds the File object and does not create the directory.
		return new File(getStringCachePath());
	}

}
