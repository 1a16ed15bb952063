/*
 * Holds one repair report as a row of the local store, together with the fields it carries to the
 * server. Image paths are kept as ";"-joined strings in two places: localFilePath for files on the
 * phone and filePath for files on the server. getLocalFilePaths turns the phone-side string into a
 * list, and getDelWhere builds the clause that removes this row by its localId. The remaining
 * members are plain getters and setters.
 */
package com.jaltania.smgr.dataEntry.daoBean;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.locationDb.AndDao;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 报修信息本地缓存（未上传）
 */
public class RepairManagerDao extends AndDao implements  Serializable{

    /**
     * Explicit version id for Java serialization; changing it makes earlier serialized forms of
     * this class unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 本地事件唯一ID
     */
    private String localId;

    /**
     * 本地图片路径，以";"分隔
     */
    private String localFilePath;

    private String id;
    private String repairType; // 报修类型
    private String address; // 地点
    private String eventDescription; // 事件描述
    private String region; // 区域
    private String itemId; // 项目id
    private String dateTime; // 报修日期时间
    private String auditingState; // 审核状态
    private String userid; // 用户id
    private String companyid; // 公司id
    private String filePath; // 服务器图片路径，以";"分隔
    private String flow; // 流量

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    /**
     * The local image paths split on ";", blanks left out. Empty (never null) when there are none.
     */
    public ArrayList<String> getLocalFilePaths() {
        // A new list is built on each call, so a caller may change it without affecting
        // localFilePath.
        ArrayList<String> paths = new ArrayList<String>();
        // Example: "a.jpg;;b.jpg;" gives [a.jpg, b.jpg]. split drops the trailing empty string,
        // and the isBlank test drops the empty middle piece.
        if (!StringTools.isBlank(localFilePath)) {
            for (String path : localFilePath.split(";")) {
                if (!StringTools.isBlank(path)) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRepairType() {
        return repairType;
    }

    public void setRepairType(String repairType) {
        this.repairType = repairType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getAuditingState() {
        return auditingState;
    }

    public void setAuditingState(String auditingState) {
        this.auditingState = auditingState;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    /**
     * The returned text includes the where keyword and its spaces. For example, a localId of abc
     * gives " where localId = 'abc' ".
     */
    @Override
    public String getDelWhere() {
        // Deletes by localId alone. Single quotes are doubled, so a'b is written as 'a''b'.
        StringBuffer where = new StringBuffer();
        where.append(" where ");
        where.append("localId = '");
        // 转义单引号
        where.append(String.valueOf(this.localId).replace("'", "''"));
        where.append("' ");
        return where.toString();
    }
}
