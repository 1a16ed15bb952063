/*
 * Holds the string keys and result codes shared across the app as public static final String
 * fields with no methods, so nothing here runs and no state changes after class loading. Each
 * key's value repeats its own field name exactly, and keys for one interface share a prefix with
 * the operation after an underscore, such as _select, _insert or _update. The only values that
 * differ from their names are the two result codes "0" and "1". Because they are compile-time
 * constants, Java inlines these strings into the classes that read them, so changing a value means
 * recompiling those classes.
 */
package com.jaltania.smgr.dataMgr;

/**
 * Has only constant fields and the implicit public no-argument constructor, so an instance carries
 * no state of its own; the fields are meant to be read statically as SAPIConstant.NAME.
 */
public class SAPIConstant {
    /* -----------------------------------URL管理------------------------------------------ */

    public static final String API_RETURN_OK = "0";                                                 // API返回结果正常
    /**
     * Result code paired with API_RETURN_OK; both are Strings, so a result has to be matched with
     * equals, because == compares references and can miss an equal string built at runtime.
     */
    public static final String API_RETURN_NG = "1";                                                 // API返回结果错误

    /** OCR识别*/
    public static final String OcrIdCard = "OcrIdCard";

    /** checkSignOut */
    public static final String checkSignOut           = "checkSignOut";
    /**
     * The value copies the field name letter for letter, checnkName spelling included; the string
     * itself is the key, so editing the value changes the key even if the field name stays, while
     * renaming only the field changes just the identifier callers use.
     */
    public static final String checnkName           = "checnkName";

    /*新接口管理*/
    /** 获取版本信息 文件地址 versionUrl，版本号version，版本名称versionName */
    public static final String VersionInterface = "VersionInterface";

    /**
     * 获取locationCode的最新状态 locationCode  relocate 0为非重叠 1为重叠
     * 保存地理位置信息 userId locationCode fdtLatitude fdtLongitude time row
     */
    public static final String LocationManagerInterface = "LocationManagerInterface";

    /**
     * 手持登录
     * UserId loginCode	userName userPassword
     * 手持修改密码
     * loginCode newPassword oldPassword
     */
    public static final String LoginInterface_login = "LoginInterface_login";
    /**
     * Covered by the Javadoc above together with LoginInterface_login: both start with the
     * LoginInterface prefix and differ only in the suffix after the underscore, login or
     * updatePwd, so they are two distinct keys under one interface name.
     */
    public static final String LoginInterface_updatePwd = "LoginInterface_updatePwd";

    /**
     * 新注册接口
     * appointedUserList loginCode userName password telephone
     */
    public static final String RegisterManagerInterface = "RegisterManagerInterface";

    /**
     * Like RegisterManagerInterface and BlacklistManagerInterface, this key has no underscore
     * suffix, so a single string stands for the whole interface rather than one operation of it.
     */
    public static final String CustomerManagerInterface = "CustomerManagerInterface";

    /** 查询用户类型为非手持类型 */
    public static final String ComusersSelectInterface = "ComusersSelectInterface";
    // 添加录用人员
    public static final String EntryAuditingInterface_insert = "EntryAuditingInterface_insert";
    // 录用人员信息
    public static final String EntryAuditingInterface_select = "EntryAuditingInterface_select";
    // 录用人员修改
    public static final String EntryAuditingInterface_update = "EntryAuditingInterface_update";
    // 离职人员添加
    public static final String QuitAuditingInterface_insert = "QuitAuditingInterface_insert";
    // 离职人员信息
    public static final String QuitAuditingInterface_select = "QuitAuditingInterface_select";
    // 离职人员修改
    public static final String QuitAuditingInterface_update = "QuitAuditingInterface_update";
    // 获取评估项目信息
    public static final String ItemAssessmentInterface_select = "ItemAssessmentInterface_select";
    // 添加评估项目信息
    public static final String ItemAssessmentInterface_insert = "ItemAssessmentInterface_insert";
    // 获取机处人员信息
    public static final String ComusersInterface_select = "ComusersInterface_select";
    // 获取机处历史人员信息
    public static final String ComusersInterface_selectHistory = "ComusersInterface_selectHistory";
    // 获取机处所有人员信息
    public static final String ComusersInterface_selectAll = "ComusersInterface_selectAll";
    // 获取巡检项目信息
    public static final String ItemManagerInterface_select = "ItemManagerInterface_select";
    // 添加巡检项目信息
    public static final String ItemManagerInterface_insert = "ItemManagerInterface_insert";
    // 获取巡检项目用户分配信息
    public static final String ItemUserManagerInterface_select = "ItemUserManagerInterface_select";
    // 获取技术人员信息
    public static final String ComusersInterface_getRoleByFatherRoleId = "ComusersInterface_getRoleByFatherRoleId";
    // 添加巡检项目用户分配信息
    public static final String ItemUserManagerInterface_insert = "ItemUserManagerInterface_insert";
    // 获取巡检项目线路信息
    public static final String ItemRouteManagerInterface_select = "ItemRouteManagerInterface_select";
    // 添加巡检项目线路信息
    public static final String ItemRouteManagerInterface_routeSet = "ItemRouteManagerInterface_routeSet";
    // 获取巡检项目线路人员信息
    public static final String ItemRouteManagerInterface_routeSelect = "ItemRouteManagerInterface_routeSelect";
    // 巡检项目线路人员信息添加
    public static final String ItemRouteNodeManagerInterface_insert = "ItemRouteNodeManagerInterface_insert";
    // 获取巡检项目线路人员信息
    public static final String ItemRouteNodeManagerInterface_select = "ItemRouteNodeManagerInterface_select";
    // 巡检项目通知
    public static final String ItemManagerInterface_selectItemList = "ItemManagerInterface_selectItemList";
    // 巡检项目列表
    public static final String ItemManagerInterface_selectList = "ItemManagerInterface_selectList";
    // 机长签到
    public static final String SignManagerInterface_insert = "SignManagerInterface_insert";
    // 机长设置机位
    public static final String SignManagerInterface_update = "SignManagerInterface_update";
    //获取机位信息
    public static final String SignManagerInterface_select = "SignManagerInterface_select";
    // 获取巡检机位信息
    public static final String InspectionManagerInterface_select = "InspectionManagerInterface_select";
    // 机位巡检提交
    public static final String InspectionManagerInterface_insert = "InspectionManagerInterface_insert";
    // 获取通知信息
    public static final String NoticeManagerInterface_select = "NoticeManagerInterface_select";
    // 获取机位班组人员信息
    public static final String ItemTeamMemberShiftSignUserManagerInterface_selectByUserId = "ItemTeamMemberShiftSignUserManagerInterface_selectByUserId";
    // 获取巡检节点信息
    public static final String ItemTeamMemberShiftManagerInterface_select = "ItemTeamMemberShiftManagerInterface_select";
    // 获取巡检节点信息
    public static final String ItemInspectionNodeManagerInterface_select = "ItemInspectionNodeManagerInterface_select";
    //获取通知信息My
    public static final String NoticeManagerInterface_selectById = "NoticeManagerInterface_selectById";
    // 已读通知信息My
    public static final String NoticeManagerInterface_readNotice = "NoticeManagerInterface_readNotice";
    //未读通知数
    public static final String NoticeManagerInterface_unread = "NoticeManagerInterface_unread";

