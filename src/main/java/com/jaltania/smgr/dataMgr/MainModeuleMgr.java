/*
 * Turns the list of function ids a user may use into the tiles of the main-screen grid.
 * getModeuleListByUserType walks the ids in order and asks getModeleInfoById for each one. That
 * method matches the id against the string constants and builds a GridBaseModuleInfo with a label,
 * a numeric id from StringTools.getInt, an icon and the activity class to open, sometimes with a
 * parameter map. Ids that produce no tile give null and are dropped, so the grid holds only known
 * ids, in the order received.
 */
package com.jaltania.smgr.dataMgr;

import android.util.Log;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.widget.GridView.GridBaseModuleInfo;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.CPMListActivity;
import com.jaltania.smgr.activity.EventSearchListActivity;
import com.jaltania.smgr.activity.ISPCheckActivity;
import com.jaltania.smgr.activity.ISPInputActivity;
import com.jaltania.smgr.activity.ITMListActivity;
import com.jaltania.smgr.activity.ItemAssListActivity;
import com.jaltania.smgr.activity.NoticeListActivity;
import com.jaltania.smgr.activity.RPMAprListActivity;
import com.jaltania.smgr.activity.RPMCfmListActivity;
import com.jaltania.smgr.activity.RPMSearchListActivity;
import com.jaltania.smgr.activity.ShiftSetActivity;
import com.jaltania.smgr.activity.SignStatistics.SignStatisticSubForDir;
import com.jaltania.smgr.activity.SignStatistics.signCheck4Mgr.SignCheck4MgrAct;
import com.jaltania.smgr.activity.SingCheckActivity;
import com.jaltania.smgr.activity.SingInputActivity;
import com.jaltania.smgr.activity.WKIListActivity;
import com.jaltania.smgr.activity.WKOListActivity;
import com.jaltania.smgr.activity.routeModle.RouteSetActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面模快群控制类，根据登录者的权限或角色，控制功能模快的呈现
 */
public class MainModeuleMgr {

    /**
     * Function ids as they appear in the user's permission list. Each is compared as a string and
     * also converted by StringTools.getInt into the tile's numeric id, e.g. 1001 for
     * SING_INPUT_IN.
     */
    public static final String SING_INPUT_IN = "1001";
    public static final String SING_INPUT_OUT = "1002";
    public static final String ROUTE_SELE = "1003";
    public static final String CHECK = "2003";
    public static final String CHECK_SERACH = "2004";
    public static final String ROUTE_SET = "2001";
    public static final String WORKER_IN = "5001";
    public static final String WORKER_OUT = "5002";
    public static final String WORKER_ORDER = "5003";
    public static final String ITEM_MGR = "6001";
    public static final String ITEM_ASS = "9601";
    public static final String SET_WORK_TIME = "8001";
    public static final String SING_CHECK = "8002";
    public static final String NOTICE = "9001";
    public static final String RPM_INPUT = "9101";
    public static final String RPM_ARP = "9102";
    public static final String RPM_CFM = "9103";
    public static final String RPM_SEARCH = "9104";
    public static final String EVENT_INPUT = "9201";
    public static final String CPM_INPUT = "9501";
    public static final String SS_FD = "9801";
    public static final String SC_4M = "9802";
    public static final String SELF_INFO = "9901";
    /**
     * Log tag for the calls below; each matched id logs its function name before its tile is
     * built.
     */
    private static String LOG_TAG = "MainModeuleMgr";

    /**
     * 根据用户权限功能列表，生成模块
     *
     * @param userRole   用户角色：1、领班；2、值岗人员；3、勤务员；
     */
    public ArrayList<GridBaseModuleInfo> getModeuleListByUserType(List<String> modeidList, String userRole) {
        // userRole is only logged and passed on; getModeleInfoById does not read it and instead
        // takes the role from StartDataMgr for the CHECK tile. A null modeidList throws a
        // NullPointerException in the loop, while an empty one gives an empty list.
        Log.i(LOG_TAG,"根据用户权限功能列表，生成模块  用户角色: " + userRole);
        ArrayList<GridBaseModuleInfo> opModeuleList = new ArrayList<GridBaseModuleInfo>();

        // buff is reused across iterations, and only non-null results reach opModeuleList.
        GridBaseModuleInfo buff = null;
        for (String mid : modeidList) {
            buff = getModeleInfoById(mid,userRole);
            if (buff != null) {
                opModeuleList.add(buff);
            }
        }

        buff = new GridBaseModuleInfo("考勤提交", StringTools.getInt(MainModeuleMgr.WORKER_ORDER),
                R.drawable.m_sign_in,
                SignStatisticSubForDir.class, null);

        buff = new GridBaseModuleInfo("考勤审核", StringTools.getInt(MainModeuleMgr.WORKER_ORDER),
                R.drawable.m_sign_in,
                SignCheck4MgrAct.class, null);
        // Duplicate ids are not filtered, so an id listed twice yields two tiles.
        return opModeuleList;
    }


