package com.jaltania.smgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.jaltania.android.com.widget.GridView.GridBaseModuleInfo;
import com.cn.jaltania.android.core.locationDb.LocDBHelper;
import com.jaltania.smgr.activity.LoginActivity;
import com.jaltania.smgr.activity.MainGridAct;
import com.jaltania.smgr.activity.SelfInfoActivity;
import com.jaltania.smgr.dataEntry.daoBean.RepairManagerDao;
import com.jaltania.smgr.dataEntry.daoBean.SingInDao;
import com.jaltania.smgr.util.PreferUtil;
import com.jaltania.smgr.util.ServerCfgMgr;
import com.jaltania.smgr.util.ServerIPMgr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class StartTest extends AppHarness {

    /**
     * Looked up on each call, so it reads the grid of whichever home activity is passed in.
     */
    private static GridView grid(MainGridAct home) {
        return (GridView) home.findViewById(R.id.de_gridview);
    }

    /**
     * Ids come out in adapter order, so indexOf on the result is the position performItemClick
     * expects; in the first list below, 9101 sits at position 5, and an absent id gives -1.
     */
    private static List<Integer> tiles(MainGridAct home) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < grid(home).getAdapter().getCount(); i++) {
            ids.add(((GridBaseModuleInfo) grid(home).getAdapter().getItem(i)).getmId());
        }
        return ids;
    }

    @Test
    public void openingLoginSetsUpTheLocalDatabase() {
        // The tables are checked only after the login screen has been opened, the step this test
        // expects to create them.
        openLogin();
        LocDBHelper db = LocDBHelper.getDBHelper();
        assertTrue(db.tabIsExist(new SingInDao().getTableName()));
        assertTrue(db.tabIsExist(new RepairManagerDao().getTableName()));
    }

    @Test
    public void startRefusesLowStorageAndOfflineDevices() {
        // 100 blocks with 1 free and 1 available leave almost no storage, which should trigger the
        // low-storage message (存储空间不足).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 1, 1);
        openLogin();
        assertTrue(shownMessage().contains("存储空间不足"));
        // Storage is restored first so that only the missing active network (null) can cause the
        // second message, a network error.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        openLogin();
        assertTrue(shownMessage().contains("网络错误"));
    }

    @Test
    public void serverSettingIsWhatLoginUses() throws Exception {
        // Starting from port "1" means a successful submit shows that the port typed into the
        // popup was the one applied.
        ServerIPMgr.getInstance().setMainport("1");
        LoginActivity login = openLogin().get();
        login.findViewById(R.id.server_set).performClick();
        // The latest popup is the one the server_set click just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.server_no)).setText(String.valueOf(backend.getPort()));
        pop.getContentView().findViewById(R.id.ok).performClick();
        assertFalse(pop.isShowing());
        assertNotNull(submitLogin(login, "zhangsan", "123456"));
    }

    @Test
    public void deviceIdPopupShowsTheDeviceId() {
        // ANDROID_ID is set before the screen opens so the popup's text can be compared with it
        // exactly.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        LoginActivity login = openLogin().get();
        login.findViewById(R.id.getphoneno).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("a1b2c3d4", ((TextView) pop.getContentView().findViewById(R.id.phoneno)).getText().toString());
    }

    @Test
    public void rolesGetTheirTilesAndTheConfigIsLoaded() throws Exception {
        // assertEquals on lists also checks order, so this pins the adapter order of the tiles,
        // not just the set.
        assertEquals(Arrays.asList(1001, 1002, 1003, 2003, 9001, 9101, 9201), tiles(loginToHome("zhangsan", "123456")));
        assertEquals("zhangsan", PreferUtil.getUserName(RuntimeEnvironment.getApplication()));
        assertFalse(ServerCfgMgr.getInstance().getRegionDataList().isEmpty());
        // For lisi only 9101 being present and 1001 absent is checked, not the whole list.
        List<Integer> manager = tiles(loginToHome("lisi", "123456"));
        assertTrue(manager.contains(9101) && !manager.contains(1001));
    }

    @Test
    public void otherTilesWaitForTodaysSignIn() throws Exception {
        MainGridAct foreman = loginToHome("zhangsan", "123456");
        // getNextStartedActivity consumes the intent it returns, so null here means the click
        // started nothing.
        grid(foreman).performItemClick(null, tiles(foreman).indexOf(9101), 0);
        assertEquals("没有上班签到，不能操作！", shownMessage());
        assertNull(shadowOf(foreman).getNextStartedActivity());

        MainGridAct guard = loginToHome("wangwu", "123456");
        grid(guard).performItemClick(null, tiles(guard).indexOf(5001), 0);
        assertEquals("没有上班签到，不能操作！", shownMessage());
        assertNull(shadowOf(guard).getNextStartedActivity());
        // Once a sign-in for this user is recorded, the same tile click must now start an
        // activity.
        signedIn("u_wangwu");
        grid(guard).performItemClick(null, tiles(guard).indexOf(5001), 0);
        assertNotNull(shadowOf(guard).getNextStartedActivity());
    }

    @Test
    public void loginErrorsShowTheirMessages() throws Exception {
        // submitLogin gives null when login does not go through: a bad password, then an empty
        // user name.
        assertNull(submitLogin(openLogin().get(), "zhangsan", "bad"));
        assertEquals("登录失败！", shownMessage());
        assertNull(submitLogin(openLogin().get(), "", "123456"));
        assertEquals("请输入用户名！", shownMessage());
    }

    @Test
    public void homeShowsUnreadNoticesAndOpensSelfInfo() throws Exception {
        final MainGridAct home = loginToHome("zhangsan", "123456");
        // The unread count is set after home opens, so it is polled until the notice tile reads
        // "2".
        waitFor("unread badge", new Callable<Boolean>() {
            public Boolean call() {
                GridBaseModuleInfo notice = (GridBaseModuleInfo) grid(home).getAdapter().getItem(tiles(home).indexOf(9001));
                return "2".equals(notice.getNumber());
            }
        });
        home.findViewById(R.id.riget_btn).performClick();
        assertEquals(SelfInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionPromptsAndHandsTheApkToTheInstaller() throws Exception {
        // The version record is stored before logging in so that the home screen finds it when it
        // checks for updates.
        Map<String, Object> v = new HashMap<String, Object>();
        v.put("id", "v1");
        v.put("versionName", "2.0");
        v.put("versionCode", "2");
        backend.store().put("VersionInterface", v);
        final MainGridAct home = loginToHome("zhangsan", "123456");
        waitFor("update prompt", new Callable<Boolean>() {
            public Boolean call() {
                return shownMessage() != null && shownMessage().contains("新版本");
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the anonymous Callable hand the intent back, since captured
        // locals must be effectively final.
        final Intent[] install = new Intent[1];
        waitFor("installer", new Callable<Boolean>() {
            public Boolean call() {
                install[0] = shadowOf(home).getNextStartedActivity();
                return install[0] != null;
            }
        });
        // The installer intent must carry the APK MIME type and point at a non-empty downloaded
        // file.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(new File(install[0].getData().getPath()).length() > 0);
    }

    @Test
    public void leavingHomeSavesAndUploadsTheLog() throws Exception {
        // Built from the login's resulting intent rather than through loginToHome so the test
        // holds the controller and can drive the lifecycle.
        ActivityController<MainGridAct> home = Robolectric.buildActivity(MainGridAct.class,
                submitLogin(openLogin().get(), "zhangsan", "123456")).setup();
        home.pause().stop().destroy();
        // The upload is expected under mErrLog as exactly one day folder holding exactly one file.
        final File logs = new File(uploads, "mErrLog");
        waitFor("log upload", new Callable<Boolean>() {
            public Boolean call() {
                File[] days = logs.listFiles();
                return days != null && days.length == 1 && days[0].listFiles().length == 1;
            }
        });
    }
}
