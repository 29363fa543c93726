/*
 * Pages through three fragments in a ViewPager, with three buttons above it acting as tab headers.
 * Tapping a button moves the pager to that page. onPageSelected, which fires for both swipes and
 * taps, paints the selected button green and the other two white. Each page is a
 * SocialSecurityMedicalInsurancePlaceFragment created from one key in a fixed list of three. The
 * button order, page index and key order therefore have to stay aligned.
 */
package com.sr.SocialSecurity;

import com.sr.activity.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SocialSecurityMedicalInsurancePlaceActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

    private ViewPager mViewPager;
    private Button btn1,btn2,btn3;
    private TabFragmentPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_security_medical_insurance_place_activity);
        init();
        initActionBar();
        initInsurancePlace();

    }

    private void init(){

    }

    private void initActionBar(){
        Button back_btn;
        TextView title_tv;
        back_btn=(Button)findViewById(R.id.title_back_btn);
        title_tv=(TextView)findViewById(R.id.title_name_tv);
        back_btn.setOnClickListener(this);
        title_tv.setText(getTitleName());
    }

    private String getTitleName(){
        return "医保定点单位公示";
    }

    private void initInsurancePlace(){
        btn1=(Button)findViewById(R.id.social_security_medical_insurance_place_hospital_btn);
        btn2=(Button)findViewById(R.id.social_security_medical_insurance_place_pharmacy_btn);
        btn3=(Button)findViewById(R.id.social_security_medical_insurance_place_community_hospital_btn);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        mViewPager=(ViewPager)findViewById(R.id.social_security_medical_insurance_place_viewpager);

        // The order of these keys fixes page order: page 0 goes with the hospital button, 1 with
        // the pharmacy button and 2 with the community hospital button, matching onPageSelected
        // and onClick.
        List<String> viewPager_list=new ArrayList<String>();
        viewPager_list.add("HospitalSocial");
        viewPager_list.add("PharmacySocial");
        viewPager_list.add("CommunitySocial");

        mAdapter=new TabFragmentPagerAdapter(getSupportFragmentManager(),viewPager_list);
        // The listener drives the button highlight for every page change after setup.
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * FragmentPagerAdapter keeps each fragment it creates in the FragmentManager, so getItem runs
     * only when a page's fragment does not exist yet. The page count is the key list's size, three
     * here.
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<String> list;
        public TabFragmentPagerAdapter(FragmentManager fm,List<String> list) {
            super(fm);
            this.list=list;
        }

        @Override
        public Fragment getItem(int i) {
            // Each page's fragment receives its key through newInstance.
            return SocialSecurityMedicalInsurancePlaceFragment.newInstance(list.get(i));
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 and 1 are tested explicitly; every other position, which here can only be 2,
        // highlights the third button.
        if(position==0){
            btn1.setBackgroundResource(R.drawable.button_bg_green_position);
            btn2.setBackgroundResource(R.drawable.button_bg_white_position);
            btn3.setBackgroundResource(R.drawable.button_bg_white_position);
        }else if(position==1){
            btn1.setBackgroundResource(R.drawable.button_bg_white_position);
            btn2.setBackgroundResource(R.drawable.button_bg_green_position);
            btn3.setBackgroundResource(R.drawable.button_bg_white_position);
        }else{
            btn1.setBackgroundResource(R.drawable.button_bg_white_position);
            btn2.setBackgroundResource(R.drawable.button_bg_white_position);
            btn3.setBackgroundResource(R.drawable.button_bg_green_position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        // The tab buttons only move the pager; their backgrounds change through onPageSelected.
        if(view.getId()==R.id.title_back_btn){
            this.finish();
        }else if(view.getId()==R.id.social_security_medical_insurance_place_hospital_btn){
            mViewPager.setCurrentItem(0);
        }else if(view.getId()==R.id.social_security_medical_insurance_place_pharmacy_btn){
            mViewPager.setCurrentItem(1);
        }else if(view.getId()==R.id.social_security_medical_insurance_place_community_hospital_btn){
            mViewPager.setCurrentItem(2);
        }
    }
}
