/*
 * Volley image cache that prefers disk over memory. Bitmaps are written as PNG files in the given
 * directory, named by the URL's hashCode, and go to a 10 MB LruCache only when the file can't be
 * written or already exists. Reads try the file first, then memory.
 */
package com.sr.ansy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader.ImageCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCache implements ImageCache {
	private String path;
	private LruCache<String, Bitmap> mCache;

	public BitmapCache(String path) {
		this.path = path;
		Log.d("com.social.sec", "---->>> " + path);
		createDirectory(path);

		int maxSize = 10 * 1024 * 1024;// 内存缓存上限
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Entries are weighed in bytes (row bytes × height), so the limit is on pixel
				// memory rather than entry count; for example, a 100×100 ARGB_8888 bitmap weighs
				// 400 × 100 = 40,000.
				return value.getRowBytes() * value.getHeight();
			}

		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = getBitmapFromFile(url);
		if (bitmap == null) {
			bitmap = mCache.get(url);
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		boolean flag = saveBitmap(url, bitmap);
		if (!flag) {
			mCache.put(url, bitmap);
		}
	}

	public boolean saveBitmap(String url, Bitmap bitmap) {
		// Returns true only when a new file was written; an existing file is left untouched and
		// reported as false.
		File f = new File(path, getSaveName(url));
		if (!f.exists()) {
			try {
				FileOutputStream out = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	public String getSaveName(String url) {
		return String.valueOf(url.hashCode());
	}

	public Bitmap getBitmapFromFile(String url) {
		File file = new File(path, getSaveName(url));
		return BitmapFactory.decodeFile(file.getPath());
	}

	public static boolean createDirectory(String filePath) {
		if (filePath == null) {
			return false;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			// 目录不存在，创建该目录
			boolean success = file.mkdirs();
			return success;
		} else {
			return true;
		}
	}

}
