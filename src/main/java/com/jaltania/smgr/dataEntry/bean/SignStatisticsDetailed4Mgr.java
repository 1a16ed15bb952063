/*
 * Holds one row of sign-in statistics: identifying strings, thirty-one string slots (statistics01
 * to statistics31), integer counters for lateness and early leaving, and two approval stages,
 * director and business department, each with user, state, time, remark and name. Query-style
 * strings such as pageNo, pageSize, roleId, region and userIds travel in the same object. Through
 * ColumData a list view shows itemName, keeps a checked flag and asks canCheck whether the row may
 * be selected. Only the business-department state changes behaviour: canCheck reads its raw code,
 * while its getter turns that code into a display label.
 */
package com.jaltania.smgr.dataEntry.bean;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.jaltania.plist.lib.ColumData;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so whole rows can be passed between components; ColumData supplies the list
 * contract met by canCheck, getShowName, setIsChecked and isChecked at the end of the class.
 */
public class SignStatisticsDetailed4Mgr implements ColumData,Serializable{
	/**
	 * A fixed version id keeps serialized rows readable while the field layout stays compatible;
	 * change it only when old serialized rows must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String itemId;
	/**
	 * itemName is the text a list shows, since both toString and getShowName return it unchanged,
	 * null included.
	 */
	private String itemName;
	private String job;
	
	/**
	 * signUserid and signUserName sit apart from userid further down; each has its own accessor
	 * pair, and nothing here links or copies one into the other.
	 */
	private String signUserid;
	private String signUserName;
	/**
	 * statistics01 to statistics31 are kept as raw strings; their accessors pass values through
	 * with no parsing, trimming or null handling.
	 */
	private String statistics01;
	private String statistics02;
	private String statistics03;
	private String statistics04;
	private String statistics05;
	private String statistics06;
	private String statistics07;
	private String statistics08;
	private String statistics09;
	private String statistics10;
	private String statistics11;
	private String statistics12;
	private String statistics13;
	private String statistics14;
	private String statistics15;
	private String statistics16;
	private String statistics17;
	private String statistics18;
	private String statistics19;
	private String statistics20;
	private String statistics21;
	private String statistics22;
	private String statistics23;
	private String statistics24;
	private String statistics25;
	private String statistics26;
	private String statistics27;
	private String statistics28;
	private String statistics29;
	private String statistics30;
	private String statistics31;
	/**
	 * userid, dateTime, signDate, companyid, pageNo, pageSize, roleId and region are plain
	 * strings; pageNo and pageSize are not parsed as numbers here, so any range check belongs to
	 * whoever reads them.
	 */
	private String userid;
	private String dateTime;
	private String signDate;
	private String companyid;
	private String pageNo;
	private String pageSize;
	private String roleId;
	private String region;
	
	/**
	 * Director approval fields are returned exactly as stored; unlike the business-department
	 * state, the director state has no label mapping and does not affect canCheck.
	 */
	private String userIdDirector;
	private String confirmStateDirector;
	private String confirmDateTimeDirector;
	private String confirmRemarkDirector;
	private String userNameDirector;
	
	/**
	 * confirmStateBusinessDepartment holds a code: "1" and "2" get their own labels, while "0",
	 * "2" and empty are the values canCheck accepts.
	 */
	private String userIdBusinessDepartment;
	private String confirmStateBusinessDepartment;
	private String confirmDateTimeBusinessDepartment;
	private String confirmRemarkBusinessDepartment;
	private String userNameBusinessDepartment;
	
	// 统计字段
	private int statisticsA;
	/**
	 * Like the other int counters below, statisticsA to statisticsF default to 0, so an unset
	 * count reads as zero where the String fields read as null.
	 */
	private int statisticsB;
	private int statisticsC;
	private int statisticsD;
	private int statisticsE;
	private int statisticsF;
	/**
	 * late holds a total and late10 to late180Above hold banded counts; each is set on its own,
	 * and nothing here derives the total from the bands or checks that they add up.
	 */
	private int late = 0;    // 迟到次数
	private int late10 = 0;
	private int late60 = 0;
	private int late120 = 0;
	private int late180 = 0;
	private int late180Above = 0;
	/**
	 * The early-leave counters follow the same pattern: a separate total plus five independently
	 * set bands, all starting at 0.
	 */
	private int leaveEarly = 0;    // 早退次数
	private int leaveEarly10 = 0;
	private int leaveEarly60 = 0;
	private int leaveEarly120 = 0;
	private int leaveEarly180 = 0;
	private int leaveEarly180Above = 0;
	
	/**
	 * Selection state for the list view; it is changed only through setIsChecked and is kept apart
	 * from canCheck.
	 */
	private boolean isChecked = false;
	
	/**
	 * The getter returns the stored list reference itself, so changes a caller makes to that list
	 * show up in this row.
	 */
	private List<String> userIds;
	


	@Override
	public String toString() {
		return itemName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
	 * Each of the thirty-one statistics getters and setters reads or writes its own field with no
	 * conversion.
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
	 * The late and early-leave band accessors are plain int pass-throughs; negative values are not
	 * rejected.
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

	public String getConfirmStateBusinessDepartment() {
		// Returns a display label, not the stored code: "1" gives the approved label, "2" gives
		// the rejected label, and any other value gives the default unreviewed label. For example,
		// raw "2" yields "驳回", while "0" yields "未审核". Because the getter hands back a label, a
		// get-then-set copy between rows stores that label, and the copy then reads as unreviewed.
		String buff = "未审核";
		// The value is normalised through StringTools.getString before it is compared, and the
		// literal sits on the left, so the comparison itself never calls a method on a null
		// result.
		if("1".equals(StringTools.getString(confirmStateBusinessDepartment))){
			buff = "通过";
		}else if("2".equals(StringTools.getString(confirmStateBusinessDepartment))){
			buff = "驳回";
		}
		return buff;
	}

	public void setConfirmStateBusinessDepartment(
			String confirmStateBusinessDepartment) {
		// Stores the raw code unchanged; this field is the source for both the label getter and
		// canCheck.
		this.confirmStateBusinessDepartment = confirmStateBusinessDepartment;
	}

	public String getConfirmDateTimeBusinessDepartment() {
		return confirmDateTimeBusinessDepartment;
	}

	public void setConfirmDateTimeBusinessDepartment(
			String confirmDateTimeBusinessDepartment) {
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

	public void setConfirmRemarkBusinessDepartment(
			String confirmRemarkBusinessDepartment) {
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

	public List<String> getUserIds() {
		return userIds;
	}

	public void setUserIds(List<String> userIds) {
		this.userIds = userIds;
	}

	@Override
	public boolean canCheck() {
		// Selection is allowed only when the normalised business-department state is "0", "2" or
		// empty. For example, "2" returns true so the row can be picked again, while "1"
		// (approved) or any unlisted code returns false.
		boolean r = false;
		String buff = StringTools.getString(confirmStateBusinessDepartment);
		if("0".equals(buff) || "2".equals(buff) || "".equals(buff)){
			r = true;
		}
		return r;
	}

	@Override
	public String getShowName() {
		// Same text as toString: the list label comes from itemName alone.
		return this.itemName;
	}

	@Override
	public void setIsChecked(boolean ischecked) {
		// Sets the flag without consulting canCheck, so a caller that wants to block locked rows
		// must check canCheck before calling this.
		this.isChecked = ischecked;
	}

	@Override
	public boolean isChecked() {
		return isChecked;
	}
	
	
	
}
