/*
 * Tests MoreActivity's list and the screens its rows lead to, against ServerStandIn for login,
 * feedback storage, version info and phone binding. tap clicks a row by its label, started peeks
 * at the intent a click produced without consuming it, and Host.next then launches that intent.
 * Tests therefore consume each intent before the next tap, so that a peek sees the newest one.
 * toast polls until a given text is the latest toast, since submissions answer asynchronously.
 * StaticMember.loginID and StaticMember.userInfo are static and are set directly by some tests to
 * switch what a row does.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sr.bean.UserInfoBean;
import com.sr.util.StaticMember;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStandIn;

/** The More tab: its rows, feedback, update, share and phone binding, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		ServerStandIn.reset();
	}

	private Activity more() throws Exception {
		return Host.start(new Intent(context, MoreActivity.class));
	}

	/** Taps the row that shows the given text. */
	private void tap(Activity more, int text) {
		// Matches on contains, so the first row whose text includes the label is clicked; a label
		// that is part of another row's text would hit whichever comes first.
		ListView list = (ListView) more.findViewById(R.id.more_listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().contains(context.getString(text))) {
				// No row view is passed, and the position doubles as the item id.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + context.getString(text));
	}

	private static String started(Activity from) {
		// Peeks, leaving the intent queued for Host.next or getNextStartedActivity to consume.
		return shadowOf(from).peekNextStartedActivity().getComponent().getClassName();
	}

	private static boolean toast(final String text) throws Exception {
		return Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void rowsOfTheMoreTabOpenTheirScreens() throws Exception {
		Activity home = Host.home();
		home.findViewById(R.id.main_more).performClick();
		Activity more = Host.next(home);
		// The More list has ten rows; the loop and the taps below cover all ten.
		assertEquals(10, ((ListView) more.findViewById(R.id.more_listView)).getAdapter().getCount());

		int[] rows = { R.string.more_scan, R.string.more_feedback, R.string.more_aboutus, R.string.more_mine,
				R.string.more_guide, R.string.more_guest };
		Class<?>[] screens = { MoreScanActivity.class, MoreFeedbackActivity.class, MoreAboutUsActivity.class,
				LoginActivity.class, MoreGuideActivity.class, MoreLoginActivity.class };
		// Each row's target class is checked, then Host.next launches it, which consumes the
		// intent and asserts the screen stays open. With nobody logged in, more_mine leads to
		// LoginActivity.
		for (int i = 0; i < rows.length; i++) {
			tap(more, rows[i]);
			assertEquals(screens[i].getName(), started(more));
			assertFalse(Host.next(more).isFinishing());
		}
		// The collect row's intent is only checked and then consumed, so the share intent is the
		// next one read.
		tap(more, R.string.more_collect);
		assertEquals(MyFavoriteActivity.class.getName(), started(more));
		shadowOf(more).getNextStartedActivity();

		tap(more, R.string.more_share);
		// Share wraps an ACTION_SEND intent in a chooser; the inner intent sits in EXTRA_INTENT.
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("51维权，仲裁好帮手", send.getStringExtra(Intent.EXTRA_TEXT));

		// Setting loginID directly (301 is the id Host.login gives in PushTest) makes more_mine
		// open UserCenterActivity instead of login.
		StaticMember.loginID = 301;
		tap(more, R.string.more_mine);
		assertEquals(UserCenterActivity.class.getName(), started(more));
	}

	@Test
	public void bindingRowOpensAfterALogin() throws Exception {
		// Logged out, the binding row shows a dialog, and dialog_bt1 starts login for a result.
		// The request intent is peeked before Host.next consumes it, and the login's result code
		// is fed back to more with it. That result makes more go on to
		// SupplyBindingSocialActivity.
		Activity more = more();
		tap(more, R.string.more_binding);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt1).performClick();
		Intent asked = shadowOf(more).peekNextStartedActivity();
		final Activity login = Host.next(more);
		((TextView) login.findViewById(R.id.accountEditText)).setText("13800000001");
		((TextView) login.findViewById(R.id.pwdEditText)).setText("111111");
		login.findViewById(R.id.loginButton).performClick();
		assertTrue(Host.until(() -> login.isFinishing()));
		shadowOf(more).receiveResult(asked, shadowOf(login).getResultCode(), null);
		assertEquals(SupplyBindingSocialActivity.class.getName(), started(more));

		// Consumed so the second tap's intent is the one peeked; now logged in, the row opens
		// binding with no dialog.
		shadowOf(more).getNextStartedActivity();
		tap(more, R.string.more_binding);
		assertEquals(SupplyBindingSocialActivity.class.getName(), started(more));
	}

	@Test
	public void feedbackIsCheckedAndStored() throws Exception {
		Activity more = more();
		tap(more, R.string.more_feedback);
		Activity feedback = Host.next(more);
		EditText title = (EditText) feedback.findViewById(R.id.Feedback_title);
		EditText content = (EditText) feedback.findViewById(R.id.Feedback_contant);
		// Checked in order: an empty title sets its error first, then an empty content sets its
		// own. Nothing reaches ServerStandIn until both are filled, hence "[]".
		feedback.findViewById(R.id.Feedback_submit).performClick();
		assertEquals(context.getString(R.string.feedback_title_mander), title.getError().toString());
		title.setText("加班费");
		feedback.findViewById(R.id.Feedback_submit).performClick();
		assertEquals(context.getString(R.string.feedback_contant_mander), content.getError().toString());
		assertEquals("[]", ServerStandIn.feedback());

		// '+' and '&' must come through intact in the stored JSON, so the text is not mangled on
		// its way to the server.
		content.setText("加班费+夜班费&计算说明不够详细");
		feedback.findViewById(R.id.Feedback_submit).performClick();
		assertTrue(toast(context.getString(R.string.submit_success)));
		assertTrue(feedback.isFinishing());
		assertEquals("[{\"title\":\"加班费\",\"content\":\"加班费+夜班费&计算说明不够详细\"}]", ServerStandIn.feedback());
	}

	@Test
	public void updateCheckComparesVersions() throws Exception {
		// The first check uses the server's default version, which is stored in Update_info as
		// "version;apkUrl", i.e. "1.0;sr.apk". An older 0.9 gives the same no-update toast.
		Activity more = more();
		tap(more, R.string.more_update);
		assertTrue(toast(context.getString(R.string.version_need_not_update)));
		assertEquals("1.0;sr.apk", context.getSharedPreferences("Update_info", 0).getString("Update_info", ""));
		ServerStandIn.put("version", "{\"versionNumber\":\"0.9\",\"apkUrl\":\"sr.apk\"}");
		// Clears the first toast so the second check can't pass on it.
		ShadowToast.reset();
		tap(more, R.string.more_update);
		assertTrue(toast(context.getString(R.string.version_need_not_update)));
		// compared part by part: 1.0.1 is newer than the installed 1.0
		ServerStandIn.put("version", "{\"versionNumber\":\"1.0.1\",\"apkUrl\":\"sr.apk\"}");
		tap(more, R.string.more_update);
		// A dialog holding R.id.first is the update offer.
		assertTrue(Host.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.first) != null));
	}

	@Test
	public void newerVersionIsDownloadedButNotInstalledUnsigned() throws Exception {
		ServerStandIn.put("version", "{\"versionNumber\":\"1.1\",\"apkUrl\":\"sr.apk\"}");
		// External storage reports mounted so the update can be downloaded; Host.acceptUpdate
		// drives the offer from there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity more = more();
		tap(more, R.string.more_update);
		assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.first) != null));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(Host.texts(offer.getWindow().getDecorView()).contains(context.getString(R.string.version_update)));
		Host.acceptUpdate(offer, more);
	}

	@Test
	public void qqShareNeedsTextAndASignIn() throws Exception {
		// The share screen tries a sign-in when it opens, and it fails here, shown by the 登录失败！
		// toast.
		Activity share = Host.start(new Intent(context, ShareActivity.class).putExtra("title", "51维权"));
		assertTrue(toast("登录失败！"));
		ShadowToast.reset();
		share.findViewById(R.id.share_qzone_bt).performClick();
		// An empty share text is refused with an error on the field before any sign-in is tried.
		assertEquals("请输入您的分享内容", ((EditText) share.findViewById(R.id.share_qzone_content)).getError().toString());
		((EditText) share.findViewById(R.id.share_qzone_content)).setText("仲裁好帮手");
		share.findViewById(R.id.share_qzone_bt).performClick();
		// With text, sharing signs in again and fails, and the screen stays open.
		assertTrue(toast("登录失败！"));
		assertFalse(share.isFinishing());
	}

	@Test
	public void phoneIsBoundAndUnbound() throws Exception {
		// Binding needs a logged-in user; the button reads 手机绑定 while no phone is bound.
		assertTrue(Host.login("13800000001", "111111"));
		Activity bind = Host.start(new Intent(context, MoreBindPhonenumber.class));
		Button submit = (Button) bind.findViewById(R.id.more_bind_submit);
		assertEquals("手机绑定", submit.getText().toString());
		((EditText) bind.findViewById(R.id.et_more_bind_phonenumber)).setText("1370000");
		// Seven digits are refused at once, with no server round trip: the toast is read without
		// waiting.
		submit.performClick();
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		((EditText) bind.findViewById(R.id.et_more_bind_phonenumber)).setText("13700000004");
		submit.performClick();
		// Eleven digits are accepted asynchronously, and the button flips to 解除绑定.
		assertTrue(toast("绑定成功！"));
		assertEquals("解除绑定", submit.getText().toString());

		// listed back with the user's details
		StaticMember.userInfo = new UserInfoBean();
		// userInfo was replaced with an empty bean, so the wait passes only once
		// MoreUserInfoActivity has fetched the details again.
		Host.start(new Intent(context, MoreUserInfoActivity.class));
		assertTrue(Host.until(() -> "13700000004".equals(StaticMember.userInfo.getPhone())));
		// A fresh bind screen reads the bound phone and opens in unbind mode; unbinding flips the
		// button back and clears the phone to "".
		bind = Host.start(new Intent(context, MoreBindPhonenumber.class));
		submit = (Button) bind.findViewById(R.id.more_bind_submit);
		assertEquals("解除绑定", submit.getText().toString());
		submit.performClick();
		assertTrue(toast("解除成功！"));
		assertEquals("手机绑定", submit.getText().toString());
		StaticMember.userInfo = new UserInfoBean();
		Host.start(new Intent(context, MoreUserInfoActivity.class));
		assertTrue(Host.until(() -> "".equals(StaticMember.userInfo.getPhone())));
	}
}
