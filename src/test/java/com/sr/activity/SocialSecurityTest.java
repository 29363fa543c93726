/*
 * Checks binding and unbinding a social-security card and the holder's queries under Robolectric,
 * against ServerStandIn. Each test logs in through Host, binds on SupplyBindingSocialActivity,
 * then opens the inquire screen and its sub-screens. submit() and press() click and return the
 * toast that results. rows() reads one key from each adapter row, and pick() chooses from the year
 * or month dialog lists. Server answers arrive asynchronously, so each result is awaited with
 * Host.until, and tearDown resets ServerStandIn between tests.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sr.SocialSecurity.SocialSecurityInquireActivity;
import com.sr.SocialSecurity.SocialSecurityMedicalInsuranceChargeActivity;
import com.sr.SocialSecurity.SocialSecurityMedicalInsurancePlaceActivity;
import com.sr.SocialSecurity.SocialSecurityUtils;
import com.sr.androidpn.SRService;
import com.sr.slidingLayer.SlidingLayer;
import com.sr.util.CommonStaticUtil;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStandIn;

/** Binding the social-security card and the card holder's queries, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocialSecurityTest {

	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
		// commit writes before it returns, so the push id is stored before any screen starts.
		context.getSharedPreferences("normal_pushid", Context.MODE_PRIVATE).edit().putString("pushId", "p1").commit();
	}

	@After
	public void tearDown() {
		ServerStandIn.reset();
	}

	/** The binding screen as More's binding row opens it after a login. */
	private Activity bindingScreen(String phone, String password) throws Exception {
		// If the login fails, the test stops here instead of opening the binding screen logged
		// out.
		assertTrue(Host.login(phone, password));
		return Host.start(new Intent(context, SupplyBindingSocialActivity.class));
	}

	/** Types the card's details, submits and returns the toast shown. */
	private String submit(Activity screen, String phone, String idCard, String number) throws Exception {
		((TextView) screen.findViewById(R.id.supply_bindingsocial_et1)).setText(phone);
		((TextView) screen.findViewById(R.id.supply_bindingsocial_et2)).setText(idCard);
		((TextView) screen.findViewById(R.id.supply_bindingsocial_et3)).setText(number);
		return press(screen, R.id.supply_bindingsocial_b1);
	}

	private String press(Activity screen, int button) throws Exception {
		// Clearing toasts first means the wait below sees only this click's toast; an older toast
		// would satisfy the wait at once and return stale text.
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		assertTrue(Host.until(() -> ShadowToast.getLatestToast() != null));
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in and binds the holder's own card through the binding screen. */
	private void bound(String phone, String password, String idCard, String number) throws Exception {
		assertEquals("绑定成功", submit(bindingScreen(phone, password), phone, idCard, number));
	}

	private String shown(Activity a) {
		return Host.texts(a.getWindow().getDecorView());
	}

	/** One field of each row the list holds. */
	private String rows(ListView list, String key) {
		StringBuilder sb = new StringBuilder();
		// Rows that are not Maps add nothing, and a missing key appends "null". Every value ends
		// with a newline, so three rows read as "a\nb\nc\n".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof Map) {
				sb.append(((Map<?, ?>) row).get(key)).append('\n');
			}
		}
		return sb.toString();
	}

	/** Picks an entry from the year or month dialog that a button opens. */
	private void pick(Activity a, int button, String entry) {
		a.findViewById(button).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The entry is matched by its text among the dialog's items; when it is absent the index
		// is -1 and the assertion names the entry.
		int at = Arrays.asList(dialog.getItems()).indexOf(entry);
		assertTrue(entry, at >= 0);
		dialog.clickOnItem(at);
	}

	@Test
	public void bindingSavesTheCardAndRestartsPushAndUnbindingClearsIt() throws Exception {
		Activity screen = bindingScreen("13800000001", "111111");
		// getNextStartedService removes each service it returns, so this drains any starts already
		// queued; the later check then sees only the start caused by binding.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}
		assertEquals("绑定成功", submit(screen, "13800000001", "320585199001011235", "3205850001"));
		// The stored social-security number comes from the server answer, not from the typed card
		// number, which is kept separately as the shown number.
		assertEquals("TC90301", SocialSecurityUtils.getSocialSecurityNumber(context));
		assertEquals("3205850001", CommonStaticUtil.getUserInfo(context).getShowSecurityNumber());
		assertEquals(context.getString(R.string.button_unbind), ((Button) screen.findViewById(R.id.supply_bindingsocial_b1)).getText());
		// Once bound, the button switches to unbind and the card field can no longer take focus.
		assertFalse(screen.findViewById(R.id.supply_bindingsocial_et3).isFocusable());
		assertEquals(SRService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		// a new visit shows the bound card; unbinding frees it
		screen = Host.start(new Intent(context, SupplyBindingSocialActivity.class));
		assertEquals("3205850001", ((TextView) screen.findViewById(R.id.supply_bindingsocial_et3)).getText().toString());
		assertEquals("解绑成功", press(screen, R.id.supply_bindingsocial_b1));
		// Unbinding stores an empty number and switches the button back to bind; the same card can
		// then be bound again.
		assertEquals("", SocialSecurityUtils.getSocialSecurityNumber(context));
		assertEquals(context.getString(R.string.button_bind), ((Button) screen.findViewById(R.id.supply_bindingsocial_b1)).getText());
		assertEquals("绑定成功", submit(screen, "13800000001", "320585199001011235", "3205850001"));
	}

	@Test
	public void bindingIsRefusedForAMismatchAnotherCityAndACardBoundElsewhere() throws Exception {
		Activity screen = bindingScreen("13900000002", "222222");
		assertEquals("社保编号与身份证不一致", submit(screen, "13900000002", "320585199001011235", "3205850002"));
		assertEquals("该社保编号不属于太仓", submit(screen, "13900000002", "320585198505054322", "3205830002"));
		// This phone differs from the logged-in one, and the server answers that the card is
		// already bound.
		assertEquals("该社保已绑定", submit(screen, "13700000003", "320585198003031112", "3205850003"));
		// None of the three refusals stored a number.
		assertEquals("", SocialSecurityUtils.getSocialSecurityNumber(context));
		assertEquals("绑定成功", submit(screen, "13900000002", "320585198505054322", "3205850002"));
	}

	@Test
	public void profileShowsTheBoundHoldersRecord() throws Exception {
		bound("13900000002", "222222", "320585198505054322", "3205850002");
		Activity inquire = Host.start(new Intent(context, SocialSecurityInquireActivity.class));
		assertTrue(Host.until(() -> shown(inquire).contains("李四")));
		String text = shown(inquire);
		assertTrue(text.contains("太仓港物流有限公司"));
		// The ID number is shown masked except for its first and last three digits.
		assertTrue(text.contains("320*************322"));
		assertTrue(text.contains("未参保"));
		assertFalse(text.contains("张三"));
	}

	@Test
	public void payBaseIsListedByMonth() throws Exception {
		bound("13800000001", "111111", "320585199001011235", "3205850001");
		Activity inquire = Host.start(new Intent(context, SocialSecurityInquireActivity.class));
		inquire.findViewById(R.id.item_self_pay_base).performClick();
		Activity base = Host.next(inquire);
		pick(base, R.id.inquire_select_button_year, "2025");
		pick(base, R.id.inquire_select_button_month, "05");
		base.findViewById(R.id.insure_inquire_btn).performClick();
		ListView list = (ListView) base.findViewById(R.id.social_select_base_result);
		assertTrue(Host.until(() -> rows(list, "TypeOfInsurance").contains("失业保险")));
		// May 2025 gives three insurance kinds at 5200 each, June gives two at 5600, and July
		// gives none, which is reported only by a toast.
		assertEquals("养老保险\n医疗保险\n失业保险\n", rows(list, "TypeOfInsurance"));
		assertEquals("5200\n5200\n5200\n", rows(list, "BasePay"));

		pick(base, R.id.inquire_select_button_month, "06");
		base.findViewById(R.id.insure_inquire_btn).performClick();
		assertTrue(Host.until(() -> rows(list, "BasePay").contains("5600")));
		assertEquals("养老保险\n医疗保险\n", rows(list, "TypeOfInsurance"));

		pick(base, R.id.inquire_select_button_month, "07");
		// Cleared so that only the toast from this query can end the wait.
		ShadowToast.reset();
		base.findViewById(R.id.insure_inquire_btn).performClick();
		assertTrue(Host.until(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void pensionAccountIsShown() throws Exception {
		bound("13800000001", "111111", "320585199001011235", "3205850001");
		Activity inquire = Host.start(new Intent(context, SocialSecurityInquireActivity.class));
		inquire.findViewById(R.id.item_pension_insurance).performClick();
		Activity pension = Host.next(inquire);
		assertTrue(Host.until(() -> shown(pension).contains("44544.00")));
		assertTrue(shown(pension).contains("36633.60"));
	}

	/** Medical insurance screen, then its charges screen, the month asked for. */
	private Activity charges(String month) throws Exception {
		bound("13800000001", "111111", "320585199001011235", "3205850001");
		Activity inquire = Host.start(new Intent(context, SocialSecurityInquireActivity.class));
		inquire.findViewById(R.id.item_medical_insurance).performClick();
		Activity medical = Host.next(inquire);
		// The medical screen loads asynchronously and is waited on before its charges row is
		// clicked.
		assertTrue(Host.until(() -> shown(medical).contains("923.70")));
		medical.findViewById(R.id.item_medicalcharge_main).performClick();
		Activity charge = Host.next(medical);
		assertTrue(charge instanceof SocialSecurityMedicalInsuranceChargeActivity);
		pick(charge, R.id.inquire_year_btn, "2025");
		pick(charge, R.id.inquire_month_btn, month);
		charge.findViewById(R.id.inquire_inquire_btn).performClick();
		return charge;
	}

	@Test
	public void medicalChargesArePagedAndARowOpensItsDetail() throws Exception {
		Activity charge = charges("05");
		ListView list = (ListView) charge.findViewById(R.id.inquire_result_list);
		// The first answer holds eight rows, 05-01 to 05-08; button_more then adds the next page.
		assertTrue(Host.until(() -> rows(list, "transactionTime").contains("2025-05-08")));
		assertEquals("2025-05-01\n2025-05-02\n2025-05-03\n2025-05-04\n2025-05-05\n2025-05-06\n2025-05-07\n2025-05-08\n",
				rows(list, "transactionTime"));
		charge.findViewById(R.id.button_more).performClick();
		assertTrue(Host.until(() -> rows(list, "transactionTime").contains("2025-05-10")));

		// Position 1 is the second row, and its detail opens in the sliding layer.
		list.performItemClick(list.getChildAt(1), 1, 1);
		SlidingLayer layer = (SlidingLayer) charge.findViewById(R.id.sliding_layer_social_security_medical_insurance_place);
		assertTrue(layer.isOpened());
		assertTrue(Host.texts(layer).contains("医疗保险费用消费详情"));
		assertTrue(Host.texts(layer).contains("171.00"));
		layer.findViewById(R.id.title_back_btn).performClick();
		// The wait's result is not asserted; it only gives the layer time to hide before the
		// checks that it is closed and emptied.
		Host.until(() -> !layer.isShown());
		assertFalse(layer.isOpened());
		assertEquals(0, layer.getChildCount());
	}

	@Test
	public void aNewMonthStartsOnItsFirstPage() throws Exception {
		Activity charge = charges("05");
		ListView list = (ListView) charge.findViewById(R.id.inquire_result_list);
		assertTrue(Host.until(() -> rows(list, "transactionTime").contains("2025-05-08")));
		charge.findViewById(R.id.button_more).performClick();
		assertTrue(Host.until(() -> rows(list, "transactionTime").contains("2025-05-10")));
		// After paging, a new month query shows only that month's rows, so paging starts again at
		// page one instead of adding to May's list.
		pick(charge, R.id.inquire_month_btn, "06");
		charge.findViewById(R.id.inquire_inquire_btn).performClick();
		assertTrue(Host.until(() -> rows(list, "transactionTime").contains("2025-06-03")));
		assertEquals("2025-06-03\n2025-06-04\n", rows(list, "transactionTime"));
	}

	@Test
	public void insuredPlacesAreListedByKindAndPaged() throws Exception {
		bound("13800000001", "111111", "320585199001011235", "3205850001");
		Activity inquire = Host.start(new Intent(context, SocialSecurityInquireActivity.class));
		inquire.findViewById(R.id.item_medical_insurance).performClick();
		Activity medical = Host.next(inquire);
		medical.findViewById(R.id.item_medicalhospital_main).performClick();
		Activity places = Host.next(medical);
		assertTrue(places instanceof SocialSecurityMedicalInsurancePlaceActivity);
		assertTrue(Host.until(() -> shown(places).contains("太仓市璜泾人民医院")));
		// The first page of hospitals ends before 双凤医院, and bottom_btn loads the next page.
		assertFalse(shown(places).contains("太仓市双凤医院"));
		places.findViewById(R.id.bottom_btn).performClick();
		assertTrue(Host.until(() -> shown(places).contains("太仓市双凤医院")));

		ViewPager pager = (ViewPager) places.findViewById(R.id.social_security_medical_insurance_place_viewpager);
		places.findViewById(R.id.social_security_medical_insurance_place_pharmacy_btn).performClick();
		// Each kind's button moves the pager to its page, which then loads its own list.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(Host.until(() -> shown(places).contains("太仓市同济堂药房")));
		places.findViewById(R.id.social_security_medical_insurance_place_community_hospital_btn).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(Host.until(() -> shown(places).contains("沙溪镇社区卫生服务中心")));
	}

	@Test
	public void placesLeftBeforeAnEmptyAnswerShowNothing() throws Exception {
		// Both steps run under the ServerStandIn class lock, so nothing else synchronizing on that
		// lock can run between them. The screen is set up and then destroyed before the empty
		// answer is put.
		synchronized (ServerStandIn.class) {
			Robolectric.buildActivity(SocialSecurityMedicalInsurancePlaceActivity.class).setup().pause().stop().destroy();
			ServerStandIn.put("socialHospitals", "[]");
		}
		// A condition that never holds makes the wait use the whole given span, so any late answer
		// has time to arrive; the test then checks that no toast was shown.
		Host.until(() -> false, 1500);
		assertNull(ShadowToast.getLatestToast());
	}
}