    // 上海接管提交
    public static final String ItemTeamMemberShiftSignUserManagerInterface_insert = "ItemTeamMemberShiftSignUserManagerInterface_insert";

    // 获取上海接管人员信息
    public static final String ItemTeamMemberShiftSignUserManagerInterface_select = "ItemTeamMemberShiftSignUserManagerInterface_select";
    // 获取预约信息
    public static final String ItemManagerInterface_selectById = "ItemManagerInterface_selectById";
    // 提交预约
    public static final String BespeakManagerInterface_insert = "BespeakManagerInterface_insert";
    // 预约列表
    public static final String BespeakManagerInterface_select = "BespeakManagerInterface_select";

    // 查询报修
    public static final String RepairManagerInterface_select = "RepairManagerInterface_select";
    // 设备故障、安全责任单位确认
    public static final String RepairManagerInterface_updateAuditing = "RepairManagerInterface_updateAuditing";
    // 添加设备故障维修项目提交
    public static final String RepairManagerInterface_insert = "RepairManagerInterface_insert";
    // 报修提交
    public static final String RepairManagerInterface_update = "RepairManagerInterface_update";
    // 报修处理提交
    public static final String RepairManagerInterface_updateDealwith = "RepairManagerInterface_updateDealwith";
    // 报修终结提交
    public static final String RepairManagerInterface_delete = "RepairManagerInterface_delete";

    // 获取巡检机位信息
    public static final String ItemConfigInterface_select = "ItemConfigInterface_select";
    // 设置巡检机位信息
    public static final String ItemConfigInterface_insert = "ItemConfigInterface_insert";

    // 获取机位检查结果 ok/ng
    public static final String SignStatisticsDetailedInterface_selectByExecutiveDirector = "SignStatisticsDetailedInterface_selectByExecutiveDirector";
    //第二面板查询第一个结果 ok/ng/--//
    public static final String SignStatisticsDetailedInterface_selectByBusinessDepartment = "SignStatisticsDetailedInterface_selectByBusinessDepartment";
    // 扫登轮档 完成/未完成
    public static final String SignStatisticsDetailedInterface_update="SignStatisticsDetailedInterface_update";

    //黑名单//
    public static final String BlacklistManagerInterface="BlacklistManagerInterface";


    /**
     * Starts the complaint and suggestion group whose comment sits above
     * ComplaintSuggestionManagerInterface_update; this key is the _select operation of that
     * interface.
     */
    public static final String ComplaintSuggestionManagerInterface_select="ComplaintSuggestionManagerInterface_select";

    /**
     * The _insert operation of the same interface; keeping the prefix identical across select,
     * insert and update is what ties the three keys together, since each value is just the field
     * name as a string.
     */
    public static final String ComplaintSuggestionManagerInterface_insert="ComplaintSuggestionManagerInterface_insert";


    // 投诉建议
    public static final String ComplaintSuggestionManagerInterface_update="ComplaintSuggestionManagerInterface_update";


}
