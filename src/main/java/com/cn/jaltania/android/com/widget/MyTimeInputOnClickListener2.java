/*
 * Click listener that opens a 24-hour time picker for a text view, preset from the view's text
 * when that text splits into exactly two parts on the separator and from the current clock
 * otherwise. A chosen time is written back as a zero-padded hour, the separator and a zero-padded
 * minute, while cancelling the picker empties the view. One dialog carrying both listeners is
 * built in the constructor and reused on every click.
 */
package com.cn.jaltania.android.com.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cn.jaltania.android.com.Tools.StringTools;

import java.util.Calendar;
import java.util.Locale;

public class MyTimeInputOnClickListener2  implements   View.OnClickListener{
	private String division = ":";
	private Calendar CurDate = Calendar.getInstance(Locale.CHINA); 
	private int h= CurDate.get(Calendar.HOUR_OF_DAY); 
	private int m= CurDate.get(Calendar.MINUTE); 
	private Context parentAct;
	private TextView timeView;
	TimePickerDialog timePickerDialog;
	TimeSetListener timeSetListener;
	TimeOnCancelListener cancelListener;
	
	public MyTimeInputOnClickListener2(Context parentAct, TextView timeView) {
		this.parentAct = parentAct;
		this.timeView = timeView;
		timeSetListener = new TimeSetListener();
		cancelListener=new TimeOnCancelListener();
		timePickerDialog= new TimePickerDialog(parentAct,TimePickerDialog.THEME_HOLO_LIGHT,timeSetListener,h,m,true);
		// A touch outside cancels the picker here, which through the cancel listener empties the
		// text view; the three-argument constructor does not set this.
		timePickerDialog.setCanceledOnTouchOutside(true);
		timePickerDialog.setOnCancelListener(cancelListener);
	}
	
	public MyTimeInputOnClickListener2(Context parentAct, TextView timeView, String divChar) {
		this.parentAct = parentAct;
		this.timeView = timeView;
		this.division = divChar;
		timeSetListener = new TimeSetListener();
		cancelListener=new TimeOnCancelListener();
		timePickerDialog= new TimePickerDialog(parentAct,TimePickerDialog.THEME_HOLO_LIGHT,timeSetListener,h,m,true);
		timePickerDialog.setOnCancelListener(cancelListener);
	}

	private void initTime() {
	 // The clock is read first so it stays the fallback when the text is blank or does not split
	 // into two parts.
	 CurDate.setTimeInMillis(System.currentTimeMillis());
	 h= CurDate.get(Calendar.HOUR_OF_DAY); 			//小时
	 m= CurDate.get(Calendar.MINUTE); 				//分		 
	 String orgDate = timeView.getText().toString();
	 if(!StringTools.isBlank(orgDate.trim())){
		 String[] org= StringTools.stringAnalytical(orgDate, division);
		 if(org.length==2){
			  h= StringTools.getInt(org[0]);	 		//小时
			  m= StringTools.getInt(org[1]); 			//分	
		}
	 }
	}

	@Override
	public void onClick(View v) {
	 // Reopening is skipped while the picker is up, so a repeated click does not reset it.
	 if(!timePickerDialog.isShowing()) {
		 initTime();
		 timePickerDialog.updateTime(h, m); 
		 timePickerDialog.show();
	 } 
	}

	
	class TimeOnCancelListener implements  DialogInterface.OnCancelListener {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			// Any cancel, such as the back key, empties the view instead of keeping the earlier
			// time.
			timeView.setText("");
		}

	}
	
	class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String hour,minutes;
				// E.g. hour 9 and minute 0 give "09:00"; two-digit values are used as they are.
				if(new StringBuilder().append(hourOfDay).toString().length()==1) {
					hour = "0"+hourOfDay;
				}else {
					hour=new StringBuilder().append(hourOfDay).toString();
				}
				if(new StringBuilder().append(minute).toString().length()==1) {
					minutes = "0"+minute;
				}else {
					minutes = new StringBuilder().append(minute).toString();
				}
				StringBuilder buff = new StringBuilder().append(hour).append(division).append(minutes);
				timeView.setText(buff);
			}
        }
}
