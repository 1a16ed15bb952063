/*
 * Wraps one app-private SQLite database in a process-wide helper: static fields hold the last
 * context, the open database handle and a single helper instance, and every instance method runs
 * against that shared handle. Callers first go through getDBHelper(Context) or openDatabase, which
 * open the database named after the app package and create the helper. Tables are built from
 * name-to-type maps or from a class's String fields; rows come back as lists of column-to-string
 * maps or as reflectively filled objects. The checkTableChange overloads keep a stored table in
 * step with its definition, either by dropping and rebuilding it or by adding missing text
 * columns.
 */
package com.cn.jaltania.android.core.locationDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cn.jaltania.android.com.Tools.StringTools;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Desc：本地SQLITE数据库帮助类
 */
public class LocDBHelper {

    //log-->tag
    private static final String LOG_TAG = "LocDBHelper";

    //hole context
    private static Context context = null;
    //sqlite database
    private static SQLiteDatabase lct_Database = null;
    //this object
    private static LocDBHelper lct_DBHelper = null;

    //get db helper object
    public static LocDBHelper getDBHelper() {
        // With no context ever stored, the database is not opened and this returns null (or
        // whatever helper already exists).
        if(context!=null){
            String DB_NAME= context.getPackageName();
            if(lct_DBHelper == null){
                openDatabase(context,DB_NAME);
            }
        }
        return lct_DBHelper;
    }

    public static LocDBHelper getDBHelper(Context con) {
        context = con;
        // Only the helper's existence is checked, so a database closed by closeDB is not reopened
        // here; openDatabase reopens it, because it also checks isOpen.
        if(lct_DBHelper == null){
            String DB_NAME= context.getPackageName();
            openDatabase(con,DB_NAME);
        }
        return lct_DBHelper;
    }

