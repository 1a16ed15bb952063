/*
 * Touch listener that opens a 24-hour time picker for a text view and writes the chosen time back
 * into it as a zero-padded hour, the separator and a zero-padded minute. On each finger lift the
 * picker is preset from the view's text when that text splits into exactly two parts on the
 * separator, and from the current clock time otherwise. The one picker dialog and its listener are
 * built in the constructor and reused on every touch.
 */
package com.cn.jaltania.android.com.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cn.jaltania.android.com.Tools.StringTools;

import java.util.Calendar;
import java.util.Locale;

public class MyTimeInputOnClickListener implements   View.OnTouchListener{
	private String division = ":";
	private Calendar CurDate = Calendar.getInstance(Locale.CHINA); 
	/**
	 * These values only seed the picker at construction; initTime overwrites them before each
	 * show.
	 */
	private int h= CurDate.get(Calendar.HOUR_OF_DAY); 
	private int m= CurDate.get(Calendar.MINUTE); 
	private Context parentAct;
	private TextView timeView;
	TimePickerDialog timePickerDialog;
	TimeSetListener timeSetListener;
	
	public MyTimeInputOnClickListener(Context parentAct, TextView timeView) {
		this.parentAct = parentAct;
		this.timeView = timeView;
		timeSetListener = new TimeSetListener();
		timePickerDialog= new TimePickerDialog(parentAct,TimePickerDialog.THEME_HOLO_LIGHT,timeSetListener,h,m,true);
	}
	
	public MyTimeInputOnClickListener(Context parentAct, TextView timeView, String divChar) {
		this.parentAct = parentAct;
		this.timeView = timeView;
		this.division = divChar;
		timeSetListener = new TimeSetListener();
		timePickerDialog= new TimePickerDialog(parentAct,TimePickerDialog.THEME_HOLO_LIGHT,timeSetListener,h,m,true);
	}

	
	class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String hour,minutes;
				// Pads single-digit values, e.g. hour 7 and minute 5 with ":" give "07:05".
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 if(event.getAction()==MotionEvent.ACTION_UP){	
			 // Skipping while the picker is showing keeps a second touch from resetting a picker
			 // that is already open.
			 if(!timePickerDialog.isShowing()) {
				 initTime();
				 timePickerDialog.updateTime(h, m); 
				 timePickerDialog.show();
			 } 
		 }
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	private void initTime() {
		 CurDate.setTimeInMillis(System.currentTimeMillis());
		 h= CurDate.get(Calendar.HOUR_OF_DAY); 			//小时
		 m= CurDate.get(Calendar.MINUTE); 				//分		 
		 String orgDate = timeView.getText().toString();
		 if(!StringTools.isBlank(orgDate.trim())){
			 String[] org= StringTools.stringAnalytical(orgDate, division);
			 // When the split gives exactly two parts they replace the clock values; otherwise the
			 // clock time just read is kept.
			 if(org.length==2){
				  h= StringTools.getInt(org[0]);	 		//小时
				  m= StringTools.getInt(org[1]); 			//分	
			}
		}
	}

}
