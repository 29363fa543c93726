/*
 * Shows one person's pension insurance figures fetched from the server. onCreate sets the layout,
 * wires the back button and title, and binds fourteen value fields, with the figures hidden and
 * the loading area shown, before it calls HttpConn. HttpConn fetches JSON for the number that
 * SocialSecurityUtils gives, on a worker thread. It parses the JSON into the shared bean field and
 * signals a Handler. On the main thread the Handler either fills the fields through
 * freshPensionInsurance or shows an error text and a toast. The views must be bound before
 * HttpConn runs, because the handler uses them.
 */
package com.sr.SocialSecurity;

import com.sr.activity.R;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.lang.reflect.Type;

public class SocialSecurityPensionInsuranceActivity extends Activity implements View.OnClickListener {
    /**
     * The worker thread in HttpConn sets it and the handler reads it once the message arrives. A
     * null value means the fetch or the parse failed.
     */
    private SocialSecurityPensionInsuranceBean socialSecurityPensionInsuranceBean;

    private View pension_insurance;
    private TextView beginningPeriodPayMonths;
    private TextView beginningPeriodAccumulatedStorage;
    private TextView beginningPeriodIndividualsPay;
    private TextView thisPeriodBasePay;
    private TextView thisPeriodAddBase;
    private TextView thisPeriodPayMonths;
    private TextView thisPeriodAddMonths;
    private TextView thisPeriodPrincipal;
    private TextView thisPeriodPrincipalIndividualsPay;
    private TextView thisPeriodInterest;
    private TextView thisPeriodInterestIndividualsPay;
    private TextView endPeriodPayMonths;
    private TextView endPeriodAccumulatedStorage;
    private TextView endPeriodIndividualsPay;

