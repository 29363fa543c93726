/*
 * Static helpers over the local SQLite database named "area", which holds two tables: areaInfo for
 * local arbitration commissions and pushArticle for pushed articles. Every method opens its own
 * PpDataBaseHelper, gets a writable database, does one batch of work and closes the database
 * before returning, so no connection is shared between calls. Area rows store the IP
 * Base64-encoded and the query methods decode it back, so area rows must be written through insert
 * for the reads to work. Queries map each cursor row onto a new bean, in the order the cursor
 * returns them.
 */
package com.sr.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.sr.bean.PpAreaBean;
import com.sr.bean.PushArticleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地方仲裁委SQLite
 * @catalog 数据库操作
 *
 */
public class PpAreaSQLite {
	
	/**
	 * 添加地方仲裁委数据
	 * @param context			上下文
	 * @param list				数据
	 * @return					最后插入的行ID，失败为-1
	 */
	public static long insert(Context context,List<PpAreaBean> list){
		// Opens version 2 of the database; the helper's onCreate creates both tables on first
		// open.
		PpDataBaseHelper dataBaseHelper=new PpDataBaseHelper(context,"area");
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		// Stays -1 when the list is empty; otherwise it holds only the row id of the last insert,
		// so a failed earlier row is not reported.
		long num=-1;
		for(int i=0;i<list.size();i++){
			ContentValues cv=new ContentValues();
			cv.put("parentAreaId", list.get(i).getParentID());
			cv.put("areaId", list.get(i).getAreaID());
			cv.put("areaName", list.get(i).getAreaName());
			cv.put("openUp", list.get(i).getOpenUp());
			// Stored Base64-encoded; getBytes uses the platform default charset, and the query
			// methods turn the decoded bytes back with new String the same way.
			cv.put("areaIp", Base64.encodeToString(list.get(i).getIP().getBytes(),Base64.DEFAULT));
			// Each row is inserted on its own, without a transaction or duplicate check, so
			// inserting the same list twice stores every area twice.
			num=db.insert("areaInfo", null, cv);
		}

		db.close();
		return num;
	}
	
	/**
	 * 删除地方仲裁委数据
	 * @param context			上下文
	 * @return					删除成功条数
	 */
	public static int delete(Context context){
		PpDataBaseHelper dataBaseHelper=new PpDataBaseHelper(context,"area");
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		// The where clause "1" is true for every row, so the whole table is cleared and the number
		// of deleted rows is returned.
		int i=db.delete("areaInfo", "1", new String[]{});
		db.close();
		return i;
	}
	
