/*
 * Callback for a list's load-more button being clicked.
 */
package com.sr.activity;

public interface ListMoreViewListener {
	/**
	 * 点击加载更多按钮时触发
	 */
	public void onMoreBtnClicked();
}
