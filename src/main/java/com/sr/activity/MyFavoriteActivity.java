/*
 * Shows the logged-in user's saved favorites from the local database as a list, opens a detail
 * screen for a tapped entry, and deletes an entry after a confirming dialog on long press.
 * setListData fills two index-aligned lists: myList holds the beans and listData holds one
 * key-to-text map per bean for the adapter. Clicks and deletes use the list position to index both
 * lists, so any change must keep them in the same order. The bottom bar switches to other screens;
 * home and more finish this one, search does not.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.sr.bean.MyFavoriteBean;
import com.sr.util.ApplicationList;
import com.sr.util.DataBaseHelper;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFavoriteActivity extends Activity {

	/**
	 * One map per favorite with keys from, title, content, date and image, in the same order as
	 * myList; the adapter binds rows from these keys.
	 */
	private List<Map<String, String>> listData = null;
	private MySimpleAdapter adapter = null;
	private ListView listView;
	private DataBaseHelper dbHelper;
	/**
	 * Beans in the same order as listData, so a list view position picks the matching bean for
	 * navigation and deletion.
	 */
	private List<MyFavoriteBean> myList;

	private Button main_home, main_collect, main_more, main_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_favorite);
		ApplicationList.getInstance().addActivity(this);// 添加到集合

		listView = (ListView) this.findViewById(R.id.vlist);
		
		/*
		 * 底部栏
		 * */
		main_home = (Button) this.findViewById(R.id.main_home);
		main_collect = (Button) this.findViewById(R.id.main_collect);
		// The collect button is shown pressed because this screen is the favorites tab.
		main_collect.setBackgroundResource(R.drawable.person_pressed);//底部栏按钮状态
		main_more = (Button) this.findViewById(R.id.main_more);
		main_search = (Button) this.findViewById(R.id.main_search);

		// Must run before the adapter is built, because it creates listData and myList.
		setListData();
		// The key array and the view id array pair by index: "from" fills my_favorite_text_from,
		// and so on through "image" to my_favorite_img.
		adapter = new MySimpleAdapter(this, listData, R.layout.my_favorite_list,
				new String[] { "from", "title", "content", "date", "image" }, new int[] {
						R.id.my_favorite_text_from, R.id.my_favorite_text_title,
						R.id.my_favorite_text_content, R.id.my_favorite_text_date, R.id.my_favorite_img });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyFavoriteBean bean = myList.get(position);
				Intent intent = new Intent();
				// The bean id picks the detail screen: TEXTFAVORITE opens the text display,
				// PICFAVORITE the picture detail, and any other value the video detail.
				if (myList.get(position).getId() == StaticMember.TEXTFAVORITE) {
					intent.setClass(MyFavoriteActivity.this, MyFavoriteTextDisplayActivity.class);
				} else if (myList.get(position).getId() == StaticMember.PICFAVORITE) {
					intent.setClass(MyFavoriteActivity.this, ArbitrateSubjectPicDetailActivity.class);
				} else {
					intent.setClass(MyFavoriteActivity.this, ArbitrateSubjectVedioDetailActivity.class);
				}
				// Every bean field is passed on; the text display reads only title, from and
				// content.
				Bundle bundle = new Bundle();
				bundle.putString("title", myList.get(position).getTitle());
				bundle.putInt("id", myList.get(position).getId());
				bundle.putString("vedio", myList.get(position).getVideo());
				bundle.putString("time", myList.get(position).getTime());
				bundle.putString("image", myList.get(position).getImage());
				bundle.putString("from", myList.get(position).getFrom());
				bundle.putString("date", myList.get(position).getDate());
				bundle.putString("content", myList.get(position).getContent());
				bundle.putInt("userid", myList.get(position).getUserid());
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				
				Dialog delDia = new AlertDialog.Builder(MyFavoriteActivity.this)
						.setTitle(getString(R.string.my_favorite_del_msg_title))
						.setMessage(getString(R.string.my_favorite_del_msg))
						.setPositiveButton(getString(R.string.my_favorite_del_yes), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dia, int which) {
								dia.dismiss();
								// Deletes in a fixed order: the database row, then the bean, then
								// the map at the same position, so both lists stay aligned before
								// the adapter refreshes.
								MyFavoriteBean bean = myList.get(position);
								DataBaseHelper dbhelper = new DataBaseHelper(MyFavoriteActivity.this);
								dbhelper.deleteData(myList.get(position));
								myList.remove(position);
								listData.remove(position);
								adapter.notifyDataSetChanged();
							}
						}).setNegativeButton(getString(R.string.my_favorite_del_no), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dia, int which) {
								dia.dismiss();
							}
						}).create();
				delDia.show();

				// Returning true consumes the long press, so the same touch does not also fire
				// onItemClick.
				return true;
			}
		});

		Button back_btn = (Button) this.findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyFavoriteActivity.this.finish();
			}
		});

		listen();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 设置数据
	 * */
	private void setListData() {
		listData = new ArrayList<Map<String, String>>();
		myList = new ArrayList<MyFavoriteBean>();
		myList = getMyFavoriteList();
		for (int i = 0; i < myList.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("from", myList.get(i).getFrom());
			map.put("title", myList.get(i).getTitle());
			map.put("content", myList.get(i).getContent());
			map.put("date", myList.get(i).getDate());
			// Entries with an empty image get the default icon's resource id as a string, so every
			// row has a value for the image column.
			if (myList.get(i).getImage().equals("")) {
				map.put("image", String.valueOf(R.drawable.icon_photo));
			} else {
				map.put("image", myList.get(i).getImage());
			}
			listData.add(map);
		}
	}

	/**
	 * 获得我的收藏列表
	 * */
	private List<MyFavoriteBean> getMyFavoriteList() {
		List<MyFavoriteBean> list = new ArrayList<MyFavoriteBean>();
		dbHelper = new DataBaseHelper(this);
		// Loads the rows stored for the current login id and StaticMember.LocalApp and copies them
		// into a new list owned by this screen.
		list.addAll(dbHelper.getDataById(StaticMember.loginID, StaticMember.LocalApp));
		return list;
	}

	/**
	 * 监听
	 * */
	private void listen() {
		main_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyFavoriteActivity.this, HomeActivity.class);
				startActivity(intent);
				// Finishing here lets home replace this screen instead of stacking on top of it.
				finish();
			}
		});

		main_collect.setOnClickListener(new View.OnClickListener() {

			// Left empty because this screen is already the favorites tab.
			@Override
			public void onClick(View v) {

			}
		});

		main_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyFavoriteActivity.this, MoreActivity.class);
				startActivity(intent);
				finish();
			}
		});

		main_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyFavoriteActivity.this, SearchActivity.class);
				// Unlike home and more, search keeps this screen underneath it.
				startActivity(intent);
			}
		});

	}

}
