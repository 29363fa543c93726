/*
 * Searches companies by name, with results paged from the server. The search button resets curPage
 * to 1 and calls HttpConnSearch with isClear true. The footer ListMoreView calls onMoreBtnClicked,
 * which appends the next page for the same nameStr. The callback parses a JSON array into
 * CompanyListBean entries in companyList, which the inner adapter displays. curPage advances only
 * when a non-empty page arrives, and the page size is fixed at 6.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.CompanyListBean;
import com.sr.util.AnimationListView;
import com.sr.util.ApplicationList;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.ListMoreView;
import com.sr.util.StaticMember;
import com.sr.util.VolleyTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyQueryActivity extends Activity implements ListMoreViewListener{


	private EditText searchEdit;
	private Button back,searchBtn;
	private ListView listView;
	private ListMoreView moreView;
	private CompanyListAdapter adapter;
	private List<CompanyListBean> companyList = new ArrayList<CompanyListBean>();
	/**
	 * The next page to request; it is read when each request is built.
	 */
	private int curPage = 1;
	/**
	 * The last search term, kept so that "more" requests still work after the edit box is cleared
	 * on a response.
	 */
	private String nameStr = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_query_layout);
		ApplicationList.getInstance().addActivity(this);
		findView();
		init();
	}


	private void findView() {
		back = (Button) findViewById(R.id.base_back);
		searchEdit = (EditText) findViewById(R.id.company_query_search_edit);
		searchBtn = (Button) findViewById(R.id.company_query_search_btn);
		listView = (ListView) findViewById(R.id.company_query_list);
		//初始化 moreView
		moreView = new ListMoreView(this, this);
		// The footer is added here, before init sets the adapter, because older Android versions
		// require footer views to be added before setAdapter.
		listView.addFooterView(moreView.getMoreView());  
	}

	private void init() {

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				nameStr = searchEdit.getText().toString();

				// An empty field gives a toast and sends no request; text made only of spaces is
				// still sent.
				if(nameStr.equals("")){
					Toast.makeText(CompanyQueryActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				}else{
					curPage=1;
					HttpConnSearch(nameStr, true);
				}
			}
		});
		adapter = new CompanyListAdapter(this, companyList);
		listView.setAdapter(adapter);
		AnimationListView.setBottomAdapter(listView, adapter);
	}

	private void HttpConnSearch(String name, final boolean isClear) {
		String url = StaticMember.TestUrl + "51RIGHTSSAFEGUARD/searchCompany.action";
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() { 
			@Override public void onResult(String result) { 
				// The more button is hidden on every response and shown again only when a full
				// page arrives.
				moreView.showNone();
				if (result == null) {
					// 网络异常时
					if(isClear){
						companyList.clear();
						adapter.notifyDataSetChanged();
					}
					Toast.makeText(getApplicationContext(), "数据获取失败！！", Toast.LENGTH_SHORT).show();
				} else {
					try {
						searchEdit.setText("");
						if(isClear){
							companyList.clear();
							adapter.notifyDataSetChanged();
						}
						JSONArray jarray = new JSONArray(result);
						if (jarray.length() != 0) {
							// With pageSize=6, a reply of 6 entries shows the more button, while 4
							// entries means the last page. If the last page has exactly 6 entries,
							// the next click returns an empty array and shows the no-records
							// toast.
							if(jarray.length()>=6){
								moreView.showMore();
							}
							// curPage is incremented before parsing. If an element then throws,
							// the page counter has already moved on and the rows added so far stay
							// in the list.
							curPage++;
							for (int i = 0; i < jarray.length(); i++) {
								JSONObject jobj = jarray.getJSONObject(i);
								CompanyListBean bean = new CompanyListBean();
								bean.setName(jobj.getString("name"));
								bean.setType(jobj.getString("property"));
								bean.setIndustry(jobj.getString("business"));
								bean.setInsurance(jobj.getInt("insuredCount"));
								bean.setContract(jobj.getInt("contractCount"));
								bean.setAddress(jobj.getString("address"));
								companyList.add(bean);
							}
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(CompanyQueryActivity.this, "暂无记录", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "数据获取失败！！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			} 
		});
		try {
			// Encodes the term as UTF-8 for the query string; for example, a space becomes "+".
			// The callback does not read name, so encoding it after the callback is built is
			// enough.
			name = URLEncoder.encode(name,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpRequest.setCache(VolleyTool.getInstance(getApplicationContext()).getStringCacheFile());
		// curPage is read when this line runs; after a first page succeeds, the next "more"
		// request sends curPage=2.
		httpRequest.get(url, "name="+name+"&curPage="+curPage+"&pageSize=6", true);
	}



	@Override
	public void onMoreBtnClicked() {
		HttpConnSearch(nameStr, false);
	}

	/**
	 * getCount reads the list it was given, but getView reads the activity's companyList; init
	 * passes companyList itself, so both read the same list.
	 */
	private class CompanyListAdapter extends BaseAdapter {

		private Context context;
		private List<CompanyListBean> list;


		public CompanyListAdapter(Context context, List<CompanyListBean> list) {
			this.context = context;
			this.list = list;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.company_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.company_query_item_title);
				holder.type = (TextView) convertView.findViewById(R.id.company_query_item_type);
				holder.industry = (TextView) convertView.findViewById(R.id.company_query_item_industry);
				holder.insurance = (TextView) convertView.findViewById(R.id.company_query_item_insurance);
				holder.contract = (TextView) convertView.findViewById(R.id.company_query_item_contract);
				holder.address = (TextView) convertView.findViewById(R.id.company_query_item_address);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText(companyList.get(i).getName());
			holder.type.setText(companyList.get(i).getType());
			holder.industry.setText(companyList.get(i).getIndustry());
			holder.insurance.setText(companyList.get(i).getInsurance()+"");
			holder.contract.setText(companyList.get(i).getContract()+"");
			holder.address.setText(companyList.get(i).getAddress());

			return convertView;
		}
	}

	/**
	 * Holds the row's text views in the view's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView title;
		TextView type;
		TextView industry;
		TextView insurance;
		TextView contract;
		TextView address;
	}

}
