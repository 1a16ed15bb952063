/*
 * Touch listener for a text field that opens a date picker after each finished touch. The picker
 * starts from the date already typed in the field, or today. The picked date is written back as
 * year, month and day joined by the separator, with month and day padded to two digits.
 */
package com.cn.jaltania.android.com.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.cn.jaltania.android.com.Tools.StringTools;

import java.util.Calendar;
import java.util.Locale;

/**
 * 功能:用于数据输入框选择日期用(触摸时弹出日期选择框)
 * 
 */
public class MyDateInputOnClickListener implements View.OnTouchListener {
	private Context parentAct;  //关联的ACTIVITY
	private Calendar CurDate = Calendar.getInstance( Locale.CHINA );
	private EditText dateView;
	private String division = "-"; //间隔符号
	/**
	 * Field initialisers run before the constructor body, so the dialog is first built with the
	 * date at creation time.
	 */
	private int y = CurDate.get(Calendar.YEAR);
	private int m = CurDate.get(Calendar.MONTH);
	private int d = CurDate.get(Calendar.DAY_OF_MONTH);
	private boolean showing = false;

	DatePickerDialog datePdlg;

	DateSetListener dateSetListener;

	public MyDateInputOnClickListener(Context parentAct ,EditText dateView){
		this.parentAct = parentAct; 
		this.dateView=dateView;
		dateSetListener = new DateSetListener();
		datePdlg = new DatePickerDialog(parentAct,DatePickerDialog.THEME_HOLO_LIGHT ,dateSetListener,y,m,d);
		
	}
	
	public MyDateInputOnClickListener(Context parentAct ,EditText dateView,String divChar){
		this.parentAct = parentAct; 
		this.dateView=dateView;
		division = divChar;
		dateSetListener = new DateSetListener();
		datePdlg = new DatePickerDialog(parentAct,DatePickerDialog.THEME_HOLO_LIGHT ,dateSetListener,y,m,d);
		
	}

	public boolean onTouch(View v, MotionEvent event) {
		//只有事件完成后才进行显示
		if(event.getAction() == MotionEvent.ACTION_UP && !datePdlg.isShowing()){
			showing = true;
			initDate();
			datePdlg.updateDate(y, m, d);
			datePdlg.show();
		}
		// Returning false leaves the touch to the field's own handling.
		return false;
	}
	
	private void initDate(){
		CurDate.setTimeInMillis(System.currentTimeMillis());
		y = CurDate.get(Calendar.YEAR);
		m = CurDate.get(Calendar.MONTH);
		d = CurDate.get(Calendar.DAY_OF_MONTH);
		String orgDate = dateView.getText().toString();
		if(!StringTools.isBlank(orgDate.trim())){
			String[] org = StringTools.stringAnalytical(orgDate, division);
			// Any split other than three parts keeps today's date. Calendar months start at 0, so
			// the month part is reduced by 1.
			if(org.length == 3)	{
				y = StringTools.getInt(org[0]);
				m = StringTools.getInt(org[1])-1;
				d = StringTools.getInt(org[2]);
			}
		}
	}

	class DateSetListener implements DatePickerDialog.OnDateSetListener{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String month,day,buff;
			// monthOfYear is 0-based: 8 becomes "09" and 9 becomes "10".
			if((monthOfYear)<9)
				month = "0"+(monthOfYear+1);
			else 
				month = (monthOfYear+1)+"";
			
			// Days 1 to 9 get a leading zero, so 5 becomes "05".
			if((dayOfMonth+"").length() == 1)
				day = "0"+dayOfMonth;
			else 
				day = dayOfMonth+"";
			buff = year+division+month+division+day;
			dateView.setText(buff); 
			
			showing = false;
		}		
	}
}
