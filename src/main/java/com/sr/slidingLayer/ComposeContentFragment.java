/*
 * Shows the fields of one entry in input widgets. onCreate reads them from the hosting activity's
 * intent under the same keys the list fragments put into their Bundle. onCreateView inflates the
 * layout once and looks up the widgets, and onActivityCreated copies the strings in. The copy
 * needs both earlier steps, so that order must hold.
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

public class ComposeContentFragment extends Fragment {
	private EditText compose_department_content_edit
	,compose_name_content_edit,compose_phone_content_edit
	,compose_content_content_edit;
	private Button compose_city_content_select,compose_town_content_select,
	compose_item_content_select,compose_expert_content_select;
	private View view = null;

	/**
	 * 获取Fragment实体
	 */
	public static ComposeContentFragment newInstance() {
		ComposeContentFragment fragment = new ComposeContentFragment();
		return fragment;
	}
	/**
	 * Filled in onCreate; an extra that is absent leaves its field null, and TextView shows null
	 * as empty text.
	 */
	private String titleStr,peopleStr,phoneStr,countyStr,
	townStr,reasonStr,expertStr,contentStr;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}
	private void init() {
		// Fields map crosswise to widgets: companyName goes to the department box, areaPrentName
		// to the city button, areaName to the town button and title to the item button.
		compose_department_content_edit.setText(titleStr);
		compose_name_content_edit.setText(peopleStr);
		compose_phone_content_edit.setText(phoneStr);
		compose_content_content_edit.setText(contentStr);
		compose_city_content_select.setText(countyStr);
		compose_town_content_select.setText(townStr);
		compose_item_content_select.setText(reasonStr);
		compose_expert_content_select.setText(expertStr);
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleStr = getActivity().getIntent().getStringExtra("companyName");
		peopleStr = getActivity().getIntent().getStringExtra("companyUser");
		phoneStr =  getActivity().getIntent().getStringExtra("companyUserPhone");
		countyStr = getActivity().getIntent().getStringExtra("areaPrentName");
		townStr = getActivity().getIntent().getStringExtra("areaName");
		reasonStr = getActivity().getIntent().getStringExtra("title");
		expertStr = getActivity().getIntent().getStringExtra("expertStr");
		contentStr = getActivity().getIntent().getStringExtra("content");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and kept; a reused view is first removed from its old parent so it can be
		// attached again.
		if(view ==null){
			view = inflater.inflate(R.layout.compose_content, container,false);
			findView(view);
		}else{
			ViewGroup parent = (ViewGroup)view.getParent();  
	        if (parent != null) {  
	            parent.removeView(view);  
	        }
		}
		return view;
	}
	/**
	 * The widget ids here must exist in compose_content, or the lookups return null and init
	 * fails.
	 */
	private void findView(View view) {
		compose_department_content_edit = (EditText)view.findViewById(R.id.compose_department_content_edit);
		compose_name_content_edit = (EditText)view.findViewById(R.id.compose_name_content_edit);
		compose_phone_content_edit = (EditText)view.findViewById(R.id.compose_phone_content_edit);
		compose_content_content_edit = (EditText)view.findViewById(R.id.compose_content_content_edit);
		compose_city_content_select = (Button)view.findViewById(R.id.compose_city_content_select);
		compose_town_content_select = (Button)view.findViewById(R.id.compose_town_content_select);
		compose_item_content_select = (Button)view.findViewById(R.id.compose_item_content_select);
		compose_expert_content_select = (Button)view.findViewById(R.id.compose_expert_content_select);
	}
}
