/*
 * Click listener that, when the picker is not showing, reloads the date from the field or from
 * today and opens the picker. The chosen date is written back with padded month and day, joined by
 * the separator.
 */
package com.cn.jaltania.android.com.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.cn.jaltania.android.com.Tools.StringTools;

import java.util.Calendar;
import java.util.Locale;

/**
 * 功能:用于数据输入框选择日期用(点击时弹出日期选择框)
 * 
 */
public class MyDateInputOnClickListener2 implements View.OnClickListener {
	private Context parentAct;  //关联的ACTIVITY
	private Calendar CurDate = Calendar.getInstance( Locale.CHINA );
	private EditText dateView;
	private String division = "-"; //间隔符号
	/**
	 * Evaluated before the constructor body, so the picker is first built on the creation-time
	 * date.
	 */
	private int y = CurDate.get(Calendar.YEAR);
	private int m = CurDate.get(Calendar.MONTH);
	private int d = CurDate.get(Calendar.DAY_OF_MONTH);

	DatePickerDialog datePdlg;
	DateSetListener dateSetListener;

	public MyDateInputOnClickListener2(Context parentAct ,EditText dateView){
		this.parentAct = parentAct; 
		this.dateView=dateView;
		dateSetListener = new DateSetListener();
		datePdlg = new DatePickerDialog(parentAct,DatePickerDialog.THEME_HOLO_LIGHT ,dateSetListener,y,m,d);
		
	}
	
	public MyDateInputOnClickListener2(Context parentAct ,EditText dateView,String divChar){
		this.parentAct = parentAct; 
		this.dateView=dateView;
		division = divChar;
		dateSetListener = new DateSetListener();
		datePdlg = new DatePickerDialog(parentAct,DatePickerDialog.THEME_HOLO_LIGHT ,dateSetListener,y,m,d);
		
	}

	private void initDate(){
		// Resets to today on every call, so an empty field, or one that does not split into three
		// parts, opens on the current date.
		CurDate.setTimeInMillis(System.currentTimeMillis());
		y = CurDate.get(Calendar.YEAR);
		m = CurDate.get(Calendar.MONTH);
		d = CurDate.get(Calendar.DAY_OF_MONTH);
		String orgDate = dateView.getText().toString();
		if(!StringTools.isBlank(orgDate.trim())){
			String[] org = StringTools.stringAnalytical(orgDate, division);
			// Only exactly three parts are used, and the month part is reduced by 1 because
			// Calendar months start at 0.
			if(org.length == 3)	{
				y = StringTools.getInt(org[0]);
				m = StringTools.getInt(org[1])-1;
				d = StringTools.getInt(org[2]);
			}
		}
	}
	@Override
	public void onClick(View v) {
		//对话框未显示时才进行显示
		if(!datePdlg.isShowing()){
			initDate();
			datePdlg.updateDate(y, m, d);
			datePdlg.show();
		}
	}
	class DateSetListener implements DatePickerDialog.OnDateSetListener{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String month,day,buff;
			// monthOfYear is 0-based, so values below 9 are months 1 to 9 and need a leading zero.
			if((monthOfYear)<9)
				month = "0"+(monthOfYear+1);
			else 
				month = (monthOfYear+1)+"";
			
			// Single-digit days are padded, so 7 becomes "07".
			if((dayOfMonth+"").length() == 1)
				day = "0"+dayOfMonth;
			else 
				day = dayOfMonth+"";
			buff = year+division+month+division+day;
			dateView.setText(buff); 
		}		
	}
}
