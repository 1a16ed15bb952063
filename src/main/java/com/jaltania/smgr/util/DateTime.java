/*
 * Converts between Date values and strings using four fixed patterns. It also builds
 * timestamp-based names, counts whole days to a date, and splits "HH:mm" text into hours and
 * minutes. Parse failures are printed and give null, or 0 in nowTimepd, instead of throwing. The
 * formatters are static instances shared by all callers.
 */
package com.jaltania.smgr.util;

import com.cn.jaltania.android.com.Tools.StringTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
	private static SimpleDateFormat standardTime = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat yyyyMMdds = new SimpleDateFormat("yyyyMMdd");
	private static SimpleDateFormat yyyyMMddHHssmmSSS = 
			new SimpleDateFormat("yyyyMMddHHmmssSSS");
	//简化版
	public static String getTimeByDate(Date date) {
		// Produces the pattern "yyyy-MM-dd HH:mm:ss".
		return standardTime.format(date);
	}
	//精确版
	public static String getNameByDate(Date date) {
		return yyyyMMddHHssmmSSS.format(date);
	}

	public static String getFileByDate(Date date) {
		return yyyyMMdds.format(date);
	}

	/**
	 * Parsing and then formatting again normalizes the input to the standard pattern; the result
	 * is null when the text does not parse.
	 */
	public static String getTimeByString(String date) {
		String sfdf = null;
		try {
			sfdf = standardTime.format(standardTime.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sfdf;
	}
	
	public static String yyyyMMddByStr(String date) {
		String sfdf = null;
		try {
			sfdf = yyyyMMdd.format(yyyyMMdd.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sfdf;
	}

	public static Date getDateByString(String date) {
		Date sfdf = null;
		try {
			sfdf = standardTime.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sfdf;
	}

	public static String getNowString() {
		// Formats now and re-parses it, so the result equals the current time in the standard
		// pattern.
		return getTimeByString(getTimeByDate(new Date()).toString());
	}
	public static String getNowStringshor() {
		return yyyyMMddByStr(getTimeByDate(new Date()).toString());
	}

	/**
	 * enDate must be "yyyy-MM-dd" because " 00:00:00" is appended. The result is the number of
	 * whole days from now to that midnight, truncated toward zero by long division. A midnight 36
	 * hours ahead gives 1, one 12 hours past gives 0, and unparsable text gives 0.
	 */
	public static Integer nowTimepd(String enDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long newPics = 0;
		try {
			newPics = (sdf.parse(enDate + " " + "00:00:00")).getTime()
					- new Date().getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String newPic = Long.toString(newPics / (1000 * 60 * 60 * 24));
		return Integer.parseInt(newPic);
	}

	public static String getNowMillisecondString() {
		String millisecond = "";
		int iFlag=0;
		// Up to 20 attempts are made until the formatter returns non-null.
		while (iFlag!=20){
			iFlag=iFlag+1;
			millisecond = getNowMillisecond();
			if (millisecond!=null){
				break;
			}
		}
		
		try{
			UUIDUtil UUIDUtil = new UUIDUtil();
			String sGuid =UUIDUtil.creatUUID();
			// A UUID longer than four characters is cut to its first three, so a 17-digit
			// timestamp becomes 20 characters. Any exception leaves only the timestamp.
			if (sGuid.length()>4){
				sGuid = sGuid.substring(0, 3);
			}
			millisecond = millisecond+sGuid;
		}catch(Exception erre){
			
		}
		
		return millisecond;
	}

	public static String getNowMillisecond() {
		String str = null;
		try {
			// The pattern yields 17 digits, from year down to milliseconds.
			str = yyyyMMddHHssmmSSS.format(new Date());
		} catch (Exception e) {
		
		}
	    return str;
	}

	public static String getNow() {
		String str = null;
		try {
			str = yyyyMMdd.format(new Date());
		} catch (Exception e) {
		
		}
	    return str;
	}
	
	public static void main(String[] args) {

		System.out.println(getNowString());
	}
	
	/**
	 * "08:30" gives hour 8 via StringTools.getInt; text with no colon is read whole as the hour.
	 */
	public static int hhmmTohh(String hhmm){
		int hh=0;
		String[] hhmmarr =hhmm.split(":");
		if (hhmmarr.length > 0){
			hh = StringTools.getInt(hhmmarr[0]);
		}
		return hh;
		
	}
	
	/**
	 * "08" has no second part, so the minute stays 0.
	 */
	public static int hhmmTomm(String hhmm){
		int mm=0;
		String[] hhmmarr =hhmm.split(":");
		if (hhmmarr.length >1){
			mm = StringTools.getInt(hhmmarr[1]);
		}
		return mm;
		
	}
}
