/*
 * Shows one daily quiz question fetched from the server, lets the user answer it as single choice,
 * true/false or multiple choice, and reports whether the answer was right. onCreate sizes the
 * banner image, then init wires the listeners, keeps submit disabled and starts up to three
 * independent requests: the question, a banner image and, when logged in, the user's score and
 * rank. The listeners write the current selection into choice or checkAnswer, and submit compares
 * it with the stored answer before calling the add-score request. That reply updates score and
 * rank and opens the result dialog. Fields such as scoreStr and answered are shared between these
 * asynchronous callbacks, so their values depend on which replies have arrived.
 */
package com.sr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.sr.bean.AdsBean;
import com.sr.util.HttpRequest;
import com.sr.util.HttpRequestCallback;
import com.sr.util.StaticMember;
import com.sr.util.VolleyTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LawTestActivity extends Activity{

	private Button back;
	private TextView activityTitle;
	private Button submit;
	private TextView question;
	private RadioButton right;
	private RadioButton wrong;
	private RadioButton singleA;
	private RadioButton singleB;
	private RadioButton singleC;
	private RadioButton singleD;
	private CheckBox checkA;
	private CheckBox checkB;
	private CheckBox checkC;
	private CheckBox checkD;
	private CheckBox checkE;
	
	private RadioGroup TorFQuestion;
	private RadioGroup singleChoice;
	private RelativeLayout tOrfLayout;
	private RelativeLayout singleLayout;
	private RelativeLayout checkLayout;
	private LinearLayout checkLinear;
	private ScrollView scrollView;
	private ScrollView optionScrollView;
	/**
	 * Result of the last grading; showResultDialog reads it to pick the right or wrong layout, so
	 * it must be set before that dialog opens.
	 */
	private boolean isCorrect;
	/**
	 * Latest score as text, written by both the rank reply and the add-score reply and shown in
	 * the result dialog; it stays empty until one of them succeeds.
	 */
	private String scoreStr = "";
	/**
	 * The server's answered value from the rank reply. When it is 0, which is also its default
	 * before any reply, submit only shows the dialog and posts nothing.
	 */
	private int answered;
	
	private int qtype;	//1：单选题，2：判断题，3：多选题

	/**
	 * Selection for single choice (1–4 for A–D) and for true/false (1 right, 2 wrong); 0 means
	 * nothing chosen. Both radio groups write here, and only the one shown for qtype is
	 * meaningful.
	 */
	private int choice = 0;
	/**
	 * One slot per checkbox A–E, 1 when checked and 0 otherwise; isAnswerCorrect turns the checked
	 * positions into the answer string.
	 */
	private int[] checkAnswer = new int[5];
	/**
	 * Option texts from the question reply; addData uses only 3 to 5 entries for choice questions
	 * and the first two for true/false.
	 */
	private String[] options;
	private ImageView imageView;
	private int imageWidth;
	
	private List<String> imageUrls = new ArrayList<String>();
	
	private TextView score;
	private TextView rank;
	private String answers;
	private String questionStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.law_test_layout);
		//获取屏幕密度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float scale = dm.density;
		// Screen width in dp times 1.5, used as the maximum decode width: a 1080-pixel screen at
		// density 3.0 gives 1080 / 3 = 360, then 540.
		imageWidth = (int) ((dm.widthPixels / scale) * 1.5);
		// findView must run before init, because init attaches listeners to the views it looks up.
		findView();
		init();
	}
	//初始化控件
	private void findView() {
		activityTitle = (TextView) findViewById(R.id.textview_title);
		back = (Button) findViewById(R.id.bt_back);
		imageView = (ImageView) findViewById(R.id.law_test_catoon_imageview);
		question = (TextView) findViewById(R.id.judge_question);
		score = (TextView) findViewById(R.id.law_test_score_value);
		rank = (TextView) findViewById(R.id.law_test_rank_value);
		submit = (Button) findViewById(R.id.bt_commit);
		right = (RadioButton) findViewById(R.id.judge_choice_right);
		wrong = (RadioButton) findViewById(R.id.judge_choice_wrong);
		TorFQuestion = (RadioGroup) findViewById(R.id.law_test_t_f_question);
		singleChoice = (RadioGroup) findViewById(R.id.radio_group_single_choice);
		singleA = (RadioButton) findViewById(R.id.single_choice_a);
		singleB = (RadioButton) findViewById(R.id.single_choice_b);
		singleC = (RadioButton) findViewById(R.id.single_choice_c);
		singleD = (RadioButton) findViewById(R.id.single_choice_d);
		checkA = (CheckBox) findViewById(R.id.law_test_choice_a);
		checkB = (CheckBox) findViewById(R.id.law_test_choice_b);
		checkC = (CheckBox) findViewById(R.id.law_test_choice_c);
		checkD = (CheckBox) findViewById(R.id.law_test_choice_d);
		checkE = (CheckBox) findViewById(R.id.law_test_choice_e);
		optionScrollView = (ScrollView) findViewById(R.id.law_test_option_scroller);
		checkLinear = (LinearLayout) findViewById(R.id.law_test_check_linearlayout);
		scrollView = (ScrollView) findViewById(R.id.law_test_question_scroller);
		tOrfLayout = (RelativeLayout) findViewById(R.id.law_test_t_f_layout);
		singleLayout = (RelativeLayout) findViewById(R.id.law_test_single_choice_layout);
		checkLayout = (RelativeLayout) findViewById(R.id.law_test_check_choice_layout);
	}
	//初始化数据
	private void init() {
		activityTitle.setText("开心学法");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LawTestActivity.this.finish();
			}
		});
		TorFQuestion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == right.getId()) {
					choice = 1;
				} else if (checkedId == wrong.getId()) {
					choice = 2;
				}
			}
		});
		
		singleChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == singleA.getId()) {
					choice = 1;
				} else if (checkedId == singleB.getId()) {
					choice = 2;
				} else if (checkedId == singleC.getId()) {
					choice = 3;
				} else if (checkedId == singleD.getId()) {
					choice = 4;
				}
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A loginID of -1 means no login, so the user is sent to LoginActivity and this
				// screen closes instead of submitting.
				if (StaticMember.loginID == -1) {
					Intent intent = new Intent();
					intent.setClass(LawTestActivity.this, LoginActivity.class);
					startActivity(intent);
					LawTestActivity.this.finish();
					return;
				}
				// Single choice and true/false are checked through choice, multiple choice through
				// checkAnswer; in either case nothing is sent while no option is selected.
				if (choice == 0 && qtype != 3) {
					Toast.makeText(LawTestActivity.this, "请选择选项", Toast.LENGTH_SHORT).show();
					return;
				} else if (checkAnswer[0] == 0 && checkAnswer[1] == 0 && checkAnswer[2] == 0 
						&& checkAnswer[3] == 0 && checkAnswer[4] == 0 && qtype == 3) {
					Toast.makeText(LawTestActivity.this, "请选择选项", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// With answered at 0, the dialog shows the current score and no request is made.
				// Otherwise the answer is graded locally and the add-score request reports 1 or 0.
				if (answered == 0) {
					showResultDialog(scoreStr);
				} else {
					isCorrect = isAnswerCorrect();
					if (isCorrect) {
						HttpConnAddPoint(1);
					} else {
						HttpConnAddPoint(0);
					}
				}
			}
		});
		//设置按钮可用性为false，当数据请求成功时调用setEnable(true)方法
		submit.setEnabled(false);
		
		//进行复选框的事件监听
		checkA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkAnswer[0] = 1;
				} else {
					checkAnswer[0] = 0;
				}
			}
		});
		checkB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkAnswer[1] = 1;
				} else {
					checkAnswer[1] = 0;
				}
			}
		});
		checkC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkAnswer[2] = 1;
				} else {
					checkAnswer[2] = 0;
				}
			}
		});
		checkD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkAnswer[3] = 1;
				} else {
					checkAnswer[3] = 0;
				}
			}
		});
		checkE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkAnswer[4] = 1;
				} else {
					checkAnswer[4] = 0;
				}
			}
		});
		
		//请求服务器上的数据（即题目和选项）
		HttpConn();
		//加载图片
		HttpConnImage();
		
		// The rank request is only sent for a logged-in user; until its reply arrives, answered
		// and scoreStr keep their defaults.
		if (StaticMember.loginID != -1) {
			//获取HTTP连接用户的积分和排名信息
			HttpConnGetPoint();	//获取分数
		}
	}
	
	//判断答案是否正确
	private boolean isAnswerCorrect() {
		// Builds the user's answer in the server's format, with each option number followed by
		// '|', and compares it with answers, which HttpConn stores with a trailing '|'. Single
		// choice B gives "2|"; multiple choice with A and C checked gives "1|3|", which matches a
		// server answer of "1|3". The loop emits numbers in ascending order, so a multiple-choice
		// answer matches only if the server also lists its options ascending.
		String checkAnswerStr = "";
		boolean correct = true;
		if (qtype == 1) {
			checkAnswerStr = choice+"|";
		} else if (qtype == 2) {
			checkAnswerStr = choice+"|";
		} else if (qtype == 3) {
			for (int i = 1; i <= checkAnswer.length; i++) {
				if (checkAnswer[i-1] == 1) {
					checkAnswerStr += i+"|";
				}
			}
		}
		// An unknown qtype leaves the string empty, which never equals answers because answers
		// always ends in '|'.
		if (!(checkAnswerStr.equals(answers))) {
			correct = false;
		}
		return correct;
	}
	//弹出对话框
	private void showResultDialog(String scorStr) {
		// The layout is set on the dialog's window after show(). The score text and close button
		// are then looked up in that layout, so all three result layouts must contain both ids.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		// answered of 0 selects the no-login layout; otherwise isCorrect chooses between the right
		// and wrong layouts.
		if (answered == 0) {
			window.setContentView(R.layout.law_test_no_login);
		} else {
			if (isCorrect) {
				window.setContentView(R.layout.law_test_right_layout);
			} else {
				window.setContentView(R.layout.law_test_wrong_layout);
			}
		}
		TextView scoreTv = (TextView) window.findViewById(R.id.law_test_dialog_score);
		scoreTv.setText(scorStr);
		Button close = (Button) window.findViewById(R.id.law_test_result_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing also fetches answered, score and rank again, which decides the path
				// taken by the next submit.
				dialog.cancel();
				HttpConnGetPoint();	//获取分数
			}
		});
	}
	
	//http连接请求数据成功后，设置题目和选项的显示
	private void addData() {
		// Called only from the question reply, after questionStr, qtype and options are set; it
		// shows the layout for qtype and hides the other two.
		question.setText(questionStr);
		//设置滚动条
		int questionHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
		// Questions longer than 60 characters get a fixed 120-pixel scroller so the text scrolls
		// inside it; shorter ones wrap their content.
		if (questionStr.length() > 60) {
			questionHeight = 120;
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT, questionHeight);
		scrollView.setLayoutParams(params);
		
		if (qtype == 1) {	//单选题
			tOrfLayout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.VISIBLE);
			checkLayout.setVisibility(View.GONE);
			// Three options hide D, four fill A–D; any other count leaves the radio texts as laid
			// out.
			if (options.length == 3) {
				singleA.setText(options[0]);
				singleB.setText(options[1]);
				singleC.setText(options[2]);
				singleD.setVisibility(View.GONE);
			} else if (options.length == 4) {
				singleA.setText(options[0]);
				singleB.setText(options[1]);
				singleC.setText(options[2]);
				singleD.setText(options[3]);
			}
		} else if(qtype == 2) {	//判断题
			tOrfLayout.setVisibility(View.VISIBLE);
			singleLayout.setVisibility(View.GONE);
			checkLayout.setVisibility(View.GONE);
			// True/false takes both button labels from the first two options.
			right.setText(options[0]);
			wrong.setText(options[1]);
		} else if (qtype == 3) {	//多选题
			tOrfLayout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);
			// Checkboxes cover 3, 4 or 5 options and hide the unused ones; other counts leave them
			// as laid out.
			if (options.length == 3) {
				checkA.setText(options[0]);
				checkB.setText(options[1]);
				checkC.setText(options[2]);
				checkD.setVisibility(View.GONE);
				checkE.setVisibility(View.GONE);
			} else if (options.length == 4) {
				checkA.setText(options[0]);
				checkB.setText(options[1]);
				checkC.setText(options[2]);
				checkD.setText(options[3]);
				checkE.setVisibility(View.GONE);
			} else if (options.length == 5) {
				checkA.setText(options[0]);
				checkB.setText(options[1]);
				checkC.setText(options[2]);
				checkD.setText(options[3]);
				checkE.setText(options[4]);
			}
		}
	}
	
	private void HttpConn() {

		// Fetches today's question. On success it stores the text, the answer with '|' appended to
		// match isAnswerCorrect, the qtype and the options, then renders them and enables submit.
		// A null result or any parse error only shows a toast and leaves submit disabled.
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

			@Override
			public void onResult(String result) {
				if (result == null) {
					Toast.makeText(getApplicationContext(), "数据获取失败！！", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject jobj = new JSONObject(result);
						questionStr = jobj.getString("question");
						answers = jobj.getString("answer") + "|";
						qtype = jobj.getInt("qtype");
						// split takes a regular expression, so '|' is escaped; "A|B|C" yields
						// three options.
						options = jobj.getString("options").split("\\|");
						addData();
						//设置按钮可用性为true
						submit.setEnabled(true);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "数据获取失败！！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		});
		httpRequest.get(StaticMember.TestUrl+"51RIGHTSSAFEGUARD/todayQuestion.action", "", true);
	}
		
		
	/**
	 * Reports the graded answer (isRight 1 or 0) for the user identified by StaticMember.LocalApp.
	 * The reply's score and rank refresh the header, and then the result dialog opens, reading the
	 * isCorrect value set before this call.
	 */
	private void HttpConnAddPoint(final int isRight) {
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

			@Override
			public void onResult(String result) {
				if (result == null) {
					Toast.makeText(getApplicationContext(), "数据获取失败！！", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject jobj = new JSONObject(result);
						scoreStr = jobj.getInt("score") + "";
						score.setText(scoreStr);
						Log.i("wgsb", jobj.getInt("rank")+"");
						rank.setText(jobj.getInt("rank")+"");
						
						showResultDialog(scoreStr);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "数据获取失败！！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		});
		String params = "user.phoneNo="+StaticMember.LocalApp+"&right="+isRight;
		httpRequest.get(StaticMember.TestUrl+"51RIGHTSSAFEGUARD/addScore.action", params, true);
	}
	
	private void HttpConnImage() {
		// Requests one published item of type 1 and collects the imageURL of each returned item;
		// AdsBean holds each item only long enough to read its URL back. The image goes through
		// Volley's ImageLoader, limited to imageWidth by 200 pixels, and shows chil_catoon while
		// loading and chil_catoon_error on failure. An empty array loads nothing and leaves the
		// view as laid out.
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

			@Override
			public void onResult(String result) {
				if (result == null) {
					Toast.makeText(getApplicationContext(), "数据获取失败！！", Toast.LENGTH_SHORT).show();
				} else {
					try {
						imageUrls.clear();
						JSONArray jarry = new JSONArray(result);
						for (int i = 0; i < jarry.length(); i++) {
							JSONObject jobj = jarry.getJSONObject(i);
							AdsBean bean = new AdsBean();
							bean.setTitle(jobj.getString("title"));
							bean.setImageUrl(jobj.getString("imageURL"));
							bean.setContent(jobj.getString("content"));
							imageUrls.add(bean.getImageUrl());
						}

						for (int i = 0; i < imageUrls.size(); i++) {
							ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.drawable.chil_catoon, R.drawable.chil_catoon_error);
							VolleyTool.getInstance(getApplicationContext()).getmImageLoader().
									get(StaticMember.TestImageUrl + imageUrls.get(0), listener, imageWidth, 200);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						}

					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "数据获取失败！！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		});
		httpRequest.setCache(VolleyTool.getInstance(getApplicationContext()).getStringCacheFile());
		httpRequest.get(StaticMember.TestUrl + "51RIGHTSSAFEGUARD/news/getPublished.action", "type=1&pageSize=1", true);
	}
	
	//获取用户的积分和排名
	private void HttpConnGetPoint() {
		// Reads answered, score and rank for the user. It runs at startup when logged in and again
		// each time the result dialog closes. answered is set only here, so until this reply
		// succeeds, submit takes the answered == 0 path.
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

			@Override
			public void onResult(String result) {
				if (result == null) {
					Toast.makeText(getApplicationContext(), "数据获取失败！！", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject jobj = new JSONObject(result);
						answered = jobj.getInt("answered");
						scoreStr = jobj.getInt("score") + "";
						score.setText(scoreStr);
						rank.setText(jobj.getInt("rank")+"");
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "数据获取失败！！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		});
		String param = "user.phoneNo=" + StaticMember.LocalApp;
		httpRequest.get(StaticMember.TestUrl + "51RIGHTSSAFEGUARD/getRank.action", param, true);
	}
}
