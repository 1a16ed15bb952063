package com.cn.jaltania.android.core.tabFrame;

import android.support.v4.app.Fragment;

/**
 * This interface must be implemented by activities that contain fragment
 * to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 * 
 */
public interface BackHandledInterface{
	
	/**
	 * Updates the currently selected Fragment.
	 * @param backHandledFragment
	 */
	public void setSelectedFragment(Fragment backHandledFragment);
}