    public static boolean exist(Context con,String dbName){
        // Storing the context here also lets a later no-argument getDBHelper() open the database.
        context = con;
        String[] dataBaseList = con.databaseList();
        if(dataBaseList!=null&&dataBaseList.length>0){
            for(int i=0;i<dataBaseList.length;i++){
                // The name comparison ignores case, so "MyDb" matches a stored "mydb".
                if(dbName.equalsIgnoreCase(dataBaseList[i])){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean tabIsExist(String tabName){
        // Any failure in the lookup, including a missing database handle, is swallowed and
        // reported as false.
        boolean result = false;
        if(tabName != null){
            try{
                String sql = "select count(*) as c from sqlite_master where type ='table' AND name = ? ";
                Cursor cursor = lct_Database.rawQuery(sql, new String[]{tabName.trim()});
                // count(*) yields exactly one row; a count of 0 means no table has that name.
                if(cursor.moveToNext()){
                    int count = cursor.getInt(0);
                    if(count>0){
                        result = true;
                    }
                }
            }catch(Exception e){ }
        }
        return result;
    }

    public String getCreatTabSql(String tabName){
        String creatSql = "";
        if(tabName != null){
            try {
                String sql = "select sql from sqlite_master where type ='table' AND name = ? ";
                Cursor cursor = lct_Database.rawQuery(sql, new String[]{tabName.trim()});
                // Keeps the last row's text; sqlite_master holds at most one table per name, and
                // the result stays "" when none is found or the query fails.
                while (cursor.moveToNext()) {
                    creatSql = cursor.getString(0);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return creatSql;
    }

    public String getTabInfo(String tabName){
        String creatSql = "";
        if(tabName != null){
            try {
                // The trimmed table name is appended straight after the command text and passed to
                // rawQuery without bind arguments.
                String sql = " .dump  "+tabName.trim();
                Cursor cursor = lct_Database.rawQuery(sql, null);
                // As with getCreatTabSql, only the first column of the last row returned is kept,
                // and "" is returned on no rows or an exception.
                while (cursor.moveToNext()) {
                    creatSql = cursor.getString(0);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return creatSql;
    }

    //open DB
    public static void openDatabase(Context con,String dbName) {
        context = con;
        try {
            // A handle is reused while open; a null or closed one is replaced, so calling this
            // after closeDB reopens the same database.
            if(lct_Database == null || lct_Database.isOpen() == false){
                lct_Database = con.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
                Log.d(LOG_TAG, dbName + ": 数据库创建OR打开成功");
            }
        } catch (Exception e) {
            // On failure the helper is still created below, so callers get an instance whose
            // database handle may be null or closed.
            Log.e(LOG_TAG, dbName+": 数据库创建OR打开异常", e);
        }
        if(lct_DBHelper==null){
            lct_DBHelper = new LocDBHelper();
        }
    }

    public static boolean dbIsOpen(){
        if(lct_Database != null && lct_Database.isOpen()){
          return true;
        }else{
          return false;
        }
    }

    //delete sqlite db
    public void deleteDB(Context con,String dbName){
        // The file is removed by name through the context, independent of the shared handle, which
        // is not closed or cleared here.
        con.deleteDatabase(dbName);
    }

    //close sqlite db
    public void closeDB(){
        // Guarded so that repeated calls, or a call before any open, do nothing.
        if (lct_Database != null && lct_Database.isOpen()) {
            Log.d(LOG_TAG, "关闭数据库");
            lct_Database.close();
        }
    }


    /**
     * 创建表
     * @param tblName table name
     * @param keyName primary key
     * @param fileds list collection
     * @return boolean status
     */
    public boolean creadTable_Del(String tblName,String keyName, Map<String, String> fileds) {
        Map<String, String> filedsmap = fileds;
        StringBuffer sql = new StringBuffer();
        StringBuffer cretable = new StringBuffer();
        // For example, {id: "INTEGER", name: "text"} with keyName "id" gives "id INTEGER primary
        // key, name text, ", in the map's iteration order.
        for (Map.Entry<String, String> entry : filedsmap.entrySet()) {
            cretable.append(entry.getKey());
            cretable.append(" ");
            cretable.append(entry.getValue());
            // The key name is matched ignoring case, and every column whose name matches gets the
            // primary key clause.
            if (keyName.equalsIgnoreCase(entry.getKey())) {
                cretable.append(" primary key");
            }
            cretable.append(", ");
        }
        String buff = cretable.toString();
        // Drops the trailing ", " left by the loop; an empty map leaves nothing to cut, and the
        // exception is thrown before the try block.
        buff = buff.substring(0, buff.length() - 2);
        sql.append("create table ");
        sql.append(tblName);
        sql.append("(");
        sql.append(buff);
        sql.append(")");
        Log.d(LOG_TAG, sql.toString());
        try {
            // Fails, and returns false, if the table already exists, because the statement has no
            // "if not exists".
            lct_Database.execSQL(sql.toString());
            return true;
        } catch (Exception ex) {
            Log.e(tblName, ex.getMessage());
        }
        return false;
    }

    public boolean creadTableAutoincrementKey(String tblName, Map<String, String> fileds) {
        Map<String, String> filedsmap = fileds;
        StringBuffer sql = new StringBuffer();
        StringBuffer cretable = new StringBuffer();
        // Every table made through this method starts with a recodeId integer key that SQLite
        // fills in; getFieldsFromCreadSql relies on this column coming first.
        cretable.append("recodeId");
        cretable.append(" INTEGER primary key autoincrement,");
        // Unlike creadTable_Del, the values are used as given with no primary key clause, since
        // recodeId is already the key.
        for (Map.Entry<String, String> entry : filedsmap.entrySet()) {
            cretable.append(entry.getKey());
            cretable.append(" ");
            cretable.append(entry.getValue());
            cretable.append(", ");
        }
        String buff = cretable.toString();
        buff = buff.substring(0, buff.length() - 2);
        sql.append("create table ");
        sql.append(tblName);
        sql.append("(");
        sql.append(buff);
        sql.append(")");
        Log.d(LOG_TAG, sql.toString());
        try {
            lct_Database.execSQL(sql.toString());
            return true;
        } catch (Exception ex) {
            Log.d(tblName, ex.getMessage());
        }
        return false;
    }

    /**
     * 添加数据
     *
     * @param tblName
     * @param fileds
     */
    public boolean inster(String tblName, Map<String, String> fileds) {
        try {
            ContentValues cv = new ContentValues();
            // ContentValues keeps every value as a string; the column's declared type decides how
            // SQLite stores it.
            for (Map.Entry<String, String> entry : fileds.entrySet()) {
                cv.put(entry.getKey(), entry.getValue());
            }
            // The row id returned by insert is ignored, so true means only that no exception was
            // thrown.
            lct_Database.insert(tblName, null, cv);
            Log.d(LOG_TAG, "inster data to [" + tblName + "]");
            return true;
        } catch (Exception ex) {
            Log.e(tblName, ex.getMessage());
        }
        return false;
    }

    /**
     * delete data
     *
     * @param tblName
     * @param where
     */
    public boolean delete(String tblName, String where) {
        StringBuffer sql = new StringBuffer();
        sql.append("delete ");
        sql.append(" from ");
        sql.append(tblName);
        sql.append(" ");
        // The clause follows "from <table> " and must include its own "where" keyword; an empty
        // string deletes every row in the table.
        sql.append(where);
        try {
            Log.d(LOG_TAG, sql.toString());
            lct_Database.execSQL(sql.toString());
            return true;
        } catch (Exception ex) {
            Log.e(tblName, ex.getMessage());
        }
        return false;
    }

    /**
     * update 更新数据
     *
     * @param tblName
     * @param where   where string
     */
    public boolean update(String tblName, Map<String, String> fileds, String where) {
        Map<String, String> mapfields = fileds;
        StringBuffer sql = new StringBuffer();
        sql.append("update ");
        sql.append(tblName);
        sql.append(" set ");
        StringBuffer fieldSf = new StringBuffer();
        ArrayList<String> bindArgs = new ArrayList<String>();
        // Column names and "?" placeholders are built in the same pass that fills bindArgs, so the
        // i-th placeholder is bound to the i-th value: {a: "1", b: "2"} gives "a = ?, b = ?" with
        // ["1", "2"].
        for (Map.Entry<String, String> entry : mapfields.entrySet()) {
            fieldSf.append(entry.getKey());
            fieldSf.append(" = ?, ");
            bindArgs.add(entry.getValue());
        }
        String buff = fieldSf.toString();
        buff = buff.substring(0, buff.length() - 2);
        sql.append(buff);
        if (where != null)
            sql.append(where);
        Log.d(LOG_TAG, sql.toString());
        try {
            lct_Database.execSQL(sql.toString(), bindArgs.toArray());
            return true;
        } catch (Exception ex) {
            Log.e(tblName, ex.getMessage());
        }
        return false;
    }

    public ArrayList<Map<String,String>> query(String sql) {
        ArrayList<Map<String,String>> result = new ArrayList<Map<String,String>>();
        Log.d(LOG_TAG, sql.toString());
        Cursor cursor = null;
        try {
            // The statement runs as given, with no bind arguments, so any values must already be
            // written into it.
            cursor = lct_Database.rawQuery(sql.toString(), null);
            int columnC = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                HashMap<String,String> buff = new HashMap<String,String>();
                for (int j = 0; j < columnC; j++) {
                    String keyName = cursor.getColumnName(j);
                    // Every column is read as a string, so numbers come back as their text form
                    // and SQL NULL comes back as null in the map.
                    String keyValue = cursor.getString(j);
                    buff.put(keyName, keyValue);
                }
                result.add(buff);
            }
            cursor.close();
        } catch (Exception ex) {
            // On an exception, the rows read before it are still returned; the query text is used
            // as the log tag.
            Log.e(sql, ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    public ArrayList<Map<String,String>> query(String tblName, ArrayList<String> columns, String where, String groupBy, String orderBy) {
        // The caller's list is changed in place: makeUserId and updateTime are added when missing,
        // so a table without those columns fails to query and yields an empty list.
        if(columns.contains("makeUserId")==false){
            columns.add("makeUserId");
        }
        if(columns.contains("updateTime")==false){
            columns.add("updateTime");
        }
        ArrayList<Map<String,String>> result = new ArrayList<Map<String,String>>();
        StringBuffer sql = new StringBuffer();
        sql.append("select ");
        StringBuffer column = new StringBuffer();
        if (columns != null && columns.size() > 0) {
            for (int i = 0; i < columns.size(); i++) {
                column.append(columns.get(i));
                if (i < columns.size() - 1)
                    column.append(", ");
            }
            sql.append(column.toString());
        } else {
            sql.append(" * ");
        }
        sql.append(" from ");
        sql.append(tblName);
        // where and orderBy are each added after a single space, so they must include their own
        // keywords, such as "where x = 1" and "order by y".
        if (where != null) {
            sql.append(" ");
            sql.append(where);
        }
        if (orderBy != null) {
            sql.append(" ");
            sql.append(orderBy);
        }
        Log.d(LOG_TAG, sql.toString());
        Cursor cursor = null;
        try {
            cursor = lct_Database.rawQuery(sql.toString(), null);
            int columnC = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                HashMap<String,String> buff = new HashMap<String,String>();
                for (int j = 0; j < columnC; j++) {
                    String keyName = cursor.getColumnName(j);
                    String keyValue = cursor.getString(j);
                    buff.put(keyName, keyValue);
                }
                result.add(buff);
            }
            cursor.close();
        } catch (Exception ex) {
            Log.e(tblName, ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    public ArrayList<? extends Object> query(Class pojo,String where) {
        Object my=null;
        String tabName="";
        try {
            // The class must have a no-argument constructor and implement AndDao for its table
            // name; otherwise the stack trace is printed and null is returned instead of a list.
            my = pojo.newInstance();
            tabName= ((AndDao)my).getTableName();
        }catch ( Exception e){
            e.printStackTrace();
            return null;
        }
        ArrayList rList = new ArrayList<>();
        StringBuffer sql = new StringBuffer();
        sql.append("select ");
        sql.append(" * ");
        sql.append(" from ");
        sql.append(tabName);
        if (!StringTools.isBlank(where)) {
            sql.append(" ");
            sql.append(where);
        }
        Log.d(LOG_TAG, sql.toString());
        Cursor cursor = null;
        try {
            cursor = lct_Database.rawQuery(sql.toString(), null);
            while (cursor.moveToNext()) {
                // A fresh instance is built per row; fields that find no matching column keep
                // whatever the constructor set.
                Object dao = pojo.newInstance();
                Field[] fields = pojo.getDeclaredFields();
                int columnC = cursor.getColumnCount();
                for (int i=0;i<fields.length;i++) {
                    Field field= fields[i];
                    field.setAccessible( true );//这一句是关键,不管你是 private 还是 public 都能得到
                    String type=field.getType().toString();
                    // Field.getType().toString() for a String field is "class java.lang.String",
                    // so only String-typed fields are filled, matching the text columns
                    // creatTblByDao creates.
                    if(type.endsWith("String")){
                        int index= cursor.getColumnIndex(field.getName());
                        // getColumnIndex gives -1 for a column the result does not have, which the
                        // range check skips.
                        if(index>=0 && index< columnC){
                            String value = cursor.getString(index);
                            field.set(dao, value);
                        }
                    }
                }
                rList.add(dao);
            }
            cursor.close();
        } catch (Exception ex) {
            Log.e(tabName, ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return rList;
    }

    /**
     * count table row mount
     *
     * @param tblName
     * @param where
     */
    public String countTable(String tblName, String where) {
        // Stays "0" if the query returns no row or throws, so callers always get a parseable
        // number.
        String result="0";
        StringBuffer sql = new StringBuffer();
        sql.append("select count(*) as number from ");
        sql.append(tblName);
        sql.append(" ");
        // As with delete, the clause must include its own "where" keyword; an empty string counts
        // every row.
        sql.append(where);
        Cursor cursor = null;
        try {
            Log.d(LOG_TAG, sql.toString());
            cursor = lct_Database.rawQuery(sql.toString(), null);
            int columnC = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                for (int j = 0; j < columnC; j++) {
                    result = cursor.getString(j);
                }
            }
            cursor.close();
        } catch (Exception ex) {
            Log.e(tblName, ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    public void creatTbl(String tabName,String[][] fileds) {
        Map<String, String> filedMap = new HashMap<String, String>();
        for (int i = 0; i < fileds.length; i++) {
            // Each inner array is {name, type}; a repeated name keeps the type given last, because
            // later puts overwrite earlier ones.
            filedMap.put(fileds[i][0], fileds[i][1]);
        }
        creadTableAutoincrementKey(tabName, filedMap);
    }

    public void creatTblByDao(Class pojo) throws Exception {
        try {
            Object my = pojo.newInstance();
            String tabName= ((AndDao)my).getTableName();
            Map<String, String> filedMap = new HashMap<>();
            Field[] fields = pojo.getDeclaredFields();
            for (int i=0;i<fields.length;i++) {
                Field field= fields[i];
                String type = field.getType().toString();
                // Only String fields become columns, each declared as text; fields of other types
                // are not stored.
                if(type.endsWith("String")){
                    filedMap.put(field.getName(), "text");
                }
            }
            creadTableAutoincrementKey(tabName, filedMap);
        }catch ( Exception e){
            e.printStackTrace();
            // Every failure, whether from reflection or a cast, is rethrown as a plain Exception
            // that carries only the original message.
            throw new Exception("创建表失败："+e.getMessage());
        }
    }

    public boolean deleteTable(String tblName){
        try {
            // Returns true whether or not the drop succeeded; a failure only prints a stack trace.
            String sql = "drop table " + tblName;
            lct_Database.execSQL(sql);
        }catch (Exception e ){
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "had deleted table: "+tblName);
        return true;
    }

    public void checkTableChange(String tabName,String[][] fileds) {
        // A rebuild drops the table first, so all existing rows are lost; it happens only when the
        // table exists and lacks a listed field.
        if (checkTblChg(tabName, fileds)) {
            deleteTable(tabName);
            creatTbl(tabName,fileds);
        }
    }

    public void checkTableChange(Class pojo) throws Exception{
        try {
            Object my = pojo.newInstance();
            String tabName = ((AndDao) my).getTableName();
            // An existing table is only extended with new columns, so its rows are kept; a missing
            // table is created from the class.
            boolean tblExist = tabIsExist(tabName);
            if (tblExist) {
                ArrayList<String> addFields = checkTblChg(tabName, pojo);
                if (addFields != null && addFields.size() > 0) {
                    addColumn(tabName, addFields);
                }
            } else {
                // Goes through the static accessor, which returns the shared helper, so the table
                // is created on the same database handle.
                LocDBHelper.getDBHelper().creatTblByDao(pojo);
            }
        }catch (Exception e ){
            e.printStackTrace();
            throw new Exception("表DAO定义异常："+e.getMessage());
        }
    }

    private boolean checkTblChg(String tabName,String[][] fileds) {
        boolean resultb = false;
        boolean tblExist = tabIsExist(tabName);
        if(tblExist){
            String creatSql = getCreatTabSql(tabName);
            for (int i = 0; i < fileds.length; i++) {
                String filedName = fileds[i][0];
                // A field counts as present if its name appears anywhere in the stored CREATE
                // statement, as a plain substring test.
                if( ! creatSql.contains(filedName)){
                  Log.w(LOG_TAG,"表："+"["+tabName+"]"+"结构发生变化,将被重建！");
                  resultb = true;
                  break;
                }
            }
        }
        return resultb;
    }

    private ArrayList<String> checkTblChg(String tabName, Class pojo) {
        ArrayList<String> addFields = new ArrayList<String>();
        boolean tblExist = tabIsExist(tabName);
        if (tblExist) {
            String creatSql = getCreatTabSql(tabName);
            // Existing column names are parsed from the stored CREATE statement rather than
            // queried column by column.
            ArrayList<String> fields1 = getFieldsFromCreadSql(creatSql);

            Field[] fields= pojo.getDeclaredFields();
            for (int i=0;i<fields.length;i++) {
                Field field= fields[i];
                String type=field.getType().toString();
                if(type.endsWith("String")){
                    // Each String field with no matching column is collected so that addColumn can
                    // add it, leaving existing data in place.
                    if(fields1.contains(field.getName())==false){
                        Log.w(LOG_TAG,"表："+"["+tabName+"]"+"结构发生变化,将被重建！");
                        addFields.add(field.getName());
                    }
                }
            }
            return addFields;
        } else {
            // null, unlike an empty list, means the table does not exist; checkTableChange(Class)
            // checks existence itself before calling.
            return null;
        }
    }

    private boolean addColumn(String tabName, ArrayList<String> clums) throws Exception{
        if (clums == null || clums.size() < 1) {
            return false;
        }
        if (StringTools.isBlank(tabName)) {
            return false;
        }
        for (int i = 0;i < clums.size(); i++) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("alter table ");
            buffer.append(tabName);
            buffer.append(" add ");
            buffer.append(clums.get(i) + " text ");
            try {
                // Columns are added one statement at a time; on the first failure it returns
                // false, and the columns already added stay in the table.
                lct_Database.execSQL(buffer.toString());
            }catch (Exception e){
                Log.e(LOG_TAG,e.getMessage());
                return false;
            }
        }
        return true;
    }

    // Column names from a CREATE TABLE statement, skipping the leading recodeId column
    private ArrayList<String> getFieldsFromCreadSql(String creadSql){
        ArrayList<String> fields = new ArrayList<String>();
        // Takes the text between the first "(" and the last ")", so for "create table t(recodeId
        // INTEGER primary key autoincrement,a text)" it gets "recodeId INTEGER primary key
        // autoincrement,a text".
        String table = creadSql.substring(creadSql.indexOf("(") + 1, creadSql.lastIndexOf(")"));
        String[] fieldBuff = StringTools.stringAnalytical(table, ",");
        for (int i = 0; i < fieldBuff.length; i++) {
            // Strips every "text" substring and surrounding spaces, so the piece "a text" becomes
            // "a".
            String fString = fieldBuff[i].replace("text", "").trim();
            // Index 0 is skipped because it is the recodeId column that creadTableAutoincrementKey
            // always writes first.
            if(i>0){
                fields.add(fString);
            }
        }
        return fields;
    }

}
