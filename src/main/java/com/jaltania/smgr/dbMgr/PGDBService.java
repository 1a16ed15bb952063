/*
 * Creates and checks the local SQLite tables for four DAO classes and offers static helpers that
 * read, update and delete their cached rows. initTables and checkTablesChange run the same four
 * classes in the same order, each inside one try block that turns any exception into a false
 * result. Each static helper that touches the database goes through LocDBHelper.getDBHelper() and
 * does nothing, or returns an empty list or null, when it is null. Filters are built as SQL text
 * with single quotes doubled, and isInSingTime reads the sign-in row through getSingInDao to test
 * the current time against its stored window.
 */
package com.jaltania.smgr.dbMgr;

import android.content.Context;
import android.util.Log;

import com.cn.jaltania.android.com.Tools.ILog;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.dbService.SubDBServiceImp;
import com.cn.jaltania.android.core.locationDb.LocDBHelper;
import com.jaltania.smgr.dataEntry.daoBean.InspectionInterfaceDao;
import com.jaltania.smgr.dataEntry.daoBean.ItemRouteNodeManagerDao;
import com.jaltania.smgr.dataEntry.daoBean.RepairManagerDao;
import com.jaltania.smgr.dataEntry.daoBean.SingInDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 各类当前sqlite数据库的表格建立和升级
 */
public class PGDBService implements SubDBServiceImp {
    private static final String LOG_TAG = "StDBService";

