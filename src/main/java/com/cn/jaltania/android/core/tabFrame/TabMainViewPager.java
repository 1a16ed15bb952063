/*
 * ViewPager whose swiping can be turned off. While isSlipping is false, both touch hooks return
 * false, so drag gestures are neither intercepted nor handled and the page does not move;
 * setCurrentItem still works.
 */
package com.cn.jaltania.android.core.tabFrame;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 重写ViewPager控件，用来屏蔽滑动操作 有时候禁止View左右滑动，可以屏蔽左右滑动事件
 * onInterceptTouchEvent返回boolean值，如果返回true，则表示该ViewGroup拦截该事件，
 * 此时后面步骤便不会在执行了，其子View也无法响应到该事件了。其中的参数ev便是子View接受到的事件
 * onTouchEvent如果返回false则表示不去处理点击事件，返回false后后面步骤也不会再执行
 *
 */
public class TabMainViewPager extends ViewPager {
    private boolean isSlipping=true;	// TRUE：允许滑动	false：禁止滑动


    public TabMainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public TabMainViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Returning false leaves the event to child views.
        if(!isSlipping){
            return false;
        }
        return super.onInterceptTouchEvent(arg0);
    }
    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // Returning false tells the parent the event was not consumed.
        if(!isSlipping){
            return false;
        }
        return super.onTouchEvent(arg0);
    }

    /**
     * ViewPager是否可以滑动
     * @param flag
     */
    public void setSlipping(boolean flag){
        this.isSlipping=flag;
    }

}
