/*
 * Holds one patrol check-in record: its code, patrol date, sign time, route, node, order code,
 * user and company. The record is handled as a row through the AndDao base class. getDelWhere
 * builds the SQL condition that picks this record by its inspection code, and getSendparam copies
 * the fields into a fresh InspectionInterface for upload.
 */
package com.jaltania.smgr.dataEntry.daoBean;

import com.cn.jaltania.android.core.locationDb.AndDao;
import com.jaltania.smgr.dataEntry.bean.InspectionInterface;

import java.io.Serializable;

/**
 * 巡逻数据上传接口
 */
public class InspectionInterfaceDao extends AndDao implements  Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * 巡检码
     */
    private String infoCode;

    /**
     * 巡更日期
     */
    private String inspectionDate;

    /**
     * 签到时间
     */
    private String dateTime;

    /**
     * From here down to userId the fields start as empty strings, so an unset value is sent as ""
     * rather than null; infoCode, inspectionDate, dateTime and companyid have no initializer and
     * stay null until set.
     */
    private String itemId = "";

    /**
     * 线路
     */
    private String itemRouteId = "";

    /**
     * 巡检点ID
     */
    private String itemInspectionNodeId = "";


    /**
     * 巡检点名称
     */
    private String itemInspectionNodeName = "";

    /**
     * 指令码
     */
    private String orderCode = "";

    /**
     * 用户ＩＤ
     */
    private String userId = "";

    /**
     * 公司ＩＤ
     */
    private String companyid;

    public String getInfoCode() {
        return infoCode;
    }

    public void setInfoCode(String infoCode) {
        this.infoCode = infoCode;
    }

    public String getInspectionDate() {
        return inspectionDate;
    }

    public void setInspectionDate(String inspectionDate) {
        this.inspectionDate = inspectionDate;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemRouteId() {
        return itemRouteId;
    }

    public void setItemRouteId(String itemRouteId) {
        this.itemRouteId = itemRouteId;
    }

    public String getItemInspectionNodeId() {
        return itemInspectionNodeId;
    }

    public void setItemInspectionNodeId(String itemInspectionNodeId) {
        this.itemInspectionNodeId = itemInspectionNodeId;
    }

    public String getItemInspectionNodeName() {
        return itemInspectionNodeName;
    }

    public void setItemInspectionNodeName(String itemInspectionNodeName) {
        this.itemInspectionNodeName = itemInspectionNodeName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    @Override
    public String getDelWhere() {
        // Builds the condition by hand, doubling single quotes in infoCode so the value stays
        // inside the SQL literal; e.g. A'1 gives " where infoCode = 'A''1' ". String.valueOf turns
        // a null code into the text null, so an unset record matches rows whose code is literally
        // null rather than throwing.
        StringBuffer where = new StringBuffer();
        where.append(" where ");
        where.append("infoCode = '");
        // 转义单引号
        where.append(String.valueOf(this.infoCode).replace("'", "''"));
        where.append("' ");
        return where.toString();
    }

    public InspectionInterface getSendparam() {

        // Every call returns a new object, and each field except itemInspectionNodeName is copied
        // across, so the node name stays in the local record only.
        InspectionInterface inspectionInterface = new InspectionInterface();

        inspectionInterface.setDateTime(this.dateTime);
        inspectionInterface.setInspectionDate(this.inspectionDate);
        inspectionInterface.setInfoCode(this.infoCode);

        inspectionInterface.setUserId(this.userId);
        inspectionInterface.setCompanyid(this.companyid);

        inspectionInterface.setItemId(this.itemId);
        inspectionInterface.setItemRouteId(this.itemRouteId);
        inspectionInterface.setItemInspectionNodeId(this.itemInspectionNodeId);
        inspectionInterface.setOrderCode(this.orderCode);

        return inspectionInterface;
    }
}