	/**
	 * 查询地方仲裁委数据
	 * @param context			上下文
	 * @param parentId			父地方仲裁委ID
	 * @return					查询到的数据
	 */
	public static List<PpAreaBean> quertAreas(Context context,int parentId){
		PpDataBaseHelper dataBaseHelper=new PpDataBaseHelper(context,"area");
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		List<PpAreaBean> list=new ArrayList<PpAreaBean>();
		String sql="SELECT * FROM areaInfo where parentAreaId = ?";
		// The int id is bound as a string; the INTEGER affinity of parentAreaId lets it still
		// match numerically.
		Cursor cursor=db.rawQuery(sql, new String[]{parentId+""});
		
		while(cursor.moveToNext()){
			PpAreaBean bean=new PpAreaBean();
			bean.setAreaID(cursor.getInt(cursor.getColumnIndex("areaId")));
			bean.setOpenUp(cursor.getInt(cursor.getColumnIndex("openUp")));
			bean.setParentID(cursor.getInt(cursor.getColumnIndex("parentAreaId")));
			bean.setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
			// Reverses the Base64 encoding applied in insert to recover the plain IP string.
			bean.setIP(new String(Base64.decode(cursor.getString(cursor.getColumnIndex("areaIp")), Base64.DEFAULT)));
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 按名字查询地方仲裁委数据
	 * @param context			上下文
	 * @param areaName			地方仲裁委名字
	 * @return					查询到的数据
	 */
	public static List<PpAreaBean> quertAreasByName(Context context,String areaName){
		PpDataBaseHelper dataBaseHelper=new PpDataBaseHelper(context,"area");
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		List<PpAreaBean> list=new ArrayList<PpAreaBean>();
		String sql="SELECT * FROM areaInfo where areaName = ?";
		// Exact, case-sensitive match on the whole name; an empty list means no area has that
		// name.
		Cursor cursor=db.rawQuery(sql, new String[]{areaName});
		
		while(cursor.moveToNext()){
			PpAreaBean bean=new PpAreaBean();
			bean.setAreaID(cursor.getInt(cursor.getColumnIndex("areaId")));
			bean.setOpenUp(cursor.getInt(cursor.getColumnIndex("openUp")));
			bean.setParentID(cursor.getInt(cursor.getColumnIndex("parentAreaId")));
			bean.setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
			bean.setIP(new String(Base64.decode(cursor.getString(cursor.getColumnIndex("areaIp")), Base64.DEFAULT)));
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 添加推送文章
	 * @param context			上下文
	 * @param list				文章数据
	 * @return					最后插入的行ID，失败为-1
	 */
	public static long insertPushInfo(Context context,List<PushArticleBean> list){
		PpDataBaseHelper dataBaseHelper=new PpDataBaseHelper(context,"area");
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		// Same return rule as insert: -1 for an empty list, otherwise the id of the last inserted
		// row.
		long num=-1;
		for(int i=0;i<list.size();i++){
			ContentValues cv=new ContentValues();
			cv.put("pushId", list.get(i).getPushId());
			cv.put("articleId", list.get(i).getArticleId());
			cv.put("articleTitle", list.get(i).getArticleTitle());
			cv.put("articleContent", list.get(i).getArticleContent());
			cv.put("articleDate", list.get(i).getArticleDate());
			num=db.insert("pushArticle", null, cv);
		}
		db.close();
		return num;
	}
	
	/**
	 * 删除推送文章
	 * @param context			上下文
	 * @param articleId			文章ID
	 * @param pushId			推送ID
	 * @return					删除条数
	 */
	public static int deleteArticleById(Context context,String articleId,String pushId){
		PpDataBaseHelper dataBaseHelper=new PpDataBaseHelper(context,"area");
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		// Only rows matching both ids are removed; returns 0 when none match.
		int affect= db.delete("pushArticle", "articleId=? AND pushId=?", new String[]{articleId,pushId});
		db.close();
		return affect;
	}
	
	/**
	 * 一页查找推送的文章
	 * @param context			上下文
	 * @param normalId			普通分享ID
	 * @param socialId			社会监督ID
	 * @param pageNow			当前页
	 * @return					查到的列表
	 */
	public static List<PushArticleBean> quertPushArticle(Context context,String normalId,String socialId,int pageNow){
		PpDataBaseHelper dataBaseHelper=new PpDataBaseHelper(context,"area");
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		List<PushArticleBean> list=new ArrayList<PushArticleBean>();
		Cursor cursor=null;
		// A null or empty socialId drops the second pushId condition, so only normalId articles
		// are read.
		if(socialId!=null&&socialId.length()!=0){
			// Pages hold 8 rows and pageNow counts from 1: pageNow 3 gives offset 16, so rows 17
			// to 24 are returned, in the order SQLite yields them.
			String sql="SELECT * FROM pushArticle where pushId=? or pushId=? limit 8 offset "+(pageNow-1)*8;
			cursor=db.rawQuery(sql, new String[]{normalId,socialId});
		}else{
			String sql="SELECT * FROM pushArticle where pushId=? limit 8 offset "+(pageNow-1)*8;
			cursor=db.rawQuery(sql, new String[]{normalId});
		}
		
		while(cursor.moveToNext()){
			PushArticleBean bean=new PushArticleBean();
			bean.setPushId(cursor.getString(cursor.getColumnIndex("pushId")));
			bean.setArticleId(cursor.getString(cursor.getColumnIndex("articleId")));
			bean.setArticleTitle(cursor.getString(cursor.getColumnIndex("articleTitle")));
			bean.setArticleContent(cursor.getString(cursor.getColumnIndex("articleContent")));
			bean.setArticleDate(cursor.getString(cursor.getColumnIndex("articleDate")));
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 查询所有的推送文章
	 * @param context			上下文
	 * @param normalId			普通分享ID
	 * @param socialId			社会监督ID
	 * @return					查到的列表
	 */
	public static List<PushArticleBean> quertAllPushArticle(Context context,String normalId,String socialId){
		PpDataBaseHelper dataBaseHelper=new PpDataBaseHelper(context,"area");
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		List<PushArticleBean> list=new ArrayList<PushArticleBean>();
		Cursor cursor=null;
		// Same pushId filter as quertPushArticle, but every matching row is returned without
		// paging.
		if(socialId!=null&&socialId.length()!=0){
			String sql="SELECT * FROM pushArticle where pushId=? or pushId=? ";
			cursor=db.rawQuery(sql, new String[]{normalId,socialId});
		}else{
			String sql="SELECT * FROM pushArticle where pushId=? ";
			cursor=db.rawQuery(sql, new String[]{normalId});
		}
		while(cursor.moveToNext()){
			PushArticleBean bean=new PushArticleBean();
			bean.setPushId(cursor.getString(cursor.getColumnIndex("pushId")));
			bean.setArticleId(cursor.getString(cursor.getColumnIndex("articleId")));
			bean.setArticleTitle(cursor.getString(cursor.getColumnIndex("articleTitle")));
			bean.setArticleContent(cursor.getString(cursor.getColumnIndex("articleContent")));
			bean.setArticleDate(cursor.getString(cursor.getColumnIndex("articleDate")));
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}
}
