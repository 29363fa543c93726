/*
 * Shows one lawyer's details taken from the launching intent and offers bottom-bar navigation to
 * the home, user center, favorites and more screens. The symbol extra selects a mode: 2 replaces
 * the bottom bar with an export button that carries the name and numeric license number on to
 * ComposeRequestActivity, and 1 changes the label of the number. onCreate registers the activity
 * with ApplicationList. findView, init and listen must then run in that order, since each uses the
 * views found before it.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sr.ansy.ImageLoader;
import com.sr.util.AccountTool;
import com.sr.util.ApplicationList;

/**
 * 律师个人详细信息
 */
public class LawyerDetailActivity extends Activity
{
	private Button bt_back, main_home, main_person, main_collect, main_more, export_do;
	private TextView tv_name, tv_area, tv_brief, tv_info, title;
	private LinearLayout main_button_linearlayout;
	private ImageLoader mImageLoader; // 读取网络图片工具
	private ImageView photo;
	private String imagePath;
	private String name;
	/**
	 * symbol is the mode from the intent, 0 when absent; num is licensenumber parsed as an int and
	 * is set only in mode 2.
	 */
	private int symbol, num;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lawyer_detail);

		// 页面数压栈
		ApplicationList.getInstance().addActivity(this);
		
		findView();
		init();
		listen();
	}

	void findView()
	{
		bt_back = (Button) findViewById(R.id.bt_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_brief = (TextView) findViewById(R.id.tv_brief);
		tv_info = (TextView) findViewById(R.id.tv_info);
		photo = (ImageView) findViewById(R.id.img_infor);
		title = (TextView) findViewById(R.id.textview_title);
		main_home = (Button) findViewById(R.id.main_home);
		main_person = (Button) findViewById(R.id.main_person);
		main_collect = (Button) findViewById(R.id.main_collect);
		main_more = (Button) findViewById(R.id.main_more);
		main_button_linearlayout = (LinearLayout) findViewById(R.id.main_button_linearlayout);
		export_do = (Button) findViewById(R.id.export_do);
	}

	void init()
	{
		// 数据接收
		symbol = getIntent().getIntExtra("symbol", 0);
		
		if(symbol == 2)
		{
			export_do.setVisibility(View.VISIBLE);
			main_button_linearlayout.setVisibility(View.GONE);
		}
		
		Bundle bundle = new Bundle();
		// getExtras replaces the empty Bundle, so the intent must carry extras; a null here makes
		// the following bundle.getString calls throw.
		bundle = getIntent().getExtras();

		mImageLoader = new ImageLoader(this);
		tv_name.setText("姓名：" + bundle.getString("name"));
		if(symbol == 2)
		{
			name = bundle.getString("name");
		}
		tv_area.setText("单位名称：" + bundle.getString("unitname"));
		if (symbol == 1)
		{
			tv_brief.setText("编号：" + bundle.getString("licensenumber"));
		}
		else
		{
			tv_brief.setText("执业证号：" + bundle.getString("licensenumber"));
		}
		if(symbol == 2)
		{
			// Mode 2 requires licensenumber to be a decimal integer string; otherwise parseInt
			// throws NumberFormatException, including on null.
			num = Integer.parseInt(bundle.getString("licensenumber"));
		}
		tv_info.setText(bundle.getString("brief"));
		title.setText(getIntent().getCharSequenceExtra("title"));

		imagePath = bundle.getString("photo");
		// An empty path skips loading and keeps the layout's image, while a null path still
		// reaches DisplayImage.
		if (!"".equals(imagePath))
		{
			mImageLoader.DisplayImage(imagePath, photo, false);
		}
	}

	void listen()
	{
		bt_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		main_home.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(LawyerDetailActivity.this, HomeActivity.class);
				startActivity(intent);
			}
		});

		main_person.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Opens the user center only when AccountTool reports an account; otherwise
				// LoginCheckDialog is shown with this button's id.
				if (AccountTool.instance(LawyerDetailActivity.this).isAccountOn())
				{
					Intent intent = new Intent();
					intent.setClass(LawyerDetailActivity.this, MoreUserCenterActivity.class);
					startActivity(intent);
				}
				else
				{
					LoginCheckDialog.show(LawyerDetailActivity.this, R.id.main_person);
				}
			}
		});

		main_collect.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(LawyerDetailActivity.this, MyFavoriteActivity.class);
				startActivity(intent);
			}
		});

		main_more.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(LawyerDetailActivity.this, MoreActivity.class);
				startActivity(intent);
			}
		});
		
		export_do.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Log.i("wg1",name);
				Log.i("wg1",num+"");
				// Passes name and num to a new ComposeRequestActivity, then closes this screen and
				// the activities held in LawyerListActivity.instance and
				// ComposeRequestActivity.instance. Both static fields must be non-null at this
				// point.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("name", name);
				bundle.putInt("num", num);
				intent.putExtras(bundle);
				intent.setClass(LawyerDetailActivity.this, ComposeRequestActivity.class);
				startActivity(intent);
				finish();
				LawyerListActivity.instance.finish();
				ComposeRequestActivity.instance.finish();
			}
		});
	}
}
