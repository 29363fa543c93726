package com.sr.util;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ApplicationList extends Application {
	private List<Activity> activityList = new LinkedList<Activity>();
	private static ApplicationList instance;

	private ApplicationList() {
	}

	// 单例模式中获取唯一的ApplicationList实例
	public static ApplicationList getInstance() {
		if (null == instance) {
			instance = new ApplicationList();
		}
		return instance;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		// Activities already finished are let go first, so the list holds only open screens.
		// applicationExit finishes every one still held in insertion order.
		for (Iterator<Activity> i = activityList.iterator(); i.hasNext();) {
			if (i.next().isFinishing()) {
				i.remove();
			}
		}
		activityList.add(activity);
	}

	public void applicationExit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
	}
}
