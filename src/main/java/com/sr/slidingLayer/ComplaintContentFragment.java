/*
 * Fills a complaint form with one complaint's unit name, content, area and type, taken from the
 * hosting activity's intent extras. onCreate copies the extras into strings, and onCreateView
 * inflates the layout once while findView looks up the widgets. onActivityCreated, which runs
 * after both, calls init to put the strings into the widgets.
 */
package com.sr.slidingLayer;

import com.sr.activity.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

/**
 * 投诉内容
 * 
 */
public class ComplaintContentFragment extends Fragment {
	private View view = null;
	private EditText department;//单位名称
	private EditText content;//内容
	private Button county;//市
	private Button town;//镇
	private Button item;//类型
	
	//投诉信息
	private String id;
	private String titleStr;
	private String contentStr;
	private String reasonStr;
	private String countyStr;
	private String townStr;


	public static ComplaintContentFragment newInstance() {
		ComplaintContentFragment f = new ComplaintContentFragment();
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//得到传递过来的数据
		id = getActivity().getIntent().getStringExtra("id");
		titleStr = getActivity().getIntent().getStringExtra("title");
		contentStr = getActivity().getIntent().getStringExtra("content");
		reasonStr = getActivity().getIntent().getStringExtra("reason");
		countyStr = getActivity().getIntent().getStringExtra("city");
		townStr = getActivity().getIntent().getStringExtra("county");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated once; on re-creation the kept view is detached from its old parent
		// before it is returned again.
		if (view == null) {
			view = inflater.inflate(R.layout.complaint_content, container, false);
	          findView(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}
	private void findView(View view) {
		department = (EditText)view.findViewById(R.id.department);
		content = (EditText)view.findViewById(R.id.content);
		county = (Button)view.findViewById(R.id.county);
		town = (Button)view.findViewById(R.id.town);
		item = (Button)view.findViewById(R.id.item);
	}

	private void init() {
		department.setText(titleStr);
		content.setText(contentStr);
		county.setText(countyStr);
		town.setText(townStr);
		// The type button shows the complaint's reason.
		item.setText(reasonStr);
	}
}
