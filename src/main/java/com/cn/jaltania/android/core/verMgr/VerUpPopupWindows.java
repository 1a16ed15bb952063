/*
 * Fills the update popup from a layout resource and shows download progress in kilobytes through a
 * title, a "done/total" label, a percentage label and a progress bar. The base constructor calls
 * getUpdateView and then setView, so the four view fields are set before any progress update
 * arrives.
 */
package com.cn.jaltania.android.core.verMgr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltania.android.core.R;

@SuppressLint("ViewConstructor")
public class VerUpPopupWindows extends CoreVerUpPopupWindowsBase
{
	/**
	 * These fields have no initializers, so the values setView assigns during the base constructor
	 * are kept.
	 */
	private TextView tv_titel;
	private TextView tv_right;
	private TextView tv_left;
	private ProgressBar progress ;
	
	public VerUpPopupWindows(Context context, Handler pHandler, String apkUrl, String apkName) 
	{
		super(context, pHandler, apkUrl, apkName);
	}

	public VerUpPopupWindows(Context context, String apkUrl, String apkName) 
	{
		super(context, apkUrl, apkName);
	}	
	
	public VerUpPopupWindows(Context context, String apkUrl) 
	{
		super(context, apkUrl);
	}
	
	
		
	@Override
	protected View getUpdateView() 
	{
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View vi = mLayoutInflater.inflate(R.layout.zc_ver_update_ppwin, null);
		return vi;
	}

	@Override
	protected void setView() 
	{
		tv_titel = (TextView)mContentView.findViewById(R.id.title);
		tv_left = (TextView)mContentView.findViewById(R.id.tv_left);
		tv_right = (TextView)mContentView.findViewById(R.id.tv_right);
		progress = (ProgressBar)mContentView.findViewById(R.id.progress);
	}

	@Override
	protected void updateProgressView(String titel,int allSize,int downloadSize) 
	{
		tv_titel.setText(titel);
		tv_left.setText(downloadSize+"KB"+"/"+allSize+"KB");
		
		// Both sizes must be non-zero, since a zero total would divide by zero; the connecting and
		// failure states pass 0, 0 and so blank both labels.
		if(downloadSize!=0 && allSize!=0)
		{
			// For example, 512 of 2048 KB gives 100*512/2048 = 25, shown as "25%".
			int pp = (int)(100*downloadSize/allSize);
			tv_right.setText(pp+"%");
		}
		else
		{
			tv_left.setText("");
			tv_right.setText("");
		}
		// The bar's maximum is the total in KB set by setAPKSize, so the progress value uses the
		// same unit.
		progress.setProgress(downloadSize);
	}

	@Override
	protected void setAPKSize(int size) 
	{
		if(progress!=null)
		progress.setMax(size);
	}

}
