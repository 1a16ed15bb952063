/*
 * Holds one node of a patrol route as a locally stored row through AndDao, with every column a
 * string that starts empty instead of null. getDelWhere overrides the base class to build the SQL
 * where clause that names this row by route id and inspection point id, doubling single quotes so
 * values with apostrophes stay inside their literals.
 */
package com.jaltania.smgr.dataEntry.daoBean;

import com.cn.jaltania.android.core.locationDb.AndDao;

import java.io.Serializable;

/**
 * 巡逻路线节点本地缓存：the nodes of the route being patrolled, one row per node of that route.
 */
public class ItemRouteNodeManagerDao extends AndDao implements  Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * 公司ＩＤ
     */
    private String companyid = "";

    /**
     * 操作日期时间
     */
    private String dateTime = "";

    /**
     * 路线节点ID
     */
    private String id = "";

    /**
     * 巡检状态 0 未巡检 1 已巡检
     */
    private String inspectionState = "";

    /**
     * 项目ID
     */
    private String itemId = "";

    /**
     * 巡检点ID
     */
    private String itemInspectionNodeId = "";

    /**
     * 巡检点名称
     */
    private String itemInspectionNodeName = "";

    /**
     * 线路
     */
    private String itemRouteId = "";

    /**
     * 节点名称
     */
    private String nodeName = "";

    /**
     * 巡检顺序
     */
    private String orderCode = "";

    /**
     * 用户ＩＤ
     */
    private String userid = "";

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getId() {
        return id;
    }

    /**
     * id is not part of the delete clause, so two objects with different ids but the same route
     * and inspection point select the same rows.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * inspectionState stays a string, so "0" and "1" are compared as text, and the empty default
     * matches neither.
     */
    public String getInspectionState() {
        return inspectionState;
    }

    public void setInspectionState(String inspectionState) {
        this.inspectionState = inspectionState;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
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

    public String getItemRouteId() {
        return itemRouteId;
    }

    public void setItemRouteId(String itemRouteId) {
        this.itemRouteId = itemRouteId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Worked example: itemRouteId r1 and itemInspectionNodeId n'2 give " where itemRouteId = 'r1'
     * and itemInspectionNodeId = 'n''2' ", with the quote doubled; unset fields give '' because
     * both start empty.
     */
    @Override
    public String getDelWhere() {
        // One row per node of a route: matches on itemRouteId and itemInspectionNodeId.
        StringBuffer where = new StringBuffer();
        where.append(" where ");
        where.append("itemRouteId = '");
        // 转义单引号
        where.append(String.valueOf(this.itemRouteId).replace("'", "''"));
        where.append("' and itemInspectionNodeId = '");
        where.append(String.valueOf(this.itemInspectionNodeId).replace("'", "''"));
        where.append("' ");
        // The leading and trailing spaces keep the clause apart from any text joined before or
        // after it.
        return where.toString();
    }
}
