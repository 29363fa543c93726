/*
 * Looks up medical insurance charges for a chosen year and month, pages the results from a server
 * into a list, and opens a sliding detail panel for a tapped row. onCreate wires up the title bar,
 * the date pickers, the result list with its more footer, and the sliding layer. The query and
 * more buttons set CurPage and call HttpConn. Its worker thread fetches JSON, parses it into slist
 * and signals a Handler, which rebuilds listData and the footer on the UI thread. slist is shared
 * state: the worker thread writes it, and the handler, the detail builder and the item-click guard
 * read it.
 */
package com.sr.SocialSecurity;

import com.sr.activity.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sr.slidingLayer.SlidingLayer;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialSecurityMedicalInsuranceChargeActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,SlidingLayer.OnInteractListener{
    /**
     * Indexed directly by Calendar.MONTH, which counts from 0, so March (2) maps to "03". It is
     * also the item list of the month dialog, so the month button always holds a two-digit entry
     * from this array.
     */
    private String [] month={"01","02","03","04","05","06","07","08","09","10","11","12"};

    private Button year_btn,month_btn,inquire_btn;
    private TextView inquire_data;

    /**
     * Beans of the most recently fetched page, replaced whole by each response; null before the
     * first request and after a parse failure.
     */
    private List<SocialSecurityMedicalInsuranceChargeBean> slist;
    /**
     * Row maps backing the adapter; freshResult rebuilds them from slist, so they mirror only the
     * latest fetched page.
     */
    private List<Map<String,String>> listData = null;
    private SimpleAdapter adapter;
    private ListView listView;
    /**
     * Footer holding the more button and its progress bar; added once as a ListView footer and
     * then shown or hidden through showMoreButton.
     */
    private View moreView;
    private Button bottom_btn;
    private ProgressBar bottom_pg;
    /**
     * True when the last response had enough items that another page may exist.
     */
    private boolean isShowMore=false;
    /**
     * This is the page number sent as curPage. It starts at 1, only the more button increases it,
     * and a new query sets it back to 1.
     */
    private int CurPage=1;
    private SlidingLayer mSlidingLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_security_medical_insurance_charge_activity);
        init();
        initActionBar();
        initInquire();
        initResult();
        initSlidingLayer();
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
        return "医疗保险费用查询";
    }

    private void initInquire(){
        year_btn=(Button)findViewById(R.id.inquire_year_btn);
        month_btn=(Button)findViewById(R.id.inquire_month_btn);
        inquire_btn=(Button)findViewById(R.id.inquire_inquire_btn);
        inquire_data=(TextView)findViewById(R.id.inquire_inquire_data_tv);
        year_btn.setOnClickListener(this);
        month_btn.setOnClickListener(this);
        inquire_btn.setOnClickListener(this);

        // The pickers start at the current year and month, and the label is filled in to match
        // them.
        Calendar c=Calendar.getInstance();
        c.setTime(new Date());
        year_btn.setText(String.valueOf(c.get(Calendar.YEAR)));
        month_btn.setText(String.valueOf(month[c.get(Calendar.MONTH)]));

        freshInquireData(year_btn.getText().toString(), month_btn.getText().toString());
    }

    private void freshInquireData(String year,String month){
        inquire_data.setText("当前查询时间：" + year + "年" + month + "月");
    }

    /**
     * Builds the thePaymentDate value: the year button text followed directly by the two-digit
     * month, so a four-digit year gives six characters.
     */
    private String getInquireData(){
        return year_btn.getText().toString()+month_btn.getText().toString();
    }

    private void initResult(){
        listView=(ListView)findViewById(R.id.inquire_result_list);
        // Inflated without a parent so it can be handed to addFooterView.
        moreView= getLayoutInflater().inflate(R.layout.listview_more,null);
        bottom_btn = (Button) moreView.findViewById(R.id.button_more);
        bottom_btn.setOnClickListener(this);
        bottom_pg = (ProgressBar) moreView.findViewById(R.id.progressBar);

        listData=new ArrayList<Map<String, String>>();
        isShowMore=false;

        // The three keys must match the ones freshResult puts into each row map; each key's value
        // is shown in the view at the same array index.
        adapter=new SimpleAdapter(SocialSecurityMedicalInsuranceChargeActivity.this,
                listData,R.layout.social_security_medical_insurance_charge_list,
                new String[]{"hosptial","totalCost","transactionTime"},
                new int[]{R.id.list_title_tv,R.id.list_data1_tv,R.id.list_data2_tv});
        listView.addFooterView(moreView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // The footer stays hidden until a query has returned rows.
        showMoreButton(isShowMore, false);
    }

    /**
     * Changes the adapter's backing data and notifies it, so it must run on the UI thread; it is
     * only called from the handler.
     */
    private void freshResult(){
        listData.clear();
        for(int i=0;i<slist.size();i++){
            Map<String,String> map=new HashMap<String, String>();
            map.put("hosptial",slist.get(i).getHosptial());
            map.put("totalCost",slist.get(i).getTotalCost());
            map.put("transactionTime",slist.get(i).getTransactionTime());
            listData.add(map);
        }
        adapter.notifyDataSetChanged();
    }

    private int getCurPage(){
        return CurPage;
    }

    /**
     * isShow controls the whole footer; when it is shown, isPressed picks the tappable button
     * (false) or the spinner (true) while a request is in flight.
     */
    private void showMoreButton(boolean isShow,boolean isPressed){
        if(isShow==true){
            moreView.setVisibility(View.VISIBLE);
            if(isPressed==false){
                bottom_btn.setVisibility(View.VISIBLE);
                bottom_pg.setVisibility(View.GONE);
            }else{
                bottom_btn.setVisibility(View.GONE);
                bottom_pg.setVisibility(View.VISIBLE);
            }
        }else{
            moreView.setVisibility(View.GONE);
        }
    }

    /**
     * Gson needs the TypeToken to keep the list's element type. Any exception during parsing is
     * printed and turned into null, which the handler treats like an empty result.
     */
    private List<SocialSecurityMedicalInsuranceChargeBean> Json2ListBean(String Json){
        List<SocialSecurityMedicalInsuranceChargeBean> list;
        try{
            Gson gson=new Gson();
            Type type=new TypeToken<List<SocialSecurityMedicalInsuranceChargeBean>>() {}.getType();
            list=gson.fromJson(Json, type);
        }catch (Exception e){
            e.printStackTrace();
            list=null;
        }
        return list;
    }

    // Loads the current page in the background and refreshes the list on the UI thread
    private void HttpConn(){

        // Created inside HttpConn, which runs from click handlers on the UI thread, so this
        // Handler is bound to the main looper and handleMessage may touch views.
        final Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Null and empty results both show the no-data toast and hide the footer; the rows
                // already visible are left as they were.
                if(slist==null){
                    Toast.makeText(SocialSecurityMedicalInsuranceChargeActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                    isShowMore=false;
                    showMoreButton(isShowMore,false);
                }else{
                    if(slist.size()==0){
                        Toast.makeText(SocialSecurityMedicalInsuranceChargeActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                        isShowMore=false;
                        showMoreButton(isShowMore,false);
                    }else{
                        // A page of fewer than 8 items is taken as the last one. For example, 5
                        // rows hide the more button, while 8 or more keep it.
                        if(slist.size()<8){
                            isShowMore=false;
                        }else{
                            isShowMore=true;
                        }
                        freshResult();
                        showMoreButton(isShowMore,false);
                    }
                }
            }
        };
        // The network call runs off the UI thread; slist is assigned before the empty message is
        // sent, so the handler reads the new value.
        Thread thread =new Thread(){
            @Override
            public void run() {
                String jsonResponse;
                // The request carries the stored social security number, the year-month from
                // getInquireData and the page from getCurPage, all read when the thread runs.
                jsonResponse=HttpTool.sendGetForString(StaticMember.URL+"getMedicalExpensesSocial.action",
                        "socialSecurityNumber=" + SocialSecurityUtils.getSocialSecurityNumber(SocialSecurityMedicalInsuranceChargeActivity.this)
                        +"&thePaymentDate=" + getInquireData()
                        +"&curPage=" +getCurPage()
                );
                slist=Json2ListBean(jsonResponse);
                handler.sendEmptyMessage(0);
            }
        };
        thread.start();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.title_back_btn){
            this.finish();
        }else if(view.getId()== R.id.inquire_year_btn){
            // Both pickers reuse inquireDialog; the year choices come from SocialSecurityUtils.
            inquireDialog(view, SocialSecurityUtils.getYearList());
        }else if (view.getId()==R.id.inquire_month_btn){
            inquireDialog(view, month);
        }else if (view.getId()==R.id.inquire_inquire_btn){
            // Empties the visible list and shows the footer progress bar before the new request,
            // so old rows are not shown for the new date; a new query starts at the first page.
            listData.clear();
            CurPage=1;
            isShowMore=true;
            showMoreButton(isShowMore, true);
            adapter.notifyDataSetChanged();
            HttpConn();
        }else if(view.getId()==R.id.button_more){
            // Moves to the next page and swaps the button for the spinner; when the response
            // arrives, freshResult replaces the visible rows with that page.
            CurPage=CurPage+1;
            isShowMore=true;
            showMoreButton(isShowMore, true);
            HttpConn();
        }
    }

    private void initSlidingLayer(){
        mSlidingLayer=(SlidingLayer)findViewById(R.id.sliding_layer_social_security_medical_insurance_place);
        mSlidingLayer.setOnInteractListener(this);
    }

    private View initDetailView(int position){
        // A fresh detail view is built for each tap; the back button in its title bar closes the
        // layer rather than the activity.
        View view= LayoutInflater.from(SocialSecurityMedicalInsuranceChargeActivity.this).inflate(R.layout.socail_security_medical_insurance_charge_detail_activity,null);
        Button back_btn;
        TextView main_title;
        TextView detail_hosptial;
        TextView detail_totalCost;
        TextView detail_transactionTime;
        TextView detail_pocketCosts;
        TextView detail_selfCareCost;
        TextView detail_healthCareCost;
        TextView detail_accountSpending;
        TextView detail_coExpenditure;
        TextView detail_seriousIllness;
        TextView detail_publicExpenditure;
        TextView detail_deductible;
        TextView detail_capConceited;
        TextView detail_cashPayment;
        back_btn=(Button)view.findViewById(R.id.title_back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlidingLayer.closeLayer(true);
            }
        });
        main_title=(TextView)view.findViewById(R.id.title_name_tv);

        detail_hosptial=(TextView)view.findViewById(R.id.socail_security_medical_insurance_charge_detail_hosptial);
        detail_totalCost=(TextView)view.findViewById(R.id.socail_security_medical_insurance_charge_detail_totalCost);
        detail_transactionTime=(TextView)view.findViewById(R.id.socail_security_medical_insurance_charge_detail_transactionTime);
        detail_pocketCosts=(TextView)view.findViewById(R.id.socail_security_medical_insurance_charge_detail_pocketCosts);
        detail_selfCareCost=(TextView)view.findViewById(R.id.socail_security_medical_insurance_charge_detail_selfCareCost);
        detail_healthCareCost=(TextView)view.findViewById(R.id.socail_security_medical_insurance_charge_detail_healthCareCost);
        detail_accountSpending=(TextView)view.findViewById(R.id.socail_security_medical_insurance_charge_detail_accountSpending);
        detail_coExpenditure=(TextView)view.findViewById(R.id.socail_security_medical_insurance_charge_detail_coExpenditure);
        detail_seriousIllness=(TextView)view.findViewById(R.id.socail_security_medical_insurance_charge_detail_seriousIllness);
        detail_publicExpenditure=(TextView)view.findViewById(R.id.socail_security_medical_insurance_charge_detail_publicExpenditure);
        detail_deductible=(TextView)view.findViewById(R.id.socail_security_medical_insurance_charge_detail_deductible);
        detail_capConceited=(TextView)view.findViewById(R.id.socail_security_medical_insurance_charge_detail_capConceited);
        detail_cashPayment=(TextView)view.findViewById(R.id.socail_security_medical_insurance_charge_detail_cashPayment);

        main_title.setText("医疗保险费用消费详情");
        // position indexes slist directly; onItemClick has already checked it against
        // slist.size().
        detail_hosptial.setText(slist.get(position).getHosptial());
        detail_totalCost.setText(slist.get(position).getTotalCost());
        detail_transactionTime.setText(slist.get(position).getTransactionTime());
        detail_pocketCosts.setText(slist.get(position).getPocketCosts());
        detail_selfCareCost.setText(slist.get(position).getSelfCareCost());
        detail_healthCareCost.setText(slist.get(position).getHealthCareCost());
        detail_accountSpending.setText(slist.get(position).getAccountSpending());
        detail_coExpenditure.setText(slist.get(position).getCoExpenditure());
        detail_seriousIllness.setText(slist.get(position).getSeriousIllness());
        detail_publicExpenditure.setText(slist.get(position).getPublicExpenditure());
        detail_deductible.setText(slist.get(position).getDeductible());
        detail_capConceited.setText(slist.get(position).getCapConceited());
        detail_cashPayment.setText(slist.get(position).getCashPayment());
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The footer row and stale rows have no matching bean
        if(slist==null||position>=slist.size()){
            return;
        }
        // Any earlier detail view is removed. A new one is added and opened only while the layer
        // is closed.
        mSlidingLayer.removeAllViews();
        if(mSlidingLayer.isOpened()==false){
            mSlidingLayer.addView(initDetailView(position));
            mSlidingLayer.openLayer(true);
        }
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onClosed() {
        // Drops the detail view once the layer has fully closed, so the next tap starts from an
        // empty layer.
        mSlidingLayer.removeAllViews();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open detail panel; only a press while the panel is closed leaves
        // the activity.
        if(mSlidingLayer.isOpened()){
            mSlidingLayer.closeLayer(true);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Shows list as a picker. The chosen entry goes into the button that opened it and the label
     * is refreshed, but no request is sent until the query button is pressed.
     */
    private void inquireDialog(final View view,final String[] list){
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // view tells which button opened the dialog; anything other than the year button
                // is treated as the month button.
                if(view.getId()== R.id.inquire_year_btn){
                    year_btn.setText(list[i]);
                    freshInquireData(year_btn.getText().toString(),month_btn.getText().toString());
                }else{
                    month_btn.setText(list[i]);
                    freshInquireData(year_btn.getText().toString(),month_btn.getText().toString());
                }
            }
        });
        dialog.create().show();
    }

}
