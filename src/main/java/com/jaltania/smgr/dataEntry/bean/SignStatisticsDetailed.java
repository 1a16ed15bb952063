/*
 * Holds one person's sign-in attendance for a project and date, with per-day detail and summary
 * figures kept as text. It also carries query inputs (page, user, date, company, user id list) and
 * a two-step confirmation, first by a director and then by a business department. Through
 * ColumData it serves as a selectable list row: getShowName gives its label, canCheck decides from
 * the two confirmation states whether the row may be ticked, and isChecked / setIsChecked hold the
 * tick. All other members are plain getters and setters that store values as given, without checks
 * or conversion.
 */
package com.jaltania.smgr.dataEntry.bean;

import com.jaltania.plist.lib.ColumData;

import java.io.Serializable;
import java.util.List;

public class SignStatisticsDetailed implements ColumData, Serializable {
    /**
     * 签到记录
     */
    private static final long serialVersionUID = 1L;
    /**
     * Row and project identity plus the signing person; signUserName also serves as the row's
     * display text in toString and getShowName.
     */
    private String id;
    private String itemId;
    private String itemName;
    private String job;
    private String signUserid;
    private String signUserName;
    /**
     * The day of the record is a string; no date parsing or format check happens in this class.
     */
    private String signDate;
    /**
     * The detail values below are all strings, so counts such as late minutes in statistics04 are
     * stored as text and never parsed here.
     */
    private String statistics01;//签到状态
    private String statistics02;//签到时间
    private String statistics03;//签到位置
    private String statistics04;//迟到分钟数
    private String statistics05;//迟到原因
    private String statistics06;//早退时间
    private String statistics07;
    private String statistics08;//签退位置
    private String statistics09;//早退分钟数
    private String statistics10;//早退原因
    private String statistics11;//出差理由
    private String statistics12;//请假理由
    private String statistics13;//备注
    private String statistics14;//照片地址
    private String statistics15;//考勤小结有效出勤

    /**
     * Summary figures for the attendance period continue the same numbered String scheme from
     * statistics16 to statistics31.
     */
    private String statistics16;//实际出勤
    private String statistics17;//外出
    private String statistics18;//出差
    private String statistics19;//加班
    private String statistics20;//事假
    private String statistics21;//迟到
    private String statistics22;//迟到时间
    private String statistics23;//年休
    private String statistics24;//病假
    private String statistics25;//早退
    private String statistics26;//早退时间
    private String statistics27;//法定休假
    private String statistics28;//婚假
    private String statistics29;//旷工
    private String statistics30;//丧假
    private String statistics31;//备注
   

    /**
     * Query inputs sit beside the record data, so one instance can act as a search filter or as a
     * result row; pageNo and pageSize are text and are not turned into numbers here.
     */
    private String pageNo;
    private String pageSize;
    private String userid;
    private String dateTime;
    private String companyid;

    /**
     * Numeric summary counts; as int fields they start at 0, so an unset count reads as zero
     * rather than null.
     */
    private int statisticsA;//有效出勤
    private int statisticsB;//正常出勤
    private int statisticsC;//请假
    private int statisticsD;//请假
    private int statisticsE;//外出
    private int statisticsF;//出差
    /**
     * Total late count, starting at 0; no code here adds it up from the bucketed counts below.
     */
    private int late = 0;  //迟到次数


    /**
     * Bucketed late counts, each starting at 0 and set on its own; nothing here keeps their sum
     * equal to late.
     */
    private int late10 = 0; //迟到
    private int late60 = 0; //迟到
    private int late120 = 0; //迟到
    private int late180 = 0; //迟到
    private int late180Above = 0; //迟到
    /**
     * Total early-leave count, starting at 0 and independent of the early-leave buckets below.
     */
    private int leaveEarly = 0;//早退次数

    private int leaveEarly10 = 0; //早退
    private int leaveEarly60 = 0; //早退
    private int leaveEarly120 = 0; //早退
    private int leaveEarly180 = 0; //早退
    private int leaveEarly180Above = 0; //早退

    /**
     * Director confirmation; canCheck reads confirmStateDirector first, so it must be non-null
     * before canCheck is called.
     */
    private String userIdDirector;//主管ID
    private String confirmStateDirector;//主管确认状态
    private String confirmDateTimeDirector;//主管确认时间

    /**
     * Business-department confirmation; canCheck reads its state only when the director state is
     * "1".
     */
    private String userIdBusinessDepartment;//业务部门确认
    private String confirmStateBusinessDepartment;//业务部门确认状态
    private String confirmDateTimeBusinessDepartment;//业务部门确认时间

