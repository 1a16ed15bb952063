/*
 * Key listener that accepts only the digits and the dot, and asks for a numeric keyboard with the
 * decimal flag set.
 */
package com.cn.jaltania.android.com.widget;

import android.text.method.NumberKeyListener;

public class MyFloatNumberKeyListener extends NumberKeyListener {
    public int getInputType() {
        return android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
 
    @Override
    protected char[] getAcceptedChars() {
        return new char[] {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9','.'
        };
    }
}
