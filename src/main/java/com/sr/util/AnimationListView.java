/*
 * Wraps a list adapter so rows swing in from the bottom as they appear, attaching the animation
 * adapter to the list view before installing it as that view's adapter.
 */
package com.sr.util;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

public class AnimationListView {
	public static void setBottomAdapter(ListView listView,
			BaseAdapter bindAdapter) {
		AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(
				bindAdapter);
		animAdapter.setAbsListView(listView);
		listView.setAdapter(animAdapter);
	}
}
