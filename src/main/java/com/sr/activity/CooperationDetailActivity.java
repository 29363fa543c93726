/*
 * Shows one company's details from the intent extras. Two code fields, nature and member count,
 * arrive as decimal strings and are shown through lookup maps built in init().
 */
package com.sr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.sr.util.ApplicationList;

import java.util.HashMap;
import java.util.Map;

public class CooperationDetailActivity extends Activity {
	private Button back;
	private TextView company_name, company_detail, comNature, comNum, businessType,adress;
	private String companyName, companySynopsis, commembernumStr, comNatureStr, businessTypeStr,addressStr;
	private Map<String, String> mapnum = new HashMap<String, String>();
	private Map<String, String> mapnature = new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_cooperation_detail);
		ApplicationList.getInstance().addActivity(this);
		findViewById();
		init();
		setListener();
	}
	private void findViewById() {
		back = (Button) findViewById(R.id.back);
		company_name = (TextView) findViewById(R.id.coo_nature);
		company_detail = (TextView) findViewById(R.id.company_detail);
		comNature = (TextView) findViewById(R.id.comNature);
		adress = (TextView) findViewById(R.id.adress);
		businessType = (TextView) findViewById(R.id.businessType);
		comNum = (TextView) findViewById(R.id.comNum);
	}

	private void init() {
		// getExtras() is dereferenced without a check, so the caller must supply extras. The keys
		// match those put by CooperationListActivity.
		Bundle bundle = this.getIntent().getExtras();
		companyName = bundle.getString("companyName");
		companySynopsis = bundle.getString("companySynopsis");
		commembernumStr = bundle.getString("commembernum");
		comNatureStr = bundle.getString("comNature");
		businessTypeStr=bundle.getString("businessType");
		addressStr=bundle.getString("address");
		company_name.setText(companyName);
		company_detail.setText(companySynopsis);
		adress.setText(addressStr);
		businessType.setText(businessTypeStr);
        // Keys are the decimal strings "100" to "109". Codes 100–108 get their own label, and 109
        // falls to the default "其他". A code outside this range is absent from the map, so get
        // returns null.
        for(int i=100;i<=109;i++){
        	String str="";
   			switch (i) {      		
   			case 100:
   				str="外商独资.外企办事处";
   				break;
   			case 101:
   				str="中外合营（合资．合作）";
   				break;
   			case 102:
   				str="股份制企业";
   				break;
   			case 103:
   				str="跨国公司（集团）";
   				break;
   			case 104:
   				str="国有企业";
   				break;
   			case 105:
   				str="私营.民营企业";
   				break;
   			case 106:
   				str="事业单位";
   				break;
   			case 107:
   				str="社会团体";
   				break;
   			case 108:
   				str="政府机关/非营利机构";
   				break;
   			
   			default:
   				str="其他";
   			}
			mapnature.put(i+"", str);		
		}
        comNature.setText(mapnature.get(comNatureStr));
        
        // Every code from 100 to 107 has a case, so the default is never reached here. Example:
        // "103" maps to "50-100人". The list screen builds commembernum with getComMemberNum()+"",
        // so the number's decimal text is the key.
        for(int i=100;i<=107;i++){
        	String str="";
   			switch (i) {      		
   			case 100:
   				str="10人以下";
   				break;
   			case 101:
   				str="10-20人";
   				break;
   			case 102:
   				str="20-50人";
   				break;
   			case 103:
   				str="50-100人";
   				break;
   			case 104:
   				str="100-200人";
   				break;
   			case 105:
   				str="200-500人";
   				break;
   			case 106:
   				str="500-1000人";
   				break;
   			case 107:
   				str="1000人以上";
   				break;
   			default:
   				str="其他";
   			}
			mapnum.put(i+"", str);		
		}
        comNum.setText(mapnum.get(commembernumStr));
	}

	private void setListener() {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
