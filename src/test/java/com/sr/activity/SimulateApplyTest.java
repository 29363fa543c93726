/*
 * Drives the simulated-application wizard under Robolectric, screen by screen, and checks each
 * step's toasts and dialogs and what the next screen shows. Tests either start from the home grid
 * or open one step directly. setUp nulls the static fields the step activities share, so no test
 * inherits another test's choices. The helpers chain together: next() moves on and covers the old
 * screen, box() finds a control by its exact text, and part() picks one cause's section on step 5.
 * toStepFive runs steps 1 to 4 in the order the wizard requires.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sr.util.PpWebViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStandIn;

/** The five-step simulated application (home tile 3) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SimulateApplyTest {

	@Before
	public void setUp() {
		Host.server();
		// a new process: no step remembers anything yet
		PpSimulateApplySecondActivity.list = null;
		PpSimulateApplySecondActivity.choiceState = null;
		PpSimulateApplyThirdActivity.choiceState = null;
		PpSimulateApplyFourthActivity.choiceState = null;
		PpSimulateApplyFifthActivity.choiceState = null;
		PpSimulateApplyFifthActivity.map = null;
	}

	@After
	public void tearDown() {
		// Answers put into ServerStandIn, such as the classes list in the step-two test, would
		// otherwise reach the next test.
		ServerStandIn.reset();
	}

	/** Launcher, splash, home, then the 模拟申请 tile. */
	private Activity fromHome() throws Exception {
		return Host.tile(Host.home(), 3);
	}

	private String dialogText() {
		// Reads whichever dialog was shown most recently, so it must be called after the action
		// that opens the dialog; with no dialog yet, getLatestDialog gives null and this throws.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
	}

	private void closeDialog() {
		// Clicking the first button is what closes the dialog; on the wizard's last dialog it also
		// starts HomeActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.first).performClick();
	}

	/** The box (check box or radio button) under the group showing this text. */
	private View box(View group, String text) {
		// Depth-first search, children in order, whole-text match: "劳动合同" finds only the view with
		// exactly that text, not "解除或终止劳动合同的通知". The first match in layout order wins; if nothing
		// matches, the result is null, which callers poll on while lists load.
		if (group instanceof TextView && text.equals(((TextView) group).getText().toString())) {
			return group;
		}
		if (group instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
				View hit = box(((ViewGroup) group).getChildAt(i), text);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	/** Starts what the step asked for, and stops the step as the new screen covers it. */
	private Activity next(Activity from) throws Exception {
		Activity to = Host.next(from);
		// The covered step is paused and then stopped after the next one starts, which is the
		// order the platform uses.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
		InstrumentationRegistry.getInstrumentation().callActivityOnStop(from);
		return to;
	}

	/** Step 5's part for this cause. */
	private View part(Activity fifth, String cause) {
		ViewGroup parts = (ViewGroup) fifth.findViewById(R.id.addLayout);
		for (int i = 0; i < parts.getChildCount(); i++) {
			// Each child of addLayout is one cause's section, and it is recognised by the cause
			// wrapped in 【】. A missing section fails the test here, so callers never receive null.
			if (Host.texts(parts.getChildAt(i)).contains("【" + cause + "】")) {
				return parts.getChildAt(i);
			}
		}
		throw new AssertionError(cause + " is not asked");
	}

	/** Steps 1 to 4 with these causes, dispute time and agent answers; returns step 5 loaded. */
	private Activity toStepFive(Activity first, String[] causes, int time, int agent) throws Exception {
		Host.pass(100);
		// Both "can" radios on step 1 must be answered; the first test shows that next without
		// them only raises a toast.
		first.findViewById(R.id.firstRadioCan).performClick();
		first.findViewById(R.id.secondRadioCan).performClick();
		first.findViewById(R.id.next).performClick();
		final Activity second = next(first);
		// Step 2's causes arrive asynchronously, so the test waits for the first one before
		// clicking any; the rest are expected to have arrived with it.
		assertTrue(Host.until(() -> box(second.getWindow().getDecorView(), causes[0]) != null));
		for (String cause : causes) {
			box(second.getWindow().getDecorView(), cause).performClick();
		}
		second.findViewById(R.id.ppsimulateapply_second_have).performClick();
		second.findViewById(R.id.ppsimulateapply_second_next).performClick();
		Activity third = next(second);
		third.findViewById(time).performClick();
		// radio4 is the reason answer that lets step 3 go on; radio5 raises a warning dialog
		// instead.
		third.findViewById(R.id.ppsimulateapply_third_radio4).performClick();
		third.findViewById(R.id.ppsimulateapply_second_next).performClick();
		Activity fourth = next(third);
		fourth.findViewById(agent).performClick();
		fourth.findViewById(R.id.next).performClick();
		final Activity fifth = next(fourth);
		// Step 5 builds one section per chosen cause, so the loaded state is detected by counting
		// sections.
		assertTrue(Host.until(() -> ((ViewGroup) fifth.findViewById(R.id.addLayout)).getChildCount() == causes.length));
		return fifth;
	}

	@Test
	public void wizardRunsFromTheHomeGridToTheClosingDialog() throws Exception {
		Activity first = fromHome();
		// Step 1 opens with a dialog that must be closed before anything else is clicked.
		assertTrue(dialogText().length() > 0);
		closeDialog();
		PpWebViewPager pager = (PpWebViewPager) first.findViewById(R.id.pager);
		first.findViewById(R.id.next).performClick();
		assertEquals("请选择申请人情况！", ShadowToast.getTextOfLatestToast());
		// Pressing next with nothing answered leaves the pager on item 1, whose web view shows
		// entrust.html.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("file:///android_asset/entrust.html",
				shadowOf((WebView) first.findViewById(R.id.applyWebView)).getLastLoadedUrl());
		// With 赔偿金 and 工伤待遇赔偿, radio1 and choice1, step 5 asks for 工伤认定决定书 and the termination
		// notice but never for 离职证明.
		Activity fifth = toStepFive(first, new String[] { "赔偿金", "工伤待遇赔偿" },
				R.id.ppsimulateapply_third_radio1, R.id.choice1);
		String shown = Host.texts(fifth.findViewById(R.id.addLayout));
		assertTrue(shown, shown.contains("针对此次【赔偿金】仲裁争议") && shown.contains("工伤认定决定书（必选）")
				&& shown.contains("解除或终止劳动合同的通知") && !shown.contains("离职证明"));
		// Only the (必选) boxes of each section are ticked, and that is enough for complete to
		// succeed.
		box(part(fifth, "赔偿金"), "申请人身份证复印件（必选）").performClick();
		box(part(fifth, "工伤待遇赔偿"), "工伤认定决定书（必选）").performClick();
		box(part(fifth, "工伤待遇赔偿"), "劳动能力鉴定结论（必选）").performClick();
		fifth.findViewById(R.id.complete).performClick();
		assertTrue(dialogText().startsWith("感谢您的体验"));
		closeDialog();
		assertEquals(HomeActivity.class.getName(), shadowOf(fifth).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void stepThreeWarnsOfTheTimeLimitAndMissingGrounds() throws Exception {
		Activity third = Host.start(new Intent(RuntimeEnvironment.getApplication(), PpSimulateApplyThirdActivity.class));
		third.findViewById(R.id.ppsimulateapply_second_next).performClick();
		assertEquals("请选择争议发生时间！", ShadowToast.getTextOfLatestToast());
		// radio3 raises the time-limit dialog at once but still counts as an answer, because next
		// then asks about the reasons instead of the time.
		third.findViewById(R.id.ppsimulateapply_third_radio3).performClick();
		assertEquals("您申请仲裁的时效可能已超过！", dialogText());
		closeDialog();
		third.findViewById(R.id.ppsimulateapply_second_next).performClick();
		assertEquals("请选择是否可以简述理由！", ShadowToast.getTextOfLatestToast());
		third.findViewById(R.id.ppsimulateapply_third_radio5).performClick();
		assertEquals("您的仲裁请求可能缺少事实依据或者法律依据！", dialogText());
		// The home button on step 3 returns to step 1, not to HomeActivity.
		third.findViewById(R.id.ppsimulateapply_second_home).performClick();
		assertEquals(PpSimulateApplyFirstActivity.class.getName(),
				shadowOf(third).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void stepFiveWantsEveryCauseAnsweredAndEveryRequiredBoxTicked() throws Exception {
		Activity fifth = toStepFive(fromHome(), new String[] { "确认劳动关系", "经济补偿金" },
				R.id.ppsimulateapply_third_radio2, R.id.choice2);
		View relation = part(fifth, "确认劳动关系");
		View compensation = part(fifth, "经济补偿金");
		box(relation, "劳动合同").performClick();
		// A section with no box ticked blocks completion with a toast rather than a dialog.
		fifth.findViewById(R.id.complete).performClick();
		assertEquals("您还有没选择资料的争议！", ShadowToast.getTextOfLatestToast());
		// 以上都没有 clears the others and warns
		box(relation, "以上都没有").performClick();
		assertEquals("必须提供双方存在劳动关系的初步证据！", dialogText());
		closeDialog();
		// Confirms that ticking 以上都没有 unticked 劳动合同.
		assertFalse(((CheckBox) box(relation, "劳动合同")).isChecked());
		box(compensation, "离职证明").performClick();
		// Keeping the current dialog lets the next check prove that complete opened a new one,
		// instead of rereading the old one.
		Dialog before = ShadowDialog.getLatestDialog();
		fifth.findViewById(R.id.complete).performClick();
		assertTrue(ShadowDialog.getLatestDialog() != before);
		assertEquals("您提出的申请不符合受理条件（注意必选）！", dialogText());
		closeDialog();
		// A refused application starts no activity.
		assertEquals(null, shadowOf(fifth).getNextStartedActivity());
		box(compensation, "申请人身份证复印件（必选）").performClick();
		fifth.findViewById(R.id.complete).performClick();
		assertTrue(dialogText().startsWith("感谢您的体验"));
	}

	/** Step 2 left with 上一步 and opened again from step 1, the choices kept. */
	private Activity again(Activity first, Activity second) throws Exception {
		// Leaves step 2 the same way next() does, then opens a new step 2 from step 1, which must
		// restore its ticks from the shared statics.
		second.findViewById(R.id.ppsimulateapply_second_last).performClick();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(second);
		InstrumentationRegistry.getInstrumentation().callActivityOnStop(second);
		first.findViewById(R.id.next).performClick();
		return Host.next(first);
	}

	private boolean checked(Activity second, String cause) {
		return ((CheckBox) box(second.getWindow().getDecorView(), cause)).isChecked();
	}

	@Test
	public void stepTwoTellsApartCausesWhoseIdsContainEachOther() throws Exception {
		// The id 36 is contained in 1036, so these two causes check that ticking or unticking one
		// never changes the other. After unticking 加班工资, 确认劳动关系 must stay ticked and 加班工资 must
		// come back unticked.
		ServerStandIn.put("classes", "[{classID:1036,className:'确认劳动关系',parentID:1035},{classID:36,className:'加班工资',parentID:1035}]");
		Activity first = Host.start(new Intent(RuntimeEnvironment.getApplication(), PpSimulateApplyFirstActivity.class));
		Host.pass(100);
		first.findViewById(R.id.firstRadioCan).performClick();
		first.findViewById(R.id.secondRadioCan).performClick();
		first.findViewById(R.id.next).performClick();
		final Activity shown = next(first);
		assertTrue(Host.until(() -> box(shown.getWindow().getDecorView(), "加班工资") != null));
		box(shown.getWindow().getDecorView(), "确认劳动关系").performClick();
		box(shown.getWindow().getDecorView(), "加班工资").performClick();
		Activity second = again(first, shown);
		assertTrue(checked(second, "确认劳动关系") && checked(second, "加班工资"));
		box(second.getWindow().getDecorView(), "加班工资").performClick();
		second = again(first, second);
		assertTrue(checked(second, "确认劳动关系"));
		assertFalse(checked(second, "加班工资"));
	}
}
