/*
 * Prints a fixed string to standard output when run as a program.
 */
package com.cn.jaltania.android.com.Tools;

public class MD5 {
    
    public static void main(String[] args) {
        System.out.println("DZCK201300000461TSCL4BILLID");
    }
}
