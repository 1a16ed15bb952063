/*
 * Runs under Robolectric against the app's local database. It opens the database, creates the
 * sign-in table, and saves the same SingInDao twice with different times. It then checks that one
 * row for the user remains, holding the later time, and that hasRecord turns false after
 * delFromDB.
 */
package com.jaltania.smgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cn.jaltania.android.core.locationDb.AndDao;
import com.cn.jaltania.android.core.locationDb.LocDBHelper;
import com.jaltania.smgr.dataEntry.daoBean.SingInDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(AppTestRunner.class)
public class LocalDbTest {

    @Test
    public void signInRecordIsStoredReplacedAndRead() throws Exception {
        // The database must be opened and the table created before saveToDB, query or hasRecord
        // can work on it.
        LocDBHelper.openDatabase(RuntimeEnvironment.getApplication(), "com.jaltania.smgr");
        AndDao.creatDefaulTbl(SingInDao.class);
        SingInDao dao = new SingInDao();
        dao.setUserId("u1");
        dao.setSingTime("08:00");
        dao.saveToDB();
        dao.setSingTime("08:05");
        // The second save for the same userId must replace the first row, so the query below
        // expects exactly one row, with 08:05.
        dao.saveToDB();

        ArrayList<AndDao> rows = AndDao.query(SingInDao.class, " where userId='u1'");
        assertEquals(1, rows.size());
        assertEquals("08:05", ((SingInDao) rows.get(0)).getSingTime());
        assertTrue(dao.hasRecord());
        dao.delFromDB();
        assertFalse(dao.hasRecord());
    }
}
