/*
 * Displays a case's details taken from the host activity's intent extras title, content, from,
 * county and town. onCreate reads the extras into fields. onCreateView inflates or reuses the view
 * and binds the widgets. onActivityCreated runs after both and calls init, which copies the
 * strings into the widgets.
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

public class CaseDetailFragment extends Fragment {
	private View view = null;
	public static CaseDetailFragment newInstance() {
		CaseDetailFragment caseDetailFragment = new CaseDetailFragment();
		return caseDetailFragment;
	}
	private String titleStr;
	private String contentStr;
	private String fromStr;
	private String countyStr;
	private String townStr;
	private EditText applyFrom, applyTo, content;
	private Button county, town;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An extra that is absent from the intent comes back null, and setText then shows an empty
		// field.
		titleStr = getActivity().getIntent().getStringExtra("title");
		contentStr = getActivity().getIntent().getStringExtra("content");
		fromStr = getActivity().getIntent().getStringExtra("from");
		countyStr = getActivity().getIntent().getStringExtra("county");
		townStr = getActivity().getIntent().getStringExtra("town");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(view == null){
			view = inflater.inflate(R.layout.fragment_case_detail, container, false);
			findView(view);
		}else{
			// A reused view is detached from its old parent before it is returned, since a view
			// can have only one parent.
			ViewGroup vg = (ViewGroup)view.getParent();
			if(vg != null){
				vg.removeView(view);
			}
		}
		return view;
	}
	private void findView(View v){
		applyFrom = (EditText) v.findViewById(R.id.frag_detail_form_et);
		applyTo = (EditText) v.findViewById(R.id.frag_detail_to_et);
		content = (EditText) v.findViewById(R.id.frag_detail_content_et);
		town = (Button) v.findViewById(R.id.frag_detail_town_btn);
		county = (Button) v.findViewById(R.id.frag_detail_county_btn);		
	}
	private void init(){
		// The county and town buttons are disabled so they only display their values. The three
		// text fields stay editable.
		county.setEnabled(false);
		town.setEnabled(false);
		// The title extra goes into the applyTo field, and the from extra goes into applyFrom.
		applyTo.setText(titleStr);
		applyFrom.setText(fromStr);
		content.setText(contentStr);
		county.setText(countyStr);
		town.setText(townStr);
	}
	
	
}