    private String userNameDirector;
    private String userNameBusinessDepartment;

    private String confirmRemarkDirector;
    private String confirmRemarkBusinessDepartment;
    private String roleId;
    private String region;

    /**
     * List of user ids, kept by reference, so changes the caller makes to the passed list show
     * through getUserIds.
     */
    private List<String> userIds;

    /**
     * Leaves every String field null and every int at 0, so confirmStateDirector must be set
     * before canCheck is used or that call throws a NullPointerException.
     */
    public SignStatisticsDetailed() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Returns the person's name alone, the same value as getShowName, so the text is null while
     * signUserName is unset.
     */
    @Override
    public String toString() {

        return signUserName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getSignUserid() {
        return signUserid;
    }

    public void setSignUserid(String signUserid) {
        this.signUserid = signUserid;
    }

    public String getSignUserName() {
        return signUserName;
    }

    public void setSignUserName(String signUserName) {
        this.signUserName = signUserName;
    }

    /**
     * The numbered detail accessors pass values straight through with no trimming or range check;
     * blank or null values are kept as given.
     */
    public String getStatistics01() {
        return statistics01;
    }

    public void setStatistics01(String statistics01) {
        this.statistics01 = statistics01;
    }

    public String getStatistics02() {
        return statistics02;
    }

    public void setStatistics02(String statistics02) {
        this.statistics02 = statistics02;
    }

    public String getStatistics03() {
        return statistics03;
    }

    public void setStatistics03(String statistics03) {
        this.statistics03 = statistics03;
    }

    public String getStatistics04() {
        return statistics04;
    }

    public void setStatistics04(String statistics04) {
        this.statistics04 = statistics04;
    }

    public String getStatistics05() {
        return statistics05;
    }

    public void setStatistics05(String statistics05) {
        this.statistics05 = statistics05;
    }

    public String getStatistics06() {
        return statistics06;
    }

    public void setStatistics06(String statistics06) {
        this.statistics06 = statistics06;
    }

    /**
     * statistics07 is stored and returned the same way as its neighbours.
     */
    public String getStatistics07() {
        return statistics07;
    }

    public void setStatistics07(String statistics07) {
        this.statistics07 = statistics07;
    }

    public String getStatistics08() {
        return statistics08;
    }

    public void setStatistics08(String statistics08) {
        this.statistics08 = statistics08;
    }

    public String getStatistics09() {
        return statistics09;
    }

    public void setStatistics09(String statistics09) {
        this.statistics09 = statistics09;
    }

    public String getStatistics10() {
        return statistics10;
    }

    public void setStatistics10(String statistics10) {
        this.statistics10 = statistics10;
    }

    public String getStatistics11() {
        return statistics11;
    }

    public void setStatistics11(String statistics11) {
        this.statistics11 = statistics11;
    }

    public String getStatistics12() {
        return statistics12;
    }

    public void setStatistics12(String statistics12) {
        this.statistics12 = statistics12;
    }

    public String getStatistics13() {
        return statistics13;
    }

    public void setStatistics13(String statistics13) {
        this.statistics13 = statistics13;
    }

    public String getStatistics14() {
        return statistics14;
    }

    public void setStatistics14(String statistics14) {
        this.statistics14 = statistics14;
    }

    public String getStatistics15() {
        return statistics15;
    }

    public void setStatistics15(String statistics15) {
        this.statistics15 = statistics15;
    }

    /**
     * The summary accessors from statistics16 onward follow the same plain pattern as the detail
     * ones above.
     */
    public String getStatistics16() {
        return statistics16;
    }

    public void setStatistics16(String statistics16) {
        this.statistics16 = statistics16;
    }

    public String getStatistics17() {
        return statistics17;
    }

    public void setStatistics17(String statistics17) {
        this.statistics17 = statistics17;
    }

    public String getStatistics18() {
        return statistics18;
    }

    public void setStatistics18(String statistics18) {
        this.statistics18 = statistics18;
    }

    public String getStatistics19() {
        return statistics19;
    }

    public void setStatistics19(String statistics19) {
        this.statistics19 = statistics19;
    }

    public String getStatistics20() {
        return statistics20;
    }

    public void setStatistics20(String statistics20) {
        this.statistics20 = statistics20;
    }

    public String getStatistics21() {
        return statistics21;
    }

    public void setStatistics21(String statistics21) {
        this.statistics21 = statistics21;
    }

    public String getStatistics22() {
        return statistics22;
    }

    public void setStatistics22(String statistics22) {
        this.statistics22 = statistics22;
    }

    public String getStatistics23() {
        return statistics23;
    }

    public void setStatistics23(String statistics23) {
        this.statistics23 = statistics23;
    }

    public String getStatistics24() {
        return statistics24;
    }

    public void setStatistics24(String statistics24) {
        this.statistics24 = statistics24;
    }

    public String getStatistics25() {
        return statistics25;
    }

    public void setStatistics25(String statistics25) {
        this.statistics25 = statistics25;
    }

    public String getStatistics26() {
        return statistics26;
    }

    public void setStatistics26(String statistics26) {
        this.statistics26 = statistics26;
    }

    public String getStatistics27() {
        return statistics27;
    }

    public void setStatistics27(String statistics27) {
        this.statistics27 = statistics27;
    }

    public String getStatistics28() {
        return statistics28;
    }

    public void setStatistics28(String statistics28) {
        this.statistics28 = statistics28;
    }

    public String getStatistics29() {
        return statistics29;
    }

    public void setStatistics29(String statistics29) {
        this.statistics29 = statistics29;
    }

    public String getStatistics30() {
        return statistics30;
    }

    public void setStatistics30(String statistics30) {
        this.statistics30 = statistics30;
    }

    public String getStatistics31() {
        return statistics31;
    }

    public void setStatistics31(String statistics31) {
        this.statistics31 = statistics31;
    }

    /**
     * The bucket setters accept any int, negatives included, and do not change the late total.
     */
    public int getLate10() {
        return late10;
    }

    public void setLate10(int late10) {
        this.late10 = late10;
    }

    public int getLate60() {
        return late60;
    }

    public void setLate60(int late60) {
        this.late60 = late60;
    }

    public int getLate120() {
        return late120;
    }

    public void setLate120(int late120) {
        this.late120 = late120;
    }

    public int getLate180() {
        return late180;
    }

    public void setLate180(int late180) {
        this.late180 = late180;
    }

    public int getLate180Above() {
        return late180Above;
    }

    public void setLate180Above(int late180Above) {
        this.late180Above = late180Above;
    }

    /**
     * The early-leave bucket accessors mirror the late ones and are likewise independent of
     * leaveEarly.
     */
    public int getLeaveEarly10() {
        return leaveEarly10;
    }

    public void setLeaveEarly10(int leaveEarly10) {
        this.leaveEarly10 = leaveEarly10;
    }

    public int getLeaveEarly60() {
        return leaveEarly60;
    }

    public void setLeaveEarly60(int leaveEarly60) {
        this.leaveEarly60 = leaveEarly60;
    }

    public int getLeaveEarly120() {
        return leaveEarly120;
    }

    public void setLeaveEarly120(int leaveEarly120) {
        this.leaveEarly120 = leaveEarly120;
    }

    public int getLeaveEarly180() {
        return leaveEarly180;
    }

    public void setLeaveEarly180(int leaveEarly180) {
        this.leaveEarly180 = leaveEarly180;
    }

    public int getLeaveEarly180Above() {
        return leaveEarly180Above;
    }

    public void setLeaveEarly180Above(int leaveEarly180Above) {
        this.leaveEarly180Above = leaveEarly180Above;
    }

    /**
     * userid is a query input stored apart from signUserid; neither setter copies into the other.
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    /**
     * Paging values remain strings, so a caller that needs numbers must parse them and handle text
     * that is not numeric.
     */
    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * These director values feed canCheck, which reads only the state; the id, time, name and
     * remark are just carried along.
     */
    public String getUserIdDirector() {
        return userIdDirector;
    }

    public void setUserIdDirector(String userIdDirector) {
        this.userIdDirector = userIdDirector;
    }

    public String getConfirmStateDirector() {
        return confirmStateDirector;
    }

    public void setConfirmStateDirector(String confirmStateDirector) {
        this.confirmStateDirector = confirmStateDirector;
    }

    public String getConfirmDateTimeDirector() {
        return confirmDateTimeDirector;
    }

    public void setConfirmDateTimeDirector(String confirmDateTimeDirector) {
        this.confirmDateTimeDirector = confirmDateTimeDirector;
    }

    public String getUserIdBusinessDepartment() {
        return userIdBusinessDepartment;
    }

    public void setUserIdBusinessDepartment(String userIdBusinessDepartment) {
        this.userIdBusinessDepartment = userIdBusinessDepartment;
    }

    /**
     * Setting this to "2" makes canCheck true only when the director state is "1".
     */
    public String getConfirmStateBusinessDepartment() {
        return confirmStateBusinessDepartment;
    }

    public void setConfirmStateBusinessDepartment(String confirmStateBusinessDepartment) {
        this.confirmStateBusinessDepartment = confirmStateBusinessDepartment;
    }

    public String getConfirmDateTimeBusinessDepartment() {
        return confirmDateTimeBusinessDepartment;
    }

    public void setConfirmDateTimeBusinessDepartment(String confirmDateTimeBusinessDepartment) {
        this.confirmDateTimeBusinessDepartment = confirmDateTimeBusinessDepartment;
    }

    public String getUserNameDirector() {
        return userNameDirector;
    }

    public void setUserNameDirector(String userNameDirector) {
        this.userNameDirector = userNameDirector;
    }

    public String getUserNameBusinessDepartment() {
        return userNameBusinessDepartment;
    }

    public void setUserNameBusinessDepartment(String userNameBusinessDepartment) {
        this.userNameBusinessDepartment = userNameBusinessDepartment;
    }

    public String getConfirmRemarkDirector() {
        return confirmRemarkDirector;
    }

    public void setConfirmRemarkDirector(String confirmRemarkDirector) {
        this.confirmRemarkDirector = confirmRemarkDirector;
    }

    public String getConfirmRemarkBusinessDepartment() {
        return confirmRemarkBusinessDepartment;
    }

    public void setConfirmRemarkBusinessDepartment(String confirmRemarkBusinessDepartment) {
        this.confirmRemarkBusinessDepartment = confirmRemarkBusinessDepartment;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    /**
     * The lettered counts are independent ints with no link to the numbered String statistics
     * fields.
     */
    public int getStatisticsA() {
        return statisticsA;
    }

    public void setStatisticsA(int statisticsA) {
        this.statisticsA = statisticsA;
    }

    public int getStatisticsB() {
        return statisticsB;
    }

    public void setStatisticsB(int statisticsB) {
        this.statisticsB = statisticsB;
    }

    public int getStatisticsC() {
        return statisticsC;
    }

    public void setStatisticsC(int statisticsC) {
        this.statisticsC = statisticsC;
    }

    public int getStatisticsD() {
        return statisticsD;
    }

    public void setStatisticsD(int statisticsD) {
        this.statisticsD = statisticsD;
    }

    public int getStatisticsE() {
        return statisticsE;
    }

    public void setStatisticsE(int statisticsE) {
        this.statisticsE = statisticsE;
    }

    public int getStatisticsF() {
        return statisticsF;
    }

    public void setStatisticsF(int statisticsF) {
        this.statisticsF = statisticsF;
    }

    public int getLate() {
        return late;
    }

    public void setLate(int late) {
        this.late = late;
    }

    public int getLeaveEarly() {
        return leaveEarly;
    }

    public void setLeaveEarly(int leaveEarly) {
        this.leaveEarly = leaveEarly;
    }

    /**
     * Returns the stored list itself, or null if setUserIds was never called.
     */
    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    /**
     * Decides whether the row may be selected from the two confirmation states, compared as exact
     * strings with no trimming.
     */
    @Override
    public boolean canCheck() {
        // Starts false, so only the two matching branches below can return true.
        boolean r = false;
        // Director state "0" or "" allows selection without reading the business-department state.
        // Example: director "0", business null gives true. A null director state throws here,
        // since equals is called on it.
        if (confirmStateDirector.equals("0") || confirmStateDirector.equals(""))
            r = true;
        else if (confirmStateDirector.equals("1")) {
            // Reached only for director state "1". Example: business "2" gives true, business "0"
            // gives false, and a null business state throws.
            if (confirmStateBusinessDepartment.equals("2")) {
                r = true;
            }
        } else {
            // Any other director state, such as "2" or "1 " with a space, gives false without
            // reading the business-department state.
            r = false;
        }
        return r;
    }

    /**
     * The same value as toString, used by ColumData to label the row; null while signUserName is
     * unset.
     */
    @Override
    public String getShowName() {
        return signUserName;
    }

    /**
     * Selection flag that starts false; since it is not transient it is written out with the rest
     * of the bean when serialized.
     */
    private boolean isChecked = false;

    /**
     * Stores the flag as given without consulting canCheck, so a caller can mark a row checked
     * even when canCheck is false.
     */
    @Override
    public void setIsChecked(boolean ischecked) {
        isChecked = ischecked;
    }

    /**
     * Returns the last value passed to setIsChecked, or false if it was never called.
     */
    @Override
    public boolean isChecked() {
        return isChecked;
    }

}