    /**
     * Loading area that holds both the progress bar and the error text. It stays visible until
     * data arrives, and stays visible on failure with the error text in place of the spinner.
     */
    private View http_layout;
    private ProgressBar progress_bar;
    private TextView error_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the init methods, which look up views in it. HttpConn goes
        // last because its handler uses those views.
        setContentView(R.layout.activity_social_security_pension_insurance);
        init();
        initActionBar();
        initPensionInsurance();
        HttpConn();
    }

    private void init() {

    }

    private void initActionBar() {
        Button back_btn = (Button) findViewById(R.id.back_btn);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);

        back_btn.setOnClickListener(this);
        title_tv.setText(getTitleName());
    }

    private String getTitleName() {
        return "养老保险查询";
    }

    /**
     * Puts the screen in its loading state: figures hidden, progress shown, error hidden. The
     * handler later leaves this state one way or the other.
     */
    private void initPensionInsurance() {
        pension_insurance = findViewById(R.id.pension_insurance);
        pension_insurance.setVisibility(View.GONE);

        beginningPeriodPayMonths = (TextView) findViewById(R.id.beginning_period_pay_months_content_txt);
        beginningPeriodAccumulatedStorage = (TextView) findViewById(R.id.beginning_period_accumulated_storage_content_txt);
        beginningPeriodIndividualsPay = (TextView) findViewById(R.id.beginning_period_individuals_pay_content_txt);
        thisPeriodBasePay = (TextView) findViewById(R.id.this_period_base_pay_content_txt);
        thisPeriodAddBase = (TextView) findViewById(R.id.this_period_add_base_content_txt);
        thisPeriodPayMonths = (TextView) findViewById(R.id.this_period_pay_months_content_txt);
        thisPeriodAddMonths = (TextView) findViewById(R.id.this_period_add_months_content_txt);
        thisPeriodPrincipal = (TextView) findViewById(R.id.this_period_principal_content_txt);
        thisPeriodPrincipalIndividualsPay = (TextView) findViewById(R.id.this_period_principal_individuals_pay_content_txt);
        thisPeriodInterest = (TextView) findViewById(R.id.this_period_interest_content_txt);
        thisPeriodInterestIndividualsPay = (TextView) findViewById(R.id.this_period_interest_individuals_pay_content_txt);
        endPeriodPayMonths = (TextView) findViewById(R.id.end_period_pay_months_content_txt);
        endPeriodAccumulatedStorage = (TextView) findViewById(R.id.end_period_accumulated_storage_content_txt);
        endPeriodIndividualsPay = (TextView) findViewById(R.id.end_period_individuals_pay_content_txt);

        http_layout = findViewById(R.id.http_layout);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        error_txt = (TextView) findViewById(R.id.error_txt);

        http_layout.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.VISIBLE);
        error_txt.setVisibility(View.GONE);
    }

    /**
     * Swaps the loading area for the figures and copies each of the fourteen bean values into its
     * field. It runs only from the handler, and only with a non-null bean.
     */
    private void freshPensionInsurance() {
        pension_insurance.setVisibility(View.VISIBLE);
        http_layout.setVisibility(View.GONE);

        beginningPeriodPayMonths.setText(socialSecurityPensionInsuranceBean.getBeginningPeriodPayMonths());
        beginningPeriodAccumulatedStorage.setText(socialSecurityPensionInsuranceBean.getBeginningPeriodAccumulatedStorage());
        beginningPeriodIndividualsPay.setText(socialSecurityPensionInsuranceBean.getBeginningPeriodIndividualsPay());
        thisPeriodBasePay.setText(socialSecurityPensionInsuranceBean.getThisPeriodBasePay());
        thisPeriodAddBase.setText(socialSecurityPensionInsuranceBean.getThisPeriodAddBase());
        thisPeriodPayMonths.setText(socialSecurityPensionInsuranceBean.getThisPeriodPayMonths());
        thisPeriodAddMonths.setText(socialSecurityPensionInsuranceBean.getThisPeriodAddMonths());
        thisPeriodPrincipal.setText(socialSecurityPensionInsuranceBean.getThisPeriodPrincipal());
        thisPeriodPrincipalIndividualsPay.setText(socialSecurityPensionInsuranceBean.getThisPeriodPrincipalIndividualsPay());
        thisPeriodInterest.setText(socialSecurityPensionInsuranceBean.getThisPeriodInterest());
        thisPeriodInterestIndividualsPay.setText(socialSecurityPensionInsuranceBean.getThisPeriodInterestIndividualsPay());
        endPeriodPayMonths.setText(socialSecurityPensionInsuranceBean.getEndPeriodPayMonths());
        endPeriodAccumulatedStorage.setText(socialSecurityPensionInsuranceBean.getEndPeriodAccumulatedStorage());
        endPeriodIndividualsPay.setText(socialSecurityPensionInsuranceBean.getEndPeriodIndividualsPay());
    }

    /**
     * Returns null in three cases: the server sent an empty object {}, parsing threw, or json was
     * null. In the last case equals on null throws inside the try and is caught.
     */
    private SocialSecurityPensionInsuranceBean Json2Bean(String json) {
        SocialSecurityPensionInsuranceBean bean = null;
        try {
            // Gson would turn an empty object into a bean with every field null; returning null
            // here makes the handler show the error instead.
            if (json.equals("{}")) {
                return bean;
            }
            Gson gson = new Gson();
            Type type = new TypeToken<SocialSecurityPensionInsuranceBean>() {
            }.getType();
            bean = gson.fromJson(json, type);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    private void HttpConn() {
        // HttpConn runs from onCreate, so this Handler is bound to the main thread's looper and
        // its view updates run on the UI thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // On failure http_layout stays shown but the spinner gives way to the error text,
                // and a toast repeats the message.
                if (socialSecurityPensionInsuranceBean == null) {
                    http_layout.setVisibility(View.VISIBLE);
                    progress_bar.setVisibility(View.GONE);
                    error_txt.setVisibility(View.VISIBLE);
                    error_txt.setText("养老保险数据获取失败！");

                    Toast.makeText(SocialSecurityPensionInsuranceActivity.this, "养老保险数据获取失败！", Toast.LENGTH_SHORT).show();
                } else {
                    freshPensionInsurance();
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                // The person is named by the number SocialSecurityUtils returns for this context,
                // sent as the socialSecurityNumber query parameter.
                String json = HttpTool.sendGetForString(StaticMember.URL + "getEndowmentSocial.action",
                        "socialSecurityNumber=" + SocialSecurityUtils.getSocialSecurityNumber(SocialSecurityPensionInsuranceActivity.this));
                socialSecurityPensionInsuranceBean = Json2Bean(json);
                // Sent after the bean is assigned, so the handler sees the result of this fetch.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button in the title bar closes this screen.
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