    /**
     * 根据模块id，获取模快类
     */
    private GridBaseModuleInfo getModeleInfoById(String mid, String userRole) {
        // Stays null for unknown ids and for CHECK_SERACH, RPM_SEARCH and SELF_INFO,
        // which only log. The caller drops null results.
        GridBaseModuleInfo gminfo = null;
        // mid is the receiver of equals, so a null id in the list throws rather than falling
        // through to a null result.
        if (mid.equals(SING_INPUT_IN)) {
            Log.i(LOG_TAG,"上班");
            Map<String, Object> paraMap1 = new HashMap<String, Object>();
            // 1上班,2下班
            paraMap1.put("STYPE", "1");
            // Clock-in and clock-out open the same SingInputActivity and differ only in the STYPE
            // string, "1" here and "2" below, matching ComConstant.SignType.
            gminfo = new GridBaseModuleInfo("上班", StringTools.getInt(MainModeuleMgr.SING_INPUT_IN),
                    R.drawable.m_sign_in,
                    SingInputActivity.class, paraMap1);

        } else if (mid.equals(SING_INPUT_OUT)) {
            Log.i(LOG_TAG,"下班");
            Map<String, Object> paraMap1 = new HashMap<String, Object>();
            // 1上班,2下班
            paraMap1.put("STYPE", "2");
            gminfo = new GridBaseModuleInfo("下班", StringTools.getInt(MainModeuleMgr.SING_INPUT_OUT),
                    R.drawable.m_sign_out,
                    SingInputActivity.class, paraMap1);
        } else if (mid.equals(ROUTE_SELE)) {
            Log.i(LOG_TAG,"巡逻路线选择");
            Map<String, Object> paraMap1 = new HashMap<String, Object>();
            // 0是设置，1是选择
            paraMap1.put("TYPE", 1);
            // TYPE is stored as an Integer, not a string like STYPE. Route selection and route
            // setup share RouteSetActivity and are told apart only by this value.
            gminfo = new GridBaseModuleInfo("路线选择", StringTools.getInt(MainModeuleMgr.ROUTE_SELE),
                    R.drawable.m_route_sel,
                    RouteSetActivity.class, paraMap1);
        } else if (mid.equals(ROUTE_SET)) {
            Log.i(LOG_TAG,"巡逻线路设置");
            Map<String, Object> paraMap1 = new HashMap<String, Object>();
            // 0是设置，1是选择
            paraMap1.put("TYPE", 0);
            gminfo = new GridBaseModuleInfo("路线设置", StringTools.getInt(MainModeuleMgr.ROUTE_SET),
                    R.drawable.m_route_set,
                    RouteSetActivity.class, paraMap1);
        } else if (mid.equals(CHECK)) {
            Log.i(LOG_TAG,"巡逻");

            // The choice depends on the role held by the StartDataMgr singleton, not on the
            // userRole argument. Role "1" (LoginUserType.MB) gets the patrol input screen, and any
            // other role, including null, gets the patrol query screen labelled 巡逻查询. Both tiles
            // carry the CHECK id 2003.
            if(ComConstant.LoginUserType.MB.equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName())){

                gminfo = new GridBaseModuleInfo("巡逻", StringTools.getInt(MainModeuleMgr.CHECK),
                        R.drawable.m_check,
                        ISPInputActivity.class);
            } else {
                gminfo = new GridBaseModuleInfo("巡逻查询", StringTools.getInt(MainModeuleMgr.CHECK),
                        R.drawable.m_check,
                        ISPCheckActivity.class);
            }
        } else if (mid.equals(CHECK_SERACH)) {
            Log.i(LOG_TAG,"巡逻查询");
        } else if (mid.equals(MainModeuleMgr.WORKER_IN)) {
            Log.i(LOG_TAG,"入职申请");
            // From here on, the tiles use the four-argument constructor with no parameter map.
            gminfo = new GridBaseModuleInfo("入职申请", StringTools.getInt(MainModeuleMgr.WORKER_IN),
                    R.drawable.m_work_in,
                    WKIListActivity.class);
        } else if (mid.equals(MainModeuleMgr.WORKER_OUT)) {
            Log.i(LOG_TAG,"离职申请");
            gminfo = new GridBaseModuleInfo("离职申请", StringTools.getInt(MainModeuleMgr.WORKER_OUT),
                    R.drawable.m_work_out,
                    WKOListActivity.class);
        } else if (mid.equals(MainModeuleMgr.ITEM_MGR)) {
            Log.i(LOG_TAG,"项目管理");
            gminfo = new GridBaseModuleInfo("项目管理", StringTools.getInt(MainModeuleMgr.ITEM_MGR),
                    R.drawable.m_item_mgr,
                    ITMListActivity.class);
        } else if (mid.equals(MainModeuleMgr.ITEM_ASS)) {
            Log.i(LOG_TAG,"考核");
            gminfo = new GridBaseModuleInfo("考核", StringTools.getInt(MainModeuleMgr.ITEM_ASS),
                    R.drawable.m_item_ass,
                    ItemAssListActivity.class);
        } else if (mid.equals(MainModeuleMgr.SET_WORK_TIME)) {
            Log.i(LOG_TAG,"排班");
            gminfo = new GridBaseModuleInfo("排班", StringTools.getInt(MainModeuleMgr.SET_WORK_TIME),
                    R.drawable.m_shift_set,
                    ShiftSetActivity.class);
        } else if (mid.equals(MainModeuleMgr.SING_CHECK)) {
            Log.i(LOG_TAG,"考勤确认");
            gminfo = new GridBaseModuleInfo("考勤确认", StringTools.getInt(MainModeuleMgr.SING_CHECK),
                    R.drawable.m_sign_check,
                    SingCheckActivity.class);
        } else if (mid.equals(MainModeuleMgr.NOTICE)) {
            Log.i(LOG_TAG,"公告");
            gminfo = new GridBaseModuleInfo("公告", StringTools.getInt(MainModeuleMgr.NOTICE),
                    R.drawable.m_notice,
                    NoticeListActivity.class);
        } else if (mid.equals(MainModeuleMgr.RPM_INPUT)) {
            Log.i(LOG_TAG,"报修");
            // The repair-report tile opens the repair search list rather than an input screen; the
            // event tile below reuses this icon.
            gminfo = new GridBaseModuleInfo("报修", StringTools.getInt(MainModeuleMgr.RPM_INPUT),
                    R.drawable.m_rpm_input,
                    RPMSearchListActivity.class);
        } else if (mid.equals(MainModeuleMgr.RPM_ARP)) {
            Log.i(LOG_TAG,"报修审批");
            // The repair workflow is spread over three tiles: 9101 input, 9102 approval and 9103
            // confirmation, each opening its own list activity. 9104 search builds no tile.
            gminfo = new GridBaseModuleInfo("报修审批", StringTools.getInt(MainModeuleMgr.RPM_ARP),
                    R.drawable.m_rpm_arp,
                    RPMAprListActivity.class);
        } else if (mid.equals(MainModeuleMgr.RPM_CFM)) {
            Log.i(LOG_TAG,"报修确认");
            gminfo = new GridBaseModuleInfo("报修确认", StringTools.getInt(MainModeuleMgr.RPM_CFM),
                    R.drawable.m_rpm_cfm,
                    RPMCfmListActivity.class);
        } else if (mid.equals(MainModeuleMgr.RPM_SEARCH)) {
            Log.i(LOG_TAG,"报修查询");
        } else if (mid.equals(MainModeuleMgr.EVENT_INPUT)) {
            Log.i(LOG_TAG,"事件报告");
            gminfo = new GridBaseModuleInfo("事件报告", StringTools.getInt(MainModeuleMgr.EVENT_INPUT),
                    R.drawable.m_rpm_input,
                    EventSearchListActivity.class);
        } else if (mid.equals(MainModeuleMgr.CPM_INPUT)) {
            Log.i(LOG_TAG,"投诉建议");
            gminfo = new GridBaseModuleInfo("投诉建议", StringTools.getInt(MainModeuleMgr.CPM_INPUT),
                    R.drawable.m_cpm_input,
                    CPMListActivity.class);
        } else if (mid.equals(MainModeuleMgr.SS_FD)) {
            Log.i(LOG_TAG,"主管考勤确认");
            // Both attendance tiles, this one and SC_4M below, take their numeric id from
            // WORKER_ORDER, 5003, rather than from their own constants, and pass an explicit null
            // parameter map.
            gminfo = new GridBaseModuleInfo("考勤提交", StringTools.getInt(MainModeuleMgr.WORKER_ORDER),
                    R.drawable.m_sign_in,
                    SignStatisticSubForDir.class, null);
        } else if (mid.equals(MainModeuleMgr.SC_4M)) {
            Log.i(LOG_TAG,"管理员考勤审核");
            gminfo = new GridBaseModuleInfo("考勤审核", StringTools.getInt(MainModeuleMgr.WORKER_ORDER),
                    R.drawable.m_sign_in,
                    SignCheck4MgrAct.class, null);
        } else if (mid.equals(MainModeuleMgr.SELF_INFO)) {
            Log.i(LOG_TAG,"个人账户");
        }
        return gminfo;
    }


}
