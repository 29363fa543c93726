/*
 * Holds two display names and two JSON strings that describe ArbitrateWindowBean entries. Each
 * list getter builds a fresh list from its string, reading address, areaID, classID, name, others,
 * phone and serverID from every array element and appending one bean per element. The matching
 * setter has to be called before the getter has any text to parse.
 */
package com.sr.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps two raw JSON array strings, set through setlist1 and setlist2. Each is parsed into
 * ArbitrateWindowBean objects only when getlist1 or getlist2 is called, into a new list each call.
 */
public class UnderAgency {
	
	private String name1;
	private String name2;
	private String s_list1;
	private String s_list2;
	
	/**
	 * getlist1 and getlist2 replace these with new lists on every call, so a list returned earlier
	 * is not changed by later calls.
	 */
	List list1=new ArrayList();
	List list2=new ArrayList();
	
	
	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}
	
	public List getlist1(){
		
		JSONArray j1;
		list1=new ArrayList();
		// A missing key or a wrong type throws JSONException and stops the loop, and the list
		// keeps only the elements parsed before the bad one. For example, a fault at index 2
		// returns the beans from indexes 0 and 1.
		try {
			j1 = new JSONArray(s_list1);
			for(int i=0;i<j1.length();i++){
				JSONObject j1temp=j1.getJSONObject(i);
				ArbitrateWindowBean aw =new ArbitrateWindowBean();
				aw.setAddress(j1temp.getString("address"));
				aw.setAreaID(j1temp.getInt("areaID"));
				aw.setClassID(j1temp.getInt("classID"));
				aw.setName(j1temp.getString("name"));
				aw.setOthers(j1temp.getString("others"));
				aw.setPhone(j1temp.getString("phone"));
				aw.setServerID(j1temp.getString("serverID"));
				list1.add(aw);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list1;
	}


	public void setlist1(String list1) {
		this.s_list1=list1;
	}
	
	public List getlist2(){
		JSONArray j2;
		list2=new ArrayList();
		try {
			// Same parsing as getlist1, applied to s_list2 and filling list2.
			j2 = new JSONArray(s_list2);
			for(int i=0;i<j2.length();i++){
				JSONObject j2temp=j2.getJSONObject(i);
				ArbitrateWindowBean aw =new ArbitrateWindowBean();
				aw.setAddress(j2temp.getString("address"));
				aw.setAreaID(j2temp.getInt("areaID"));
				aw.setClassID(j2temp.getInt("classID"));
				aw.setName(j2temp.getString("name"));
				aw.setOthers(j2temp.getString("others"));
				aw.setPhone(j2temp.getString("phone"));
				aw.setServerID(j2temp.getString("serverID"));
				list2.add(aw);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return list2;
	}


	public void setlist2(String list2) {
		this.s_list2 = list2;
	}
		
}
