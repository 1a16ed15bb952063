/*
 * Loads sy_city.csv from the app assets into a static list of SyCityInfo rows. That list is then
 * filtered into provinces, the cities of a province, or the areas of a province and city.
 */
package com.jaltania.smgr.adapter;

import android.content.Context;

import com.cn.jaltania.android.com.Tools.FileTool;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.jaltania.smgr.dataEntry.bean.SyCityInfo;

import java.util.ArrayList;

public class SyCityDataMgr {
	/**
	 * Static, so every instance shares it; each construction appends all file rows to it again.
	 */
	static ArrayList<SyCityInfo> pro = new ArrayList<SyCityInfo>();
	private static SyCityDataMgr self = null;
	private Context context;
	
	private String fileName = "sy_city.csv";
	
	public SyCityDataMgr(Context context) {
		super();
		this.context = context;
		initData();
	}
	
	/**
	 * Only the first call's context is used; later calls return the same instance and ignore their
	 * argument.
	 */
	public static SyCityDataMgr getInstance(Context context){
		if(self==null){
			self = new SyCityDataMgr(context);
		}
		return self;
	}
	
	private void initData() {
		ArrayList<String> cityInfo = FileTool.readAssetFileByLine(context, fileName);
		for(String s : cityInfo){
			String[] buff = StringTools.stringAnalytical(s, ",");
			// Lines with fewer than seven fields are skipped. Fields map in order to id, pid, cid,
			// name, code, zipcode and sort.
			if(buff.length>6){
				SyCityInfo cInfo = new SyCityInfo();
				cInfo.setId(buff[0]);
				cInfo.setPid(buff[1]);
				cInfo.setCid(buff[2]);
				cInfo.setName(buff[3]);
				cInfo.setCode(buff[4]);
				cInfo.setZipcode(buff[5]);
				cInfo.setSort(buff[6]);
				pro.add(cInfo);
			}
		}
	}
	
	/**
	 * 取省份
	 */
	public ArrayList<SyCityInfo> get省List() {
		ArrayList<SyCityInfo> syList = new ArrayList<SyCityInfo>();
		for(SyCityInfo cityInfo : pro ){
			if(cityInfo.is省()){
				syList.add(cityInfo);
			}
		}
		return syList;
	}
	/**
	 * 取城市
	 */
	public ArrayList<SyCityInfo> get市List(String pid) {
		ArrayList<SyCityInfo> syList = new ArrayList<SyCityInfo>();
		for(SyCityInfo cityInfo : pro ){
			// A null pid throws NullPointerException here.
			if(pid.equals(cityInfo.getPid()) && cityInfo.is市()){
				syList.add(cityInfo);
			}
		}
		return syList;
	}
	/**
	 * 取地区
	 */
	public ArrayList<SyCityInfo> get区List(String pid,String cid) {
		ArrayList<SyCityInfo> syList = new ArrayList<SyCityInfo>();
		for(SyCityInfo cityInfo : pro ){
			// Matches on pid and cid only, with no level check; a null pid or cid throws
			// NullPointerException.
			if(pid.equals(cityInfo.getPid()) && cid.equals(cityInfo.getCid())){
				syList.add(cityInfo);
			}
		}
		return syList;
	}
}
