/*
 * Presents a user-center menu built from four string resources. Each row position opens favorites,
 * login, password change or user info, and the last two require a local account login. A bottom
 * tab bar switches to the home, favorites or more screens and finishes this one. onResume closes
 * the screen whenever none of the three account kinds is logged in.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sr.util.AccountTool;
import com.sr.util.ApplicationList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreUserCenterActivity extends Activity
{
	private ListView listView;
	private Button back_btn, main_home, main_person, main_collect, main_more;
	private List<Map<String, String>> listData = null;
	/**
	 * Array order fixes the row positions 0 to 3 that the item click handler tests, so reordering
	 * entries needs matching changes there.
	 */
	private int[] id = { R.string.more_allfavorite, R.string.more_login, R.string.more_modifypwd, R.string.userinfo_center };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_usercenter);
		ApplicationList.getInstance().addActivity(this);

		listView = (ListView) findViewById(R.id.more_usercenter_listview);
		back_btn = (Button) findViewById(R.id.more_usercenter_back_btn);

		main_home = (Button) findViewById(R.id.main_home);
		main_person = (Button) findViewById(R.id.main_person);
		main_collect = (Button) findViewById(R.id.main_collect);
		main_more = (Button) findViewById(R.id.main_more);

		// Must run before the adapter is built, because the adapter reads listData.
		setListData();
		// Each row map's "text" value is bound to the single text view in the item layout.
		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), listData, R.layout.more_forecast_item, new String[] { "text" }, new int[] { R.id.more_forecast_linear_text });
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// These are separate if statements, but a position matches at most one of them.
				if (position == 0)
				{
					Intent intent = new Intent();
					intent.setClass(MoreUserCenterActivity.this, MyFavoriteActivity.class);
					startActivity(intent);
				}

				if (1 == position)
				{
					Intent intent = new Intent();
					intent.setClass(MoreUserCenterActivity.this, MoreLoginActivity.class);
					startActivity(intent);
				}

				if (2 == position)
				{
					// Only the local account is checked here, whereas onResume keeps the screen
					// open for any of the three account kinds.
					if (AccountTool.instance(MoreUserCenterActivity.this).LocalAccountOn())
					{
						Intent intent = new Intent();
						intent.setClass(MoreUserCenterActivity.this, MoreModifyPwdActivity.class);
						startActivity(intent);
					}
					else
					{
						LoginCheckDialog.localshow(MoreUserCenterActivity.this, R.id.main_collect);
					}
				}

				if (3 == position)
				{
					if (AccountTool.instance(MoreUserCenterActivity.this).LocalAccountOn())
					{
						Intent intent = new Intent();
						intent.setClass(MoreUserCenterActivity.this, MoreUserInfoActivity.class);
						startActivity(intent);
					}
					else
					{
						LoginCheckDialog.localshow(MoreUserCenterActivity.this, R.id.main_collect);
					}
				}

			}
		});

		back_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		listen();
	}

	private void setListData()
	{
		// Rebuilds the list from scratch, with one single-entry map per resource id, in id order.
		listData = new ArrayList<Map<String, String>>();
		for (int i = 0; i < id.length; i++)
		{
			Map<String, String> map = new HashMap<String, String>();
			map.put("text", getString(id[i]));
			listData.add(map);
		}

	}

	private void listen()
	{
		// 模块至首页
		main_home.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each tab starts its target and finishes this activity, so the user center is not
				// left on the back stack.
				Intent intent = new Intent();
				intent.setClass(MoreUserCenterActivity.this, HomeActivity.class);
				startActivity(intent);
				finish();
			}
		});
		main_person.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		});
		// 模块至我的收藏界面
		main_collect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(MoreUserCenterActivity.this, MyFavoriteActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// 模块至其他界面
		main_more.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(MoreUserCenterActivity.this, MoreActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume()
	{
		// Checked on every resume, including the return from the login or password screens, so
		// logging out elsewhere closes this menu.
		if (!AccountTool.instance(this).LocalAccountOn() && !AccountTool.instance(this).TelantAccountOn() && !AccountTool.instance(this).TencentAccountOn())
		{
			finish();
		}
		super.onResume();
	}

}
