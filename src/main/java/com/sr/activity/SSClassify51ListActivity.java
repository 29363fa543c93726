/*
 * Shows a list of categories fetched as JSON from a fixed service action, with a ListMoreView
 * footer and an empty-state view. onCreate builds the adapter over slist and requests one page.
 * The callback hides the footer, parses the reply with Gson, clears slist when asked and appends
 * the beans that pass a filter before refreshing the adapter. onMoreBtnClicked is empty, so page 1
 * is the only page ever requested.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sr.bean.Classify51Bean;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.ListMoreView;
import com.sr.util.StaticMember;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SSClassify51ListActivity extends Activity implements
		ListMoreViewListener {

	private ListView listView;
	private Context context;
	private List<Classify51Bean> slist;
	private Classify51ListAdapter listAdapter;
	public static String httpUrl_main = StaticMember.local("http://203.0.113.10:9880/51SOCIALSECURITYPORT/");
	public static final String Get51softwareSocial_action = httpUrl_main
			+ "get51softwareSocial.action";
	private int classId;
	private int curPage = 0;
	private String stitle;
	// 添加更多
	private ListMoreView moreView;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_classify51_list);

		context = this;
		classId = getIntent().getIntExtra("ClassID", 0);
		stitle = getIntent().getStringExtra("title");

		// Must run before the setText below, because it assigns the title field that line uses.
		initActionBar();
		slist = new ArrayList<Classify51Bean>();
		listView = (ListView) findViewById(R.id.classify51_list_listView);
		listAdapter = new Classify51ListAdapter(context, slist);
		// 显示无数据的错误
		final TextView empty_view = (TextView) findViewById(R.id.classify_51_list_empty);
		listView.setEmptyView(empty_view);

		moreView = new ListMoreView(this, this);
		// The footer is added before setAdapter so the list accepts it.
		listView.addFooterView(moreView.getMoreView());
		listView.setAdapter(listAdapter);
		// Replaces the text that initActionBar took from the intent, so this fixed label is what
		// stays on screen.
		title.setText("51服务");
		HttpConn(true, true);

		Button back = (Button) findViewById(R.id.btn_go_back_home);
		back.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				SSClassify51ListActivity.this.finish();
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void initActionBar() {
		title = (TextView) findViewById(R.id.social_title);
		title.setText(stitle);
	}

	private void HttpConn(boolean isClear, boolean show) {
		HttpRequest httpRequest = new HttpRequest(this,
				new HttpRequestCallback<String>() {
					@Override
					public void onResult(final String result) {
						// The footer is hidden as soon as any reply arrives, before parsing, so it
						// never offers more loading.
						moreView.showNone();
						try {
							Gson gson = new Gson();
							Type type = new TypeToken<List<Classify51Bean>>() {
							}.getType();
							List<Classify51Bean> ssbeans = gson.fromJson(
									result, type);

							if (isClear)
								slist.clear();

							// A null or empty parse returns before notifyDataSetChanged, so a list
							// cleared above is not redrawn here.
							if (ssbeans == null || ssbeans.size() == 0) {
								return;
							}

							for (Classify51Bean bean : ssbeans) {
								//过滤掉51维权
								if(!"51维权".equals(bean.getName()) && !"-1".equals(bean.getSize()) && !"-2".equals(bean.getSize())){
									slist.add(bean);
								}
							}
							listAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		// curPage is never changed, so this always sends curPage=1.
		httpRequest.get(Get51softwareSocial_action, "curPage=" + (curPage + 1),
				show);
	}

	@Override
	public void onMoreBtnClicked() {
	}

}
