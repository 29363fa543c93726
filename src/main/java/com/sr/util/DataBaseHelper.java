/*
 * Keeps users' favorites in the localfavorite table of a local SQLite file, favorite.db. Each
 * public method opens its own database handle and closes it before returning. A favorite is
 * identified by seven columns together: userId, appstate, title, content, date, favoriteid and
 * image. doRecord, both check methods and deleteData all match on that same set, while fromid,
 * video and time are stored but never compared. doRecord relies on doCheckRecord to skip
 * duplicates, and each shows a toast, one for success and one for an existing entry.
 */
package com.sr.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.sr.bean.MyFavoriteBean;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

	private Context context;
	
	public DataBaseHelper(Context context) {
		// Schema version 1; raising it runs onUpgrade, which drops the table and with it every
		// saved favorite.
		super(context,"favorite.db",null,1);
		this.context = context;
	}

	private void createTable(SQLiteDatabase db){
		String table1 = "CREATE TABLE IF NOT EXISTS localfavorite ("+
				"ID INTEGER PRIMARY KEY, "+
				"userId INTEGER, "+
				"fromid TEXT, "+
				"favoriteid INTEGER, "+
				"appstate TEXT, "+
				"title TEXT, "+
				"image TEXT, "+
				"time TEXT, "+
				"content TEXT, "+
				"date TEXT, "+
				"video TEXT);";
		
		try{
			db.execSQL(table1);
		}catch(SQLException ex){
			ex.printStackTrace();
		}
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS  localfavorite");
		createTable(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * 添加收藏
	 * @param myFav 收藏对象
	 */
	public void doRecord(MyFavoriteBean myFav){
		// The duplicate check closes its own handle before this one opens; when it finds a match
		// it has already shown the duplicate toast, so nothing more happens here.
		if(!doCheckRecord(myFav)){
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("userId", myFav.getUserid());
			values.put("appstate", myFav.getAppstate());
			values.put("fromid", myFav.getFrom());
			values.put("favoriteid",myFav.getId());
			values.put("title", myFav.getTitle());
			values.put("video", myFav.getVideo());
			values.put("content", myFav.getContent());
			values.put("date", myFav.getDate());
			values.put("image", myFav.getImage());
			values.put("time", myFav.getTime());
			db.insert("localfavorite", null, values);
			db.close();
			Toast.makeText(context,"收藏成功！",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 通过用户id获取本地收藏
	 * @param userId 用户id
	 * @return list
	 */
	public List<MyFavoriteBean> getDataById(int userId,String appstate){
		List<MyFavoriteBean> list = new ArrayList<MyFavoriteBean>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("localfavorite", new String[]{"userId","fromid","favoriteid","appstate","title","image","content","date","video","time"},
				"userId=? and appstate=?", new String[]{userId+"",appstate+""}, null, null, null);
		// An empty result skips the loop and returns an empty list, never null.
		if(cursor.moveToFirst()){
			do{
				MyFavoriteBean favrovite = new MyFavoriteBean();
				favrovite.setUserid(cursor.getInt(cursor.getColumnIndex("userId")));
				favrovite.setAppstate(cursor.getString(cursor.getColumnIndex("appstate")));
				favrovite.setFrom(cursor.getString(cursor.getColumnIndex("fromid")));
				favrovite.setId(cursor.getInt(cursor.getColumnIndex("favoriteid")));
				favrovite.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				favrovite.setContent(cursor.getString(cursor.getColumnIndex("content")));
				favrovite.setImage(cursor.getString(cursor.getColumnIndex("image")));
				favrovite.setDate(cursor.getString(cursor.getColumnIndex("date")));
				favrovite.setVideo(cursor.getString(cursor.getColumnIndex("video")));
				favrovite.setTime(cursor.getString(cursor.getColumnIndex("time")));
				list.add(favrovite);
			}while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	} 
	
	/**
	 * 是否已经收藏
	 * @return
	 */
	public boolean doCheckRecord(MyFavoriteBean myFav){
		SQLiteDatabase db = getReadableDatabase();
		// All seven values must match exactly; e.g. the same title saved with a different date
		// counts as a new favorite.
		String where = "userId=? and appstate=? and title=? and content=? and date=? and favoriteid=? and image=?";
		Cursor cursor = db.query("localfavorite", new String[]{"userId","fromid","favoriteid","appstate","title","image","content","date","video","time"},
				where, new String[]{myFav.getUserid()+"",myFav.getAppstate(),myFav.getTitle(),myFav.getContent(),myFav.getDate(),myFav.getId()+"",myFav.getImage()}, null, null, null); 
		if(cursor.moveToFirst()){
			cursor.close();
			db.close();
			// The toast is shown from here, so callers get the duplicate message just by checking;
			// doCheckRecordArticle runs the same query without it.
			Toast.makeText(context,"该收藏已存在，请不要重复收藏！",Toast.LENGTH_SHORT).show();
			return true;
		}else{
			cursor.close();
			db.close();
			return false;
		}
	}
	
	/**
	 * 是否已经收藏（专为刷新文章列表设置）
	 * @param myFav
	 * @return
	 */
	public boolean doCheckRecordArticle(MyFavoriteBean myFav){
		SQLiteDatabase db = getReadableDatabase();
		String where = "userId=? and appstate=? and title=? and content=? and date=? and favoriteid=? and image=?";
		Cursor cursor = db.query("localfavorite", new String[]{"userId","fromid","favoriteid","appstate","title","image","content","date","video","time"},
				where, new String[]{myFav.getUserid()+"",myFav.getAppstate(),myFav.getTitle(),myFav.getContent(),myFav.getDate(),myFav.getId()+"",myFav.getImage()}, null, null, null); 
		if(cursor.moveToFirst()){
			cursor.close();
			db.close();
			return true;
		}else{
			cursor.close();
			db.close();
			return false;
		}
	}
	
	/**
	 * 删除收藏
	 * @param myFav
	 */
	public void deleteData(MyFavoriteBean myFav){
		SQLiteDatabase db = getWritableDatabase();
		String where = "userId=? and appstate=? and title=? and content=? and date=? and favoriteid=? and image=?";
		// Removes every row equal on the seven identifying columns; since doRecord skips
		// duplicates, that is normally one row.
		db.delete("localfavorite", where, new String[]{myFav.getUserid()+"",myFav.getAppstate(),myFav.getTitle(),myFav.getContent(),myFav.getDate(),myFav.getId()+"",myFav.getImage()});
		db.close();
	}
}
