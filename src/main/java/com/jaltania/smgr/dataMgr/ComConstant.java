/*
 * Groups the code constants used for query options, sign-in direction, login role and template
 * type. The nested classes are inner classes holding only compile-time constants, so values are
 * read as ComConstant.SignType.IN without any instance.
 */
package com.jaltania.smgr.dataMgr;

/**
 * 常量对象类
 */
public class ComConstant {
    /**
     * 查询条件 查询事项 选项：全部
     */
    public static final String SEARCH_CON_ALL = "-1";

    /**
     * 上下班标志<br>
     * 1：上班<br>
     * 2：下班
     */
    public class SignType {
        /**
         * These values are strings, unlike ItemMbType's int codes, so they are compared with
         * equals rather than ==.
         */
        public static final String IN = "1";
        public static final String OUT = "2";
    }

    /**
     * 登录者类型
     */
    public class LoginUserType {
        /**勤务员*/
        public static final String RJ = "3";
        /**值岗人员*/
        public static final String ZG = "2";
        /**领班*/
        public static final String MB = "1";
        /**主管*/
        public static final String MJ = "4";
    }

    /**
     * 巡检点模板类属型
     */
    public class ItemMbType {
        /**
         * 公共区域
         */
        public static final int GJ = 1;
        /**
         * 值岗人员
         */
        public static final int ZG = 2;
        /**
         * 领班
         */
        public static final int MB = 3;
        /**
         * 经理
         */
        public static final int JF = 4;
    }
}
