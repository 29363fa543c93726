/*
 * Drives the law-quiz screen under Robolectric and checks what it shows and how it grades against
 * ServerStandIn, which holds today's question and each user's score and rank. A test either walks
 * in from home (fromHome, then again for a second user) or starts LawTestActivity directly
 * (started, graded). It then waits in loaded until the screen has settled, ticks options with
 * check, and reads the result dialog through submit. The static StaticMember.loginID carries the
 * login between helper calls, so login state decides both what loaded waits for and whether
 * submitting grades at all. setUp starts the server through Host, and tearDown resets
 * ServerStandIn so the next test sees the default question again.
 */
package com.sr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.sr.util.StaticMember;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStandIn;

/** 开心学法: today's question, its grading, the score and the rank, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LawQuizTest {

	/**
	 * graded puts these as todayQuestion. The grading test shows that answer values count options
	 * from 1: '1' makes single_choice_a right for SINGLE, and '2' makes judge_choice_wrong, the
	 * second option, right for TRUE_FALSE.
	 */
	private static final String SINGLE = "{question:'劳动合同期限三个月以上不满一年的，试用期不得超过多久？',qtype:1,"
			+ "options:'A. 一个月|B. 二个月|C. 三个月|D. 六个月',answer:'1'}";
	private static final String TRUE_FALSE = "{question:'用人单位可以扣押劳动者的居民身份证。',qtype:2,options:'正确|错误',answer:'2'}";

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
	 * Set by fromHome and reused by again, so again only works after fromHome in the same test.
	 */
	private Activity interaction;

	/** Launcher, splash, home, login, then 在线互动 and its tile 开心学法. */
	private LawTestActivity fromHome(String phone, String password) throws Exception {
		// Tile index 6 on home is the one that opens the 在线互动 screen the quiz is launched from.
		HomeActivity home = Host.home();
		interaction = Host.tile(home, 6);
		return again(phone, password);
	}

	/** Logs in and taps 开心学法 on the 在线互动 screen last opened. */
	private LawTestActivity again(String phone, String password) throws Exception {
		// Logs in before tapping, so the quiz opens with this user's score and rank; the tile is
		// found by its label rather than its position in the table.
		assertTrue(Host.login(phone, password));
		TableLayout table = (TableLayout) interaction.findViewById(R.id.button_tableLayout);
		for (int i = 0; i < table.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) table.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				View tile = row.getChildAt(j);
				if ("开心学法".equals(((TextView) tile.findViewById(R.id.arbitrate_textName)).getText().toString())) {
					tile.performClick();
					// Host.next starts the activity the tap asked for, which must be a
					// LawTestActivity.
					return loaded((LawTestActivity) Host.next(interaction));
				}
			}
		}
		throw new AssertionError("开心学法 is not offered");
	}

	/** The screen as 在线互动 starts it, logged in as 张三. */
	private LawTestActivity started() throws Exception {
		assertTrue(Host.login("13800000001", "111111"));
		return loaded((LawTestActivity) Host.start(new Intent(context, LawTestActivity.class)));
	}

	/**
	 * Waits for the question, the cartoon and, when logged in, the score. (A picture still on its
	 * way when a test ends would hold up the next test's: the image loader outlives the test.)
	 */
	private LawTestActivity loaded(final LawTestActivity quiz) throws Exception {
		// Three things must all hold: commit is enabled once a question has arrived, the cartoon
		// no longer comes from the chil_catoon placeholder, and the score is off "0" when someone
		// is logged in. A logged-out screen keeps "0", as submittingAsksForALogin asserts, so the
		// score clause is skipped when loginID is -1; otherwise the wait would time out.
		assertTrue(Host.until(() -> quiz.findViewById(R.id.bt_commit).isEnabled()
				&& !cartoon(quiz).endsWith("drawable/chil_catoon")
				&& (StaticMember.loginID == -1 || !"0".equals(text(quiz, R.id.law_test_score_value)))));
		return quiz;
	}

	/** What the cartoon's picture was made from. */
	private String cartoon(Activity quiz) {
		ImageView cartoon = (ImageView) quiz.findViewById(R.id.law_test_catoon_imageview);
		// Robolectric's shadow bitmap records its source, e.g. "Bitmap for file:..." for a
		// downloaded picture, or a resource path ending in drawable/chil_catoon for the
		// placeholder.
		return shadowOf(((BitmapDrawable) cartoon.getDrawable()).getBitmap()).getDescription();
	}

	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void check(Activity screen, int... ids) {
		for (int id : ids) {
			((CompoundButton) screen.findViewById(id)).setChecked(true);
		}
	}

	/** Submits; returns what the result dialog says. */
	private String submit(Activity screen) throws Exception {
		// Clears the dialogs and toasts of an earlier submit so they can't be taken for this
		// one's. When a submit is refused with a toast, no dialog appears, the wait gives up, and
		// the result is "", which noOptionChosenIsRefused relies on.
		ShadowDialog.reset();
		ShadowToast.reset();
		screen.findViewById(R.id.bt_commit).performClick();
		Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's texts joined with newlines, e.g. "回答正确！\n6\n关闭\n": verdict, new score,
		// close button.
		return dialog == null ? "" : Host.texts(dialog.getWindow().getDecorView());
	}

	@Test
	public void twoUsersAnswerAndAreRankedByScore() throws Exception {
		// The first user starts at 5 and rank 1. A right answer adds one point (5 to 6); the
		// second user's wrong answer leaves 5, ranked 2 below the first user's 6.
		LawTestActivity quiz = fromHome("13800000001", "111111");
		assertEquals("下列哪些属于劳动合同的必备条款？", text(quiz, R.id.judge_question));
		assertEquals("E. 劳动报酬", text(quiz, R.id.law_test_choice_e));
		assertEquals("5", text(quiz, R.id.law_test_score_value));
		assertEquals("1", text(quiz, R.id.law_test_rank_value));
		// the stand-in's picture, kept by the image cache, in place of the placeholder
		assertTrue(cartoon(quiz).startsWith("Bitmap for file:"));
		check(quiz, R.id.law_test_choice_a, R.id.law_test_choice_c, R.id.law_test_choice_e);
		assertEquals("回答正确！\n6\n关闭\n", submit(quiz));
		assertEquals("6", text(quiz, R.id.law_test_score_value));
		assertEquals("1", text(quiz, R.id.law_test_rank_value));

		// Finishes the first quiz so that again taps the same 在线互动 screen as a different user.
		quiz.finish();
		quiz = again("13900000002", "222222");
		assertEquals("5", text(quiz, R.id.law_test_score_value));
		assertEquals("2", text(quiz, R.id.law_test_rank_value));
		check(quiz, R.id.law_test_choice_a, R.id.law_test_choice_b);
		assertEquals("回答错误！\n5\n关闭\n", submit(quiz));
		assertEquals("2", text(quiz, R.id.law_test_rank_value));
	}

	/** Puts today's question, answers it as 张三 by checking the options, and says whether it was graded right. */
	private String graded(String question, int... options) throws Exception {
		// Resets first so each call starts unanswered; a second submit on the same day would
		// otherwise get the not-scored message asserted in answeredTodayIsNotScoredAgain.
		ServerStandIn.reset();
		if (question != null) {
			ServerStandIn.put("todayQuestion", question);
		}
		LawTestActivity quiz = started();
		check(quiz, options);
		return submit(quiz);
	}

	@Test
	public void eachQuestionTypeIsGradedAgainstItsAnswer() throws Exception {
		assertTrue(graded(SINGLE, R.id.single_choice_a).startsWith("回答正确！"));
		assertTrue(graded(SINGLE, R.id.single_choice_c).startsWith("回答错误！"));
		assertTrue(graded(TRUE_FALSE, R.id.judge_choice_wrong).startsWith("回答正确！"));
		assertTrue(graded(TRUE_FALSE, R.id.judge_choice_right).startsWith("回答错误！"));
		// With no question put, the default multiple-choice question (A to E) is asked, and the
		// first test shows A, C, E is its answer. A subset or a superset of the right options is
		// graded wrong, so only an exact match counts.
		assertTrue(graded(null, R.id.law_test_choice_a, R.id.law_test_choice_c).startsWith("回答错误！"));
		assertTrue(graded(null, R.id.law_test_choice_a, R.id.law_test_choice_c, R.id.law_test_choice_d,
				R.id.law_test_choice_e).startsWith("回答错误！"));
		// only E: a choice, graded (wrong here), not refused
		assertTrue(graded(null, R.id.law_test_choice_e).startsWith("回答错误！"));
		// A qtype 3 answer lists several option numbers joined by '|': '2|5' means B and E.
		assertTrue(graded("{question:'以下哪项是劳动者的权利？',qtype:3,options:'A. 旷工|B. 取得劳动报酬|C. 泄密|D. 打人|E. 休息休假',"
				+ "answer:'2|5'}", R.id.law_test_choice_b, R.id.law_test_choice_e).startsWith("回答正确！"));
	}

	@Test
	public void noOptionChosenIsRefused() throws Exception {
		for (String question : new String[] { SINGLE, TRUE_FALSE, null }) {
			// No dialog, so submit returns ""; the toast gives the reason for all three question
			// types.
			assertEquals("", graded(question));
			assertEquals("请选择选项", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void answeredTodayIsNotScoredAgain() throws Exception {
		LawTestActivity quiz = started();
		check(quiz, R.id.law_test_choice_a, R.id.law_test_choice_c, R.id.law_test_choice_e);
		assertEquals("回答正确！\n6\n关闭\n", submit(quiz));
		// A new screen for the same user on the same day: the right answer is acknowledged, but
		// the score stays 6.
		quiz = loaded((LawTestActivity) Host.start(new Intent(context, LawTestActivity.class)));
		check(quiz, R.id.law_test_choice_a, R.id.law_test_choice_c, R.id.law_test_choice_e);
		assertEquals("今天已经答过题了，本次不计分\n6\n关闭\n", submit(quiz));
		assertEquals("6", text(quiz, R.id.law_test_score_value));
	}

	@Test
	public void submittingAsksForALogin() throws Exception {
		// Started without Host.login, so the score shows "0" and a submit is not graded: the quiz
		// finishes and asks for LoginActivity.
		LawTestActivity quiz = loaded((LawTestActivity) Host.start(new Intent(context, LawTestActivity.class)));
		assertEquals("0", text(quiz, R.id.law_test_score_value));
		check(quiz, R.id.law_test_choice_a);
		quiz.findViewById(R.id.bt_commit).performClick();
		assertTrue(quiz.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
	}
}