    @Override
    public boolean initTables(Context con) {
        Log.i(LOG_TAG, "登陆模块数据表初始化");
        boolean result = true;
        // One try covers all four calls, so if an earlier table fails the later ones are not
        // created and the method returns false after printing the stack trace.
        try {
            ItemRouteNodeManagerDao.creatDefaulTbl(ItemRouteNodeManagerDao.class);
            InspectionInterfaceDao.creatDefaulTbl(InspectionInterfaceDao.class);
            RepairManagerDao.creatDefaulTbl(RepairManagerDao.class);
            SingInDao.creatDefaulTbl(SingInDao.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public boolean checkTablesChange() {
        Log.i(LOG_TAG, "登陆模块数据表结构检查");
        boolean result = true;
        // Same single-try order as initTables: a failure in one check skips the remaining checks
        // and yields false.
        try {
            ItemRouteNodeManagerDao.checkChange(ItemRouteNodeManagerDao.class);
            InspectionInterfaceDao.checkChange(InspectionInterfaceDao.class);
            RepairManagerDao.checkChange(RepairManagerDao.class);
            SingInDao.checkChange(SingInDao.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 获得本地缓存没有上传的巡检信息
     */
    public static ArrayList<InspectionInterfaceDao>  getNoSendIspInfo(){
        ArrayList<InspectionInterfaceDao> nosendList = new ArrayList<InspectionInterfaceDao>();
        StringBuffer where = new StringBuffer();

        if(LocDBHelper.getDBHelper() != null){
            // An empty filter string asks for every row of the table; without a helper the empty
            // list created above is sorted and returned.
            nosendList = (ArrayList<InspectionInterfaceDao>) LocDBHelper.getDBHelper().query(InspectionInterfaceDao.class,"");
        }

        // 按orderCode升序排列
        Collections.sort(nosendList, new Comparator<InspectionInterfaceDao>() {

            @Override
            public int compare(InspectionInterfaceDao lhs, InspectionInterfaceDao rhs) {
                // Orders by the int that StringTools.getInt gives for each orderCode, not by the
                // raw strings.
                int  lshift = StringTools.getInt(lhs.getOrderCode());
                int  rshift = StringTools.getInt(rhs.getOrderCode());
                // compareTo, unlike subtracting the two ints, cannot overflow; Collections.sort is
                // stable, so rows with equal codes keep the order the query returned.
                return new Integer(lshift).compareTo(rshift);
            }

        });

        return nosendList;
    }

    /**
     * 获得本地缓存节点数据
     */
    public static ArrayList<ItemRouteNodeManagerDao>  geLocalRouteNodeInfo(){
        ArrayList<ItemRouteNodeManagerDao> nosendList = new ArrayList<ItemRouteNodeManagerDao>();
        StringBuffer where = new StringBuffer();

        if(LocDBHelper.getDBHelper() != null){
            nosendList = (ArrayList<ItemRouteNodeManagerDao>) LocDBHelper.getDBHelper().query(ItemRouteNodeManagerDao.class,"");
        }

        return nosendList;
    }

    /**
     * 设置本地缓存巡检信息状态为已巡检
     */
    public static void setLocalInspectionState(String nodeId){
        Log.i(LOG_TAG,"设置本地缓存数据的巡检状态为已巡检 : " + nodeId );
        // Builds the text " where  itemInspectionNodeId = '...' " with each single quote doubled,
        // so an id a'b becomes 'a''b'; a null id is appended by StringBuffer as the word null,
        // giving 'null'.
        StringBuffer where = new StringBuffer();
        where.append( " where " );
        where.append( " itemInspectionNodeId = '" );
        where.append(nodeId == null ? null : nodeId.replace("'", "''"));
        where.append("' ");

        Map<String,String> fileds = new HashMap<>();
        fileds.put("inspectionState","1");

        if(LocDBHelper.getDBHelper() != null){
            // The table name comes from a new ItemRouteNodeManagerDao instance; every row with
            // that node id gets inspectionState 1, and nothing happens without a helper.
            LocDBHelper.getDBHelper().update(new ItemRouteNodeManagerDao().getTableName(),fileds,where.toString());
        }
    }

    /**
     * 获得本地缓存没有上传的维修单信息
     */
    public static ArrayList<RepairManagerDao>  getNoSendRPMInfo(){
        ArrayList<RepairManagerDao> nosendList = new ArrayList<RepairManagerDao>();

        if(LocDBHelper.getDBHelper() != null){
            // Returns all cached repair rows; without a helper the empty list is returned.
            nosendList = (ArrayList<RepairManagerDao>) LocDBHelper.getDBHelper().query(RepairManagerDao.class,"");
        }

        return nosendList;
    }

    /**
     * 查询本地签到缓存数据
     */
    public static SingInDao getSingInDao(String userId){
        StringBuffer where = new StringBuffer();
        where.append( " where " );
        where.append( "userId = '" );
        where.append(userId == null ? null : userId.replace("'", "''"));
        where.append("' ");

        ArrayList<SingInDao> nosendList = new ArrayList<SingInDao>();
        if(LocDBHelper.getDBHelper() != null){
            nosendList = (ArrayList<SingInDao>) LocDBHelper.getDBHelper().query(SingInDao.class,where.toString());
        }

        // Only the first matching row is returned when several share the userId; no helper, a null
        // result or no match gives null.
        if(nosendList != null && nosendList.size() > 0){
            return nosendList.get(0);
        }else{
            return null;
        }
    }

    /**
     * 删除本地签到缓存数据
     */
    public static void cleatSingInDao(String userId){
        StringBuffer where = new StringBuffer();
        where.append( " where " );
        where.append( "userId = '" );
        where.append(userId == null ? null : userId.replace("'", "''"));
        where.append("' ");

        if(LocDBHelper.getDBHelper() != null){
            // Removes every row for that userId, using the same quote-doubled filter as
            // getSingInDao; skipped without a helper.
            LocDBHelper.getDBHelper().delete(new SingInDao().getTableName(),where.toString());
        }
    }

    /** 判断当前时间时候在签退时间段内 */
    public static boolean isInSingTime(String userId){//OkTimeStart  OkTimeEnd
        // The current time is taken before the lookup and is in epoch milliseconds, the same unit
        // the stored bounds are treated as when passed to new Date(long) below.
        long curtime = System.currentTimeMillis();
        SingInDao dao = getSingInDao(userId);
        boolean r = false;
        // Both bounds must be present and non-blank; otherwise, or with no row at all, the result
        // is false.
        if( dao != null && !StringTools.isBlank(dao.getOkTimeStart()) && !StringTools.isBlank(dao.getOkTimeEnd())){
            long startTime = StringTools.getLong(dao.getOkTimeStart());
            long endTime = StringTools.getLong(dao.getOkTimeEnd());

            Log.i(LOG_TAG,"有签到信息");
            Log.i(LOG_TAG,"开始时间： " + StringTools.formarDate(new Date(startTime),"yyyy-MM-dd HH:mm:ss"));
            Log.i(LOG_TAG,"结束时间： " + StringTools.formarDate(new Date(endTime),"yyyy-MM-dd HH:mm:ss"));

            // Bounds are inclusive: with start 1000 and end 2000, times 1000, 1500 and 2000 give
            // true and 2001 gives false.
            if(curtime < startTime || curtime > endTime) {
                r = false;
                ILog.e(LOG_TAG,"有签到信息，但不在有效范围内");
                ILog.e(LOG_TAG,"开始时间： " + StringTools.formarDate(new Date(startTime),"yyyy-MM-dd HH:mm:ss"));
                ILog.e(LOG_TAG,"结束时间： " + StringTools.formarDate(new Date(endTime),"yyyy-MM-dd HH:mm:ss"));

            }else{
                r = true;
            }
        }else{
            ILog.e(LOG_TAG,"没有签到信息");
            r = false;
        }
        return r;
    }
}
