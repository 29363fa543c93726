/*
 * Shows one recommended app rebuilt from the Intent extras sent by the list screen: name, size,
 * description, icon, a swipeable pager of up to three screenshots, and share and download actions.
 * init rebuilds an AppRecommendationBean from the extras before initViewPager runs, because the
 * pager reads the screenshot names from that bean. Share sends a plain-text message holding the
 * download URL through a chooser, and download opens that URL with ACTION_VIEW.
 */
package com.sr.AppRecommendation;

import com.sr.activity.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sr.ansy.ImageLoader;
import com.sr.util.StaticMember;

import java.util.ArrayList;

public class AppRecommendationDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Pages for the pager in Imgurl1 to Imgurl3 order, skipping empty names; e.g. only Imgurl1 and
     * Imgurl3 set gives two pages.
     */
    private ArrayList<View> listViews;
    private ImageLoader mImageLoader;
    private AppRecommendationBean appRecommendationBean;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_app_recommend_detail_layout);

        // Order matters: initViewPager reads appRecommendationBean, which init creates.
        init();
        initViewPager();
    }

    private void init() {

        Button back_btn = (Button) findViewById(R.id.back_btn);


        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView share_txt = (TextView) findViewById(R.id.share_txt);
        TextView download_txt = (TextView) findViewById(R.id.download_txt);
        share_txt.setOnClickListener(this);
        download_txt.setOnClickListener(this);

        mImageLoader = new ImageLoader(this);
        appRecommendationBean = new AppRecommendationBean();
        // Keys must match the ones the list screen puts in the Intent; a missing key leaves that
        // field null.
        appRecommendationBean.setAppID(getIntent().getStringExtra("appID"));
        appRecommendationBean.setAppName(getIntent().getStringExtra("appName"));
        appRecommendationBean.setAppImg(getIntent().getStringExtra("appImg"));
        appRecommendationBean.setAppMegebyte(getIntent().getStringExtra("appMegebyte"));
        appRecommendationBean.setAppContent(getIntent().getStringExtra("appContent"));
        appRecommendationBean.setImgurl1(getIntent().getStringExtra("Imgurl1"));
        appRecommendationBean.setImgurl2(getIntent().getStringExtra("Imgurl2"));
        appRecommendationBean.setImgurl3(getIntent().getStringExtra("Imgurl3"));
        appRecommendationBean.setDownloadUrl(getIntent().getStringExtra("downloadUrl"));

        TextView appName = (TextView) findViewById(R.id.tv_app_name);
        TextView appSize = (TextView) findViewById(R.id.tv_app_size);
        TextView appInstruction = (TextView) findViewById(R.id.tv_app_info);
        ImageView appImg = (ImageView) findViewById(R.id.img_app_logo);

        appName.setText(appRecommendationBean.getAppName());
        appSize.setText("大小：" + appRecommendationBean.getAppMegebyte());
        appInstruction.setText(appRecommendationBean.getAppContent());
        mImageLoader.DisplayImage(StaticMember.URLPA + StaticMember.imageUrl + appRecommendationBean.getAppImg(), appImg, false);

    }

    private void initViewPager() {

        listViews = new ArrayList<View>();

        AppRecommendationViewPager viewPager = (AppRecommendationViewPager) findViewById(R.id.vp_ground_container);

        // TextUtils.isEmpty covers both null and empty, so a screenshot name absent from the
        // extras adds no page.
        if (!TextUtils.isEmpty(appRecommendationBean.getImgurl1())) {
            View view1 = getLayoutInflater().inflate(R.layout.activity_new_brand_tast_detail_imageview, null);
            ImageView iView1 = null;
            if (view1 != null)
                iView1 = (ImageView) view1.findViewById(R.id.email_attachment_photo);
            mImageLoader.DisplayImage(StaticMember.URLPA + StaticMember.imageUrl + appRecommendationBean.getImgurl1(), iView1, false);
            listViews.add(view1);
        }
        if (!TextUtils.isEmpty(appRecommendationBean.getImgurl2())) {
            View view2 = getLayoutInflater().inflate(R.layout.activity_new_brand_tast_detail_imageview, null);
            ImageView iView2 = null;
            if (view2 != null)
                iView2 = (ImageView) view2.findViewById(R.id.email_attachment_photo);
            mImageLoader.DisplayImage(StaticMember.URLPA + StaticMember.imageUrl + appRecommendationBean.getImgurl2(), iView2, false);
            listViews.add(view2);
        }
        if (!TextUtils.isEmpty(appRecommendationBean.getImgurl3())) {
            View view3 = getLayoutInflater().inflate(R.layout.activity_new_brand_tast_detail_imageview, null);
            ImageView iView3 = null;
            if (view3 != null)
                iView3 = (ImageView) view3.findViewById(R.id.email_attachment_photo);
            mImageLoader.DisplayImage(StaticMember.URLPA + StaticMember.imageUrl + appRecommendationBean.getImgurl3(), iView3, false);
            listViews.add(view3);
        }
        ImageAdapter adapter = new ImageAdapter();
        // The adapter reads listViews directly, so the page count equals the number of screenshot
        // names present, from zero to three.
        viewPager.setAdapter(adapter);
    }

    /**
     * Serves the prebuilt views in listViews; each View is both the page and its key, which is why
     * isViewFromObject compares by identity.
     */
    public class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void startUpdate(View container) {

        }

        /**
         * Attaches the prebuilt view at child index 0 and returns that view as the page key;
         * destroyItem removes the same view by position.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(listViews
                    .get(position), 0);
            return listViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position,
                                Object object) {
            ((ViewPager) container).removeView(listViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        /**
         * Returns null, so the pager keeps no adapter state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {


        }
    }


    /**
     * Download URL as passed in the extras; both the share text and the download action use it,
     * and it is null if that extra was absent.
     */
    private String getAppUrl() {
        return appRecommendationBean.getDownloadUrl();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_txt) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The chooser offers any app that accepts text/plain; the share text joins the app
            // name and the download URL.
            share.putExtra(Intent.EXTRA_SUBJECT, "51维权");
            share.putExtra(Intent.EXTRA_TEXT, "推荐你一款非常不错的应用：" + appRecommendationBean.getAppName() + ("。快去试试吧：" + getAppUrl()));
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(share, "分享"));
        } else if (v.getId() == R.id.download_txt) {
            // Uri.parse does not check the string, so which app opens it depends on the URL's
            // scheme.
            Uri uri = Uri.parse(getAppUrl());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }
}
