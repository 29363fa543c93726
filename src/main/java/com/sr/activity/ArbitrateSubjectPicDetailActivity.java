/*
 * Shows one picture item whose title, date, text and image path arrive as intent extras, and
 * offers saving it as a favourite, sharing it as plain text, or closing the screen. onCreate binds
 * the views, then init fills them from the extras, then listen wires the buttons. The collect and
 * share handlers read the same bundle that init stored, so init must run before any click can
 * work.
 */
package com.sr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sr.ansy.ImageLoader;
import com.sr.bean.MyFavoriteBean;
import com.sr.util.AccountTool;
import com.sr.util.ApplicationList;
import com.sr.util.DataBaseHelper;
import com.sr.util.StaticMember;

public class ArbitrateSubjectPicDetailActivity extends Activity {

	private Button back;
	private Button collect;
	private Button share;
	private TextView title;
	private TextView content;
	private TextView date;
	private ImageView image;

	private Bundle bundle;
	private ImageLoader imageLoader;
	private String imagePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_pic_detail);
		// Registers this screen in the shared ApplicationList instance, as the player screen does
		// for use on exit.
		ApplicationList.getInstance().addActivity(this);

		findView();
		init();
		listen();
	}

	void findView() {
		back = (Button) findViewById(R.id.pp_pic_detail_back_btn);
		collect = (Button) findViewById(R.id.pp_pic_detail_collect_btn);
		share = (Button) findViewById(R.id.pp_pic_detail_share_btn);
		title = (TextView) findViewById(R.id.pp_pic_detail_title_title);
		date = (TextView) findViewById(R.id.pp_pic_detail_date_text);
		content = (TextView) findViewById(R.id.pp_pic_detail_content_text);
		image = (ImageView) findViewById(R.id.pp_pic_detail_image);

	}

	void init() {
		bundle = new Bundle();
		// The extras replace the empty Bundle made just above; if the intent carried no extras,
		// bundle is null and the getString calls below throw.
		bundle = this.getIntent().getExtras();
		title.setText(bundle.getString("title"));
		// A missing "date" extra is concatenated as the text "null" after the label.
		date.setText("日期：" + bundle.getString("date"));
		content.setText(bundle.getString("content"));
		imagePath = bundle.getString("image");
		imageLoader = new ImageLoader(ArbitrateSubjectPicDetailActivity.this);
		// The image path from the extras goes to ImageLoader, which puts the picture into the
		// image view.
		imageLoader.DisplayImage(imagePath, image, false);

	}

	void listen() {
		collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Built fresh on each click from the stored extras; a picture entry has no video,
				// so that field is an empty string and the id is the picture-favourite constant.
				MyFavoriteBean myFav = new MyFavoriteBean();
				myFav.setFrom("图文动漫");
				myFav.setId(StaticMember.PICFAVORITE);
				myFav.setContent(bundle.getString("content"));
				myFav.setDate(bundle.getString("date"));
				myFav.setTitle(bundle.getString("title"));
				myFav.setTime(bundle.getString("time"));
				myFav.setVideo("");
				myFav.setImage(bundle.getString("image"));
				// The account checks run in order LocalAccountOn, TelantAccountOn,
				// TencentAccountOn and the first true one wins, so only one record is written per
				// click, tagged with that kind's StaticMember user id and app state.
				if (AccountTool.instance(ArbitrateSubjectPicDetailActivity.this)
						.LocalAccountOn()) {
					DataBaseHelper dbHelper = new DataBaseHelper(
							ArbitrateSubjectPicDetailActivity.this);
					myFav.setUserid(StaticMember.loginID);
					myFav.setAppstate(StaticMember.LocalApp);
					dbHelper.doRecord(myFav);
				} else if (AccountTool.instance(
						ArbitrateSubjectPicDetailActivity.this)
						.TelantAccountOn()) {
					DataBaseHelper dbHelper = new DataBaseHelper(
							ArbitrateSubjectPicDetailActivity.this);
					myFav.setUserid(StaticMember.TalentloginID);
					myFav.setAppstate(StaticMember.TalentApp);
					dbHelper.doRecord(myFav);
				} else if (AccountTool.instance(
						ArbitrateSubjectPicDetailActivity.this)
						.TencentAccountOn()) {
					DataBaseHelper dbHelper = new DataBaseHelper(
							ArbitrateSubjectPicDetailActivity.this);
					myFav.setUserid(StaticMember.TencentloginID);
					myFav.setAppstate(StaticMember.TencentApp);
					dbHelper.doRecord(myFav);
				} else {
					// No account kind is on, so nothing is stored and the login check dialog is
					// shown instead.
					LoginCheckDialog
							.show(ArbitrateSubjectPicDetailActivity.this, 0);
				}
			}
		});

		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Title, text and image path go out as one plain-text message, one per line,
				// through the system chooser; a missing extra appears as the text "null".
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT,
						bundle.getString("title"));
				intent.putExtra(Intent.EXTRA_TEXT,
						bundle.getString("title") + "\n"
								+ bundle.getString("content") + "\n"
								+ bundle.getString("image"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "分享"));
			}
		});

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

}
