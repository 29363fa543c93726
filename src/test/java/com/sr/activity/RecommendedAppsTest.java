/*
 * Robolectric tests that start the recommended-apps list and the 51 services list directly and
 * drive them against ServerStandIn replies. GraphicsMode NATIVE makes decoded bitmaps real, so an
 * icon counts as loaded by its pixel width. The first test covers paging, icon loading, the app
 * detail's screenshot pager and its share and download intents. The second fakes an installed
 * package with a launcher activity and checks that its row opens the app while the others offer a
 * download.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sr.AppRecommendation.AppRecommendationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.ServerStandIn;

/** Recommended apps and the 51 services list, started as nothing in the app starts them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendedAppsTest {

	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		ServerStandIn.reset();
	}

	/**
	 * True only once the drawable is a BitmapDrawable whose bitmap is 64 pixels wide; any other
	 * drawable, or a bitmap of another width, counts as not loaded.
	 */
	private boolean loaded(ImageView icon) {
		return icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64;
	}

	@Test
	public void recommendedAppsPageAndOpenTheirDetails() throws Exception {
		Activity apps = Host.start(new Intent(context, AppRecommendationActivity.class));
		final ListView list = (ListView) apps.findViewById(R.id.listView);
		// Eight rows plus the footer in the outer adapter.
		assertTrue(Host.until(() -> list.getAdapter().getCount() == 8 + 1));
		// A click at the footer position with no view must start nothing; only the footer's button
		// loads more.
		list.performItemClick(null, 8, 8); // the footer, beside its button
		assertNull(shadowOf(apps).getNextStartedActivity());
		View more = list.getAdapter().getView(8, null, list);
		more.findViewById(R.id.bottom_btn).performClick();
		// The second page adds two rows, 10 + 1, and the more view is hidden because no further
		// page is offered.
		assertTrue(Host.until(() -> list.getAdapter().getCount() == 10 + 1));
		assertEquals(View.GONE, more.getVisibility());
		final View row = list.getAdapter().getView(0, null, list);
		// Host.texts joins every text in the row, each followed by a newline.
		assertEquals("劳动合同助手\n劳动合同条款逐条解读。\n", Host.texts(row));
		assertTrue(Host.until(() -> loaded((ImageView) row.findViewById(R.id.item_img))));

		list.performItemClick(row, 0, 0);
		Activity detail = Host.next(apps);
		// Host.pass(100) lets the detail finish its asynchronous load before the screenshot pager
		// is read.
		Host.pass(100);
		ViewPager shots = (ViewPager) detail.findViewById(R.id.vp_ground_container);
		assertEquals(3, shots.getAdapter().getCount());
		assertEquals("大小：3.2M", ((TextView) detail.findViewById(R.id.tv_app_size)).getText().toString());

		detail.findViewById(R.id.share_txt).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser carries the ACTION_SEND intent under EXTRA_INTENT.
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("劳动合同助手。快去试试吧：http://apps.example.com/contract.apk"));
		detail.findViewById(R.id.download_txt).performClick();
		Intent view = shadowOf(detail).getNextStartedActivity();
		// Download hands the package link to an ACTION_VIEW intent instead of fetching it in the
		// app.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://apps.example.com/contract.apk", view.getDataString());
	}

	@Test
	public void servicesListOpensInstalledAppsAndDownloadsTheOthers() throws Exception {
		// Registers a package with a main activity that has a launcher filter, so the list can
		// find and start it as an installed app.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.payslip";
		shadowOf(context.getPackageManager()).installPackage(installed);
		ComponentName main = new ComponentName("com.example.payslip", "com.example.payslip.Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// External storage is reported as mounted, so the download path does not stop at a storage
		// check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		Activity services = Host.start(new Intent(context, SSClassify51ListActivity.class));
		final ListView list = (ListView) services.findViewById(R.id.classify51_list_listView);
		final ListAdapter rows = list.getAdapter();
		// Two service rows plus the footer.
		assertTrue(Host.until(() -> rows.getCount() == 2 + 1));
		View calc = rows.getView(0, null, list);
		View payslip = rows.getView(1, null, list);
		assertEquals("劳动计算器\n经济补偿金、加班费计算\n大小： 1.5M\n按最新标准计算各类劳动报酬。\n下载\n", Host.texts(calc));
		// The installed app's row hides its download button and offers the other button instead.
		assertEquals(View.INVISIBLE, payslip.findViewById(R.id.classify_51_down_btn).getVisibility());
		assertTrue(Host.until(() -> loaded((ImageView) calc.findViewById(R.id.classify_51_icon))));

		payslip.findViewById(R.id.classify_51_down_btn1).performClick();
		// The installed row starts the package's launcher activity registered above.
		assertEquals(main, shadowOf(services).getNextStartedActivity().getComponent());

		calc.findViewById(R.id.classify_51_down_btn).performClick();
		assertEquals("下载劳动计算器", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.first).performClick();
		// Confirming the dialog's first button stores a value under Update_info; the test waits
		// for that stored value.
		assertTrue(Host.until(() -> "null;null".equals(context.getSharedPreferences("Update_info", 0)
				.getString("Update_info", ""))));
	}
}
