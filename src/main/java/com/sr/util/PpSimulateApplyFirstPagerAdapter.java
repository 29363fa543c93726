/*
 * Feeds a two-page pager for the first step of a simulated application. Page 0 shows a bundled
 * HTML file in a web view, and page 1 holds two radio groups. The adapter listens to all five
 * radio buttons itself and writes each checked answer into static fields of
 * PpSimulateApplyFirstActivity, so the activity can read the choice without a reference to this
 * adapter. Any answer other than the first option in its group also opens a one-button notice
 * dialog.
 */
package com.sr.util;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.sr.R;
import com.sr.activity.PpSimulateApplyFirstActivity;

import java.util.List;

public class PpSimulateApplyFirstPagerAdapter extends PagerAdapter implements
		CompoundButton.OnCheckedChangeListener {
	private List<View> listViews;
	private PpExtendedWebView webView;
	private RadioButton firstRadioCan;
	private RadioButton firstRadioNot;
	private RadioButton secondRadioCan;
	private RadioButton secondRadioPart;
	private RadioButton secondRadioNot;
	private Context context;

	public PpSimulateApplyFirstPagerAdapter(List<View> listViews, Context context) {
		this.listViews = listViews;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(listViews.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		switch (position) {
		case 0:
			webView = (PpExtendedWebView) listViews.get(0).findViewById(R.id.applyWebView);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setLoadWithOverviewMode(true);
			}
			// Page 0 loads a local asset, so showing it needs no network access.
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.loadUrl("file:///android_asset/entrust.html");
			break;
		case 1:
			// These fields are filled only when page 1 is created; until then they are null and
			// onCheckedChanged matches none of them.
			firstRadioCan = (RadioButton) listViews.get(1).findViewById(R.id.firstRadioCan);
			firstRadioNot = (RadioButton) listViews.get(1).findViewById(R.id.firstRadioNot);
			secondRadioCan = (RadioButton) listViews.get(1).findViewById(R.id.secondRadioCan);
			secondRadioPart = (RadioButton) listViews.get(1).findViewById(R.id.secondRadioPart);
			secondRadioNot = (RadioButton) listViews.get(1).findViewById(R.id.secondRadioNot);

			firstRadioNot.setOnCheckedChangeListener(this);
			secondRadioPart.setOnCheckedChangeListener(this);
			secondRadioNot.setOnCheckedChangeListener(this);
			firstRadioCan.setOnCheckedChangeListener(this);
			secondRadioCan.setOnCheckedChangeListener(this);
			break;
		}
		((ViewPager) container).addView(listViews.get(position), 0);
		return listViews.get(position);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the unchecked callback of the other button in a
		// group is ignored. The stored codes follow option order: firstChoice is 1 or 2, and
		// secondChoice is 1, 2 or 3.
		if (buttonView == firstRadioCan) {
			if (isChecked) {
				PpSimulateApplyFirstActivity.firstChoice = 1;
			}
		} else if (buttonView == firstRadioNot) {
			if (isChecked) {
				new PpSimulateDialog().showMyDialog(context, "您提供的基本信息不全！", new String[] { "确定" });
				PpSimulateApplyFirstActivity.firstChoice = 2;
			}
		}

		// The second group is tested apart from the first; since buttonView equals at most one
		// button, each event sets at most one field.
		if (buttonView == secondRadioCan) {
			if (isChecked) {
				PpSimulateApplyFirstActivity.secondChoice = 1;
			}
		}
		if (buttonView == secondRadioPart) {
			if (isChecked) {
				PpSimulateApplyFirstActivity.secondChoice = 2;
				new PpSimulateDialog().showMyDialog(context, "您提供的基本信息不全！", new String[] { "确定" });
			}
		}
		if (buttonView == secondRadioNot) {
			if (isChecked) {
				PpSimulateApplyFirstActivity.secondChoice = 3;
				new PpSimulateDialog().showMyDialog(context, "您提供的基本信息不全！", new String[] { "确定" });
			}
		}
	}
}
