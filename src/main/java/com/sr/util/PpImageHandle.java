/*
 * Loads images through a local cache: setBitMap first looks for the file under external storage.
 * If the file is missing, it downloads the image on a background thread, then shows and saves it
 * on the thread that called setBitMap. getImage, saveFile and getFile are the network, write and
 * read steps it uses, and each can also be called alone.
 */
package com.sr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片处理类
 * @catalog 工具类
 *
 */
public class PpImageHandle {
	
	/**
	 * 获取网络图片
	 * @param path		图片地址
	 * @return			获取的图片，无为null
	 */
	public static Bitmap getImage(String path){
		try {
			URL url=new URL(path);
			HttpURLConnection conn=(HttpURLConnection) url.openConnection();
			// Only the connect has a 5-second limit; any exception or a status other than 200
			// yields null.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
				InputStream inputStream = conn.getInputStream();
				return BitmapFactory.decodeStream(inputStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 保存图片
	 * @param bm			图片
	 * @param path			图片存放路径
	 * @param fileName		图片文件名
	 */
	public static void saveFile(Bitmap bm,String path,String fileName) {
		try{
			File dirFile =new File(path);
			if(!dirFile.exists()){
			dirFile.mkdirs();
		}
		// path and fileName are joined with no separator, so path must end with one.
		File myCaptureFile =new File(path + fileName);
		BufferedOutputStream bos =new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		// PNG is lossless, so the quality value 80 has no effect.
		bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
		bos.flush();
		bos.close();
		}catch(Exception e){
		e.printStackTrace();
		}
	}
	
	/**
	 * 获取本地图片
	 * @param path			图片文件路径
	 * @return				获取的图片，无为null
	 */
	public static Bitmap getFile(String path){
		File file=new File(path);
		if (file.exists()) {
			Bitmap bt=null ;
			try{
				bt = BitmapFactory.decodeFile(path);
			}catch(Exception e){
				e.printStackTrace();
			}
			return bt;
		}else{
			return null ;
		}
	}
	
	/**
	 * 显示图片，本地没有时从网络下载并保存到本地
	 * @param image			显示图片的控件
	 * @param url			图片文件名
	 */
	public static void setBitMap(final ImageView image,final String url){
		final String sdPath=android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
		// The cache file name is url up to its first dot, e.g. logo.png is cached as logo; url
		// must contain a dot, or substring throws.
		Bitmap bt=getFile(sdPath+"/"+StaticMember.ppSavePath+url.substring(0, url.indexOf(".")));
		if(bt==null){
			// Created on the calling thread, so handleMessage runs there; the caller needs a
			// Looper, as the main thread has, which also lets it update the ImageView.
			final Handler handler=new Handler()
			{
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Bitmap bt=(Bitmap) msg.obj;
					// A failed download leaves the ImageView unchanged and saves nothing, so the
					// next call tries the network again.
					if(bt!=null){
						image.setImageBitmap(bt);
						saveFile(bt,sdPath+"/"+StaticMember.ppSavePath,url.substring(0,url.indexOf(".")));
					}
				}
			};
			new Thread(){
				@Override
				public void run() {
					super.run();
					Bitmap btInternet=getImage(StaticMember.URLPA+StaticMember.imageUrl+(url));
					System.out.println("PP"+"图片地址:"+StaticMember.URLPA+StaticMember.imageUrl+url);
					Message message=new Message();
					message.obj=btInternet;
					handler.sendMessage(message);
					
				}
			}.start();
		}else{
			System.out.println("本地存在了");
			image.setImageBitmap(bt);
		}
	}
}
