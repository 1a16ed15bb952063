/*
 * Persists subclasses as rows of a local table through the shared LocDBHelper, using reflection to
 * turn each declared non-null String field into a column value keyed by field name. The table name
 * comes from the class's canonical name, and each subclass supplies getDelWhere, the condition
 * that picks out its own existing row. saveToDB deletes by that condition before inserting,
 * hasRecord counts by it, and saveToDBNoCover inserts only when that count is zero. Counts arrive
 * as text and fall back to zero when not an integer.
 */
package com.cn.jaltania.android.core.locationDb;

import com.cn.jaltania.android.com.Tools.StringTools;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AndDao implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 保存一条数据库记录（先删除原有记录）
     */
    public void saveToDB() {
        try {

            String tabName = getTableName();
            Map<String, String> fileds = new HashMap<String, String>();
            // getDeclaredFields covers only the concrete subclass, so String fields inherited from
            // a superclass are not saved; fields of other types are skipped too.
            Field[] fields = this.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field filed = fields[i];
                fields[i].setAccessible(true);
                Object val = filed.get(this);
                // Matches types whose name ends in String, such as "class java.lang.String"; a
                // null value leaves that column out of the map.
                if (filed.getType().toString().endsWith("String")) {
                    if (val != null) {
                        fileds.put(filed.getName(), val.toString());
                    }
                }
            }

            // 删除原有记录
            delFromDB();

            // 写新记录
            LocDBHelper.getDBHelper().inster(tabName, fileds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects fields exactly as saveToDB does but inserts without deleting first, so any row
     * matching getDelWhere stays in place.
     */
    public void initSaveToDB() {
        try {

            String tabName = getTableName();
            Map<String, String> fileds = new HashMap<String, String>();
            Field[] fields = this.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field filed = fields[i];
                fields[i].setAccessible(true);
                Object val = filed.get(this);
                if (filed.getType().toString().endsWith("String")) {
                    if (val != null) {
                        fileds.put(filed.getName(), val.toString());
                    }
                }
            }

            // 写新记录
            LocDBHelper.getDBHelper().inster(tabName, fileds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存到数据库-不覆盖原有记录
     */
    public void saveToDBNoCover() {

        if (!hasRecord()) {

            initSaveToDB();

        }
    }

    /**
     * 查看数据库是否存在此数据
     */
    public boolean hasRecord() {

        String tabName = getTableName();

        String c = LocDBHelper.getDBHelper().countTable(tabName, getDelWhere());
        int cont = 0;

        // A count that is not an integer string is treated as zero, so the method then reports no
        // record.
        if (StringTools.isInteger(c)) {
            cont = Integer.parseInt(c);
        }

        return cont > 0;
    }

    /**
     * 获取删除多余记录的where语句
     */
    public abstract String getDelWhere();

    /**
     * 建立默认的数据库表
     */
    public static void creatDefaulTbl(Class<?> c) throws Exception {

        LocDBHelper.getDBHelper().creatTblByDao(c);

    }

    /**
     * 校验表是否改变 ，若改变则修改表结构
     */
    public static void checkChange(Class<?> c) throws Exception {

        LocDBHelper.getDBHelper().checkTableChange(c);

    }

    public static ArrayList<AndDao> query(Class<?> c, String where) {

        return (ArrayList<AndDao>) LocDBHelper.getDBHelper().query(c, where);

    }

    public ArrayList<?> querySelf(String where) {

        return LocDBHelper.getDBHelper().query(this.getClass(), where);

    }

    public static int count(Class<?> c, String where) {
        String tabName = "";
        try {

            // Needs an accessible no-arg constructor; if instantiation fails the method returns 0
            // without querying.
            AndDao my = (AndDao) c.newInstance();
            tabName = my.getTableName();

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        String cont = LocDBHelper.getDBHelper().countTable(tabName, where);
        int re = 0;
        if (StringTools.isInteger(cont)) {
            re = Integer.parseInt(cont);
        }
        return re;
    }

    public int count(String where) {

        String c = LocDBHelper.getDBHelper().countTable(getTableName(), where);
        if (StringTools.isInteger(c)) {
            return Integer.parseInt(c);
        } else {
            return 0;
        }

    }

    public void delFromDB() {
        LocDBHelper.getDBHelper().delete(getTableName(), getDelWhere());
    }

    public String getTableName() {

        // For example com.app.User becomes com_app_User, and a nested class Outer.Inner keeps its
        // outer name, giving ..._Outer_Inner.
        String tableName = getClass().getCanonicalName();

        tableName = tableName.replace(".", "_");

        return tableName;
    }

    public void clearData() {
        // Passes an empty condition, unlike the overload below that hands the caller's where to
        // the delete.
        LocDBHelper.getDBHelper().delete(getTableName(), "");
    }

    public void clearData(String where) {
        LocDBHelper.getDBHelper().delete(getTableName(), where);
    }

}
