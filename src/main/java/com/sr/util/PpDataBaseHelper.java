package com.sr.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 *
 */
public class PpDataBaseHelper extends SQLiteOpenHelper{

	/**
	 * 创建数据库、表
	 * @param context				context
	 * @param name					数据库名字
	 * @param factory				factory
	 * @param version				版本号
	 */
	public PpDataBaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public PpDataBaseHelper(Context context,String name){
		// Version 2 is used by every caller; raising it makes existing databases run onUpgrade.
		this(context,name,2);
	}
	
	public PpDataBaseHelper(Context context, String name,int version){
		this(context,name,null,version);
	}

	/**
	 * @description 新建表
	 * @param db					数据库
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is new and builds both tables at the current version.
		db.execSQL("create table areaInfo (id INTEGER PRIMARY KEY," +
				"parentAreaId INTEGER,areaId INTEGER," +
				"areaName TEXT,areaIp TEXT,openUp INTEGER)");
		db.execSQL(
				"create table pushArticle (id INTEGER PRIMARY KEY,pushId TEXT,"
				+ "articleId TEXT,articleTitle TEXT,"
				+ "articleContent TEXT,"
				+ "articleDate TEXT)");
	}
	
	/**
	 * @description 更新表
	 * @param db					数据库
	 * @param oldVersion			旧版本号
	 * @param newVersion			新版本号
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade leaves areaInfo and its rows untouched and only creates pushArticle.
		db.execSQL("create table pushArticle (id INTEGER PRIMARY KEY,pushId TEXT,"
				+ "articleId TEXT,articleTitle TEXT,"
				+ "articleContent TEXT,"
				+ "articleDate TEXT)");
	}
}
