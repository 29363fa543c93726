/*
 * Shows one video item's title, duration, date, text and preview image from intent extras, and
 * offers back, play, save-as-favourite and share. onCreate binds the views, init fills them and
 * keeps the video path, and listen wires the buttons, which read the bundle kept by init, so init
 * must run first. Play hands the stored video path on for the network check; favourite and share
 * build their data from the same extras.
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
import com.sr.util.PpCheckNetworkState;
import com.sr.util.StaticMember;

public class ArbitrateSubjectVedioDetailActivity extends Activity {

	private Button back;
	private Button play;
	private Button collect;
	private Button share;
	private TextView title;
	private TextView time;
	private TextView content;
	private TextView date;
	private ImageView image;

	private Bundle bundle;
	private ImageLoader imageLoader;
	private String imagePath;
	private String vedioPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_vedio_detail);
		ApplicationList.getInstance().addActivity(this);

		findView();
		init();
		listen();
	}

	void findView() {
		back = (Button) findViewById(R.id.pp_vedio_detail_back_btn);
		play = (Button) findViewById(R.id.pp_vedio_detail_play_btn);
		collect = (Button) findViewById(R.id.pp_vedio_detail_collect_btn);
		share = (Button) findViewById(R.id.pp_vedio_detail_share_btn);
		title = (TextView) findViewById(R.id.pp_vedio_detail_title_title);
		time = (TextView) findViewById(R.id.pp_vedio_detail_time_text);
		date = (TextView) findViewById(R.id.pp_vedio_detail_date_text);
		content = (TextView) findViewById(R.id.pp_vedio_detail_content_text);
		image = (ImageView) findViewById(R.id.pp_vedio_detail_image);

	}

	void init() {
		bundle = new Bundle();
		// The extras replace the empty Bundle made just above; with no extras on the intent,
		// bundle is null and every getString call below throws.
		bundle = this.getIntent().getExtras();
		title.setText(bundle.getString("title"));
		// Missing "time" or "date" extras are concatenated as the text "null" after their labels.
		time.setText("时长：" + bundle.getString("time"));
		date.setText("日期：" + bundle.getString("date"));
		content.setText(bundle.getString("content"));
		// Kept in a field for the play button; the favourite and share handlers read the same key
		// from the bundle again.
		vedioPath = bundle.getString("vedio");
		imagePath = bundle.getString("image");
		imageLoader = new ImageLoader(ArbitrateSubjectVedioDetailActivity.this);
		imageLoader.DisplayImage(imagePath, image, false);

	}

	void listen() {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The play decision belongs to PpCheckNetworkState.CheckNetworkState, which
				// receives this screen and the video path.
				PpCheckNetworkState.CheckNetworkState(
						ArbitrateSubjectVedioDetailActivity.this, vedioPath);

			}
		});

		collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Built fresh on each click: the video-favourite id, the "视频专栏" source label and
				// the video path fill the fields a picture entry leaves empty.
				MyFavoriteBean myFav = new MyFavoriteBean();
				myFav.setFrom("视频专栏");
				myFav.setId(StaticMember.VIDEOFAVORITE);
				myFav.setContent(bundle.getString("content"));
				myFav.setDate(bundle.getString("date"));
				myFav.setTitle(bundle.getString("title"));
				myFav.setTime(bundle.getString("time"));
				myFav.setVideo(bundle.getString("vedio"));
				myFav.setImage(bundle.getString("image"));
				// The first signed-in kind wins, in order LocalAccountOn, TelantAccountOn,
				// TencentAccountOn; each branch stamps that kind's StaticMember user id and app
				// state on the record before doRecord, and with none signed in only the login
				// dialog appears and nothing is saved.
				if (AccountTool.instance(ArbitrateSubjectVedioDetailActivity.this)
						.LocalAccountOn()) {
					DataBaseHelper dbHelper = new DataBaseHelper(
							ArbitrateSubjectVedioDetailActivity.this);
					myFav.setUserid(StaticMember.loginID);
					myFav.setAppstate(StaticMember.LocalApp);
					dbHelper.doRecord(myFav);
				} else if (AccountTool.instance(
						ArbitrateSubjectVedioDetailActivity.this).TelantAccountOn()) {
					DataBaseHelper dbHelper = new DataBaseHelper(
							ArbitrateSubjectVedioDetailActivity.this);
					myFav.setUserid(StaticMember.TalentloginID);
					myFav.setAppstate(StaticMember.TalentApp);
					dbHelper.doRecord(myFav);
				} else if (AccountTool.instance(
						ArbitrateSubjectVedioDetailActivity.this).TencentAccountOn()) {
					DataBaseHelper dbHelper = new DataBaseHelper(
							ArbitrateSubjectVedioDetailActivity.this);
					myFav.setUserid(StaticMember.TencentloginID);
					myFav.setAppstate(StaticMember.TencentApp);
					dbHelper.doRecord(myFav);
				} else {
					LoginCheckDialog.show(ArbitrateSubjectVedioDetailActivity.this, 0);
				}
			}
		});

		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Bundle parmas = new Bundle();
				parmas.putString("title", bundle.getString("title"));
				parmas.putString("url", "http://www.anime-share.example#"
						+ System.currentTimeMillis());
				parmas.putString("comment", "");
				parmas.putString("summary", bundle.getString("content"));
				parmas.putString("images", bundle.getString("image"));
				parmas.putString("type", "5");
				parmas.putString("playurl", bundle.getString("vedio"));
				
				// Title, text and video path go out as three lines of plain text through the
				// system chooser; a missing extra appears as the text "null".
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT,
						bundle.getString("title"));
				intent.putExtra(Intent.EXTRA_TEXT,
						bundle.getString("title") + "\n"
								+ bundle.getString("content") + "\n"
								+ bundle.getString("vedio"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "分享"));
			}
		});

	}

}
