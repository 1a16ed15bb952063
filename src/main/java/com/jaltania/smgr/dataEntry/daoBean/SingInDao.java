/*
 * Holds one user's sign-in time together with the start and end of the accepted time window,
 * stored through the AndDao base class; getDelWhere selects rows by user id.
 */
package com.jaltania.smgr.dataEntry.daoBean;

import com.cn.jaltania.android.core.locationDb.AndDao;

import java.io.Serializable;

public class SingInDao extends AndDao implements  Serializable{

        private static final long serialVersionUID = 1L;

        /**用户ID*/
        private String userId = "";

        /**签到时间*/
        private String singTime = "";

        /**开始时间*/
        private String okTimeStart = "";

        /**结束时间*/
        private String okTimeEnd = "";

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSingTime() {
            return singTime;
        }

        public void setSingTime(String singTime) {
            this.singTime = singTime;
        }

        public String getOkTimeStart() {
            return okTimeStart;
        }

        public void setOkTimeStart(String okTimeStart) {
            this.okTimeStart = okTimeStart;
        }

        public String getOkTimeEnd() {
            return okTimeEnd;
        }

        public void setOkTimeEnd(String okTimeEnd) {
            this.okTimeEnd = okTimeEnd;
        }

    @Override
    public String getDelWhere() {
        // The condition matches by userId alone, so it covers every stored row of that user, not
        // one sign-in. Quotes are doubled as in InspectionInterfaceDao, and the default empty
        // userId yields " where userId = '' ".
        StringBuffer where = new StringBuffer();
        where.append(" where ");
        where.append("userId = '");
        // 转义单引号
        where.append(String.valueOf(this.userId).replace("'", "''"));
        where.append("' ");
        return where.toString();
    }
}
