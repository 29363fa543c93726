package com.sr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sr.bean.PpQuestionTopicInfoBean;
import com.sr.util.HttpTool;
import com.sr.util.PpQuestionExamListViewAdapter;
import com.sr.util.StaticMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示考题的activity
 */
public class PpQuestionExamActivity extends Activity implements View.OnClickListener{

	// 存放答案的list
	public static List<String> answerList = new ArrayList<String>();
	/**
	 * answerList is static and shared. initWidget clears it, then the load handler adds one "" per
	 * question. Index i belongs to question i, and "" marks an unanswered question.
	 */
	private List<PpQuestionTopicInfoBean> list 
		= new ArrayList<PpQuestionTopicInfoBean>(); // 存放topic答案等数据的list
	/**
	 * Holds each loaded question id followed by a comma, e.g. ids 3 and 7 give "3,7,". onClick
	 * strips the last comma before submitting.
	 */
	private String topicIds = new String();			// 存放topic的id
	public int classId; 							// 考题id
	public String className;						// 考题名称
	private TextView title;							// 标题
	private Button back;							// 后退按钮
	private Button submit;							// 提交按钮，放在listView的最底端
	private PpQuestionExamListViewAdapter adapter;	// 适配器
	private ListView listView;						// listView控件
	private ProgressDialog proDia;					// 加载进度条
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ppquestionexampaper);
		
		initWidget();
		ansycLoad();
	}

	private void initWidget() {
		title = (TextView) findViewById(R.id.title);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.question_exam_listview);
		// 设置提交按钮添加到list的尾部
		View listfooter = getLayoutInflater().inflate(R.layout.ppquestionexamlistviewfooter, null);
		// The footer is added before setAdapter, as older ListView versions require. false keeps
		// the footer row unselectable.
		listView.addFooterView(listfooter, null, false);
		submit = (Button) listfooter.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		proDia = new ProgressDialog(this);
		proDia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDia.setTitle(null);
		proDia.setMessage("正在加载...");
		// 判断上个界面传过来的标题
		answerList.clear();
		className = getIntent().getStringExtra("className");
		classId = getIntent().getIntExtra("classId", -1);
		// Without a title extra, the default title is used.
		if (className == null) className = "日常问答";
		title.setText(className);
	}
	/**
	 * 采用异步加载的方式加载考题，并设置适配器
	 */
	private void ansycLoad() {
		proDia.show();
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 如果list没有数据，就不设置adapter
				if (list != null && list.size() != 0) {
					// One entry per question keeps answerList and topicIds in the same order as
					// list.
					for (int i = 0; i < list.size(); i++) {
						answerList.add("");
						/* 获取所有的topic id */
						topicIds = topicIds + list.get(i).getQid() + ",";
					}
					adapter = new PpQuestionExamListViewAdapter(PpQuestionExamActivity.this, list);
					listView.setAdapter(adapter);
				}
				// 让进度条立刻消失
				proDia.dismiss();
			}
			
		};
		new Thread() {

			@Override
			public void run() {
				super.run();
				list = HttpTool.sendGet(StaticMember.URL
						+ "getQuestions.action", "question.classID.id="
						+ classId + "&question.areaID.areaID=" + StaticMember.areaID,
						43);
				handler.sendEmptyMessage(0);
			}
			
		}.start();
	}
	/**
	 * 采用异步的方式向服务器提交答案
	 * @param topicIds 考题的id
	 * @param answers 考题对应的答案
	 */
	private void submitAnswer(final String topicIds, final String answers) {
		proDia.show();
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.obj is null when the request threw. A first element of "1" means success,
				// and only then does the activity finish.
				List<String> list = (List<String>) msg.obj;
				if (list == null || list.size() == 0) // 如果网络有问题
					Toast.makeText(PpQuestionExamActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
				else if ("1".equals(list.get(0))) {
					Toast.makeText(PpQuestionExamActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					finish();
				}else { // 如果提交失败
					Toast.makeText(PpQuestionExamActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				}
				proDia.dismiss();
			}
			
		};
		new Thread() {

			@Override
			public void run() {
				super.run();
				List<String> runList = null;
				try {
					runList = HttpTool.sendGet(StaticMember.URL + "answerQuestions.action",
							"ids=" + topicIds + "&answers=" + answers, 44);
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					Message  msg = new Message();
					msg.obj = runList;
					handler.sendMessage(msg);
				}
			}
			
		}.start();
	}
	
	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}else if (v == submit) {
			// 将答案由list转化成字符串，并且消除掉","中间的空格
			String answers = answerList.toString();
			// toString gives "[A, B]". Trimming the brackets and dropping spaces gives "A,B".
			// Spaces inside an answer are removed as well.
			answers = answers.substring(1, answers.length()-1).replace(" ", "");
			// 将topic最后一个","去掉
			String topicId = topicIds.substring(0, topicIds.length()-1);
			// 检查是否还有未作答的题目
			if (answerList.contains("")) {
				Toast.makeText(PpQuestionExamActivity.this, "您还有未答题目", Toast.LENGTH_SHORT).show();
				// 跳到第一个未作答的题目的界面（从0开始）
				listView.smoothScrollToPosition(answerList.indexOf(""));
			}else {
				submitAnswer(topicId, answers);
			}
		}
	}

}
