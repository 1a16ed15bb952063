/*
 * ViewPager subclass that changes only touch interception, turning one exception into a plain "not
 * intercepted" answer.
 */
package com.jaltania.smgr.Image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片查看用ViewPager：PhotoView缩放时onInterceptTouchEvent可能抛出IllegalArgumentException
 * （pointerIndex out of range），这里捕获后不拦截该事件。
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Returning false leaves the event with the child view, so the gesture carries on
			// instead of the exception reaching the caller.
			return false;
		}
	}
}
