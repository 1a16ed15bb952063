package com.jaltania.smgr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;
import com.cn.jaltania.android.com.widget.GridView.GridBaseModuleInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.jaltania.smgr.activity.LoginActivity;
import com.jaltania.smgr.activity.MainGridAct;
import com.jaltania.smgr.backend.BackendServer;
import com.jaltania.smgr.util.PreferUtil;
import com.jaltania.smgr.util.ServerIPMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/** Base of the app's tests: a fresh backend stand-in per test, a device with storage, and the app pointed at the stand-in. */
@RunWith(AppTestRunner.class)
public abstract class AppHarness {

    protected static final String CID = "c201710090803564145c6";

    protected BackendServer backend;
    protected File uploads;

    @Before
    public void startBackend() throws Exception {
        uploads = Files.createTempDirectory("smgr-up").toFile();
        backend = BackendServer.start(0, new File("stubs/backend/data"), uploads);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ServerIPMgr.getInstance(RuntimeEnvironment.getApplication()).setMainIp("127.0.0.1");
        ServerIPMgr.getInstance().setMainport(String.valueOf(backend.getPort()));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (the app's calls answer on other threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Opens the login screen as the launcher does. */
    protected ActivityController<LoginActivity> openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup();
    }

    /** Types a user and password on the login screen and taps login; returns the started activity's intent, or null when a message shows. */
    protected Intent submitLogin(final LoginActivity login, String user, String pwd) throws Exception {
        ((EditText) login.findViewById(R.id.txtPhone)).setText(user);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(pwd);
        login.findViewById(R.id.login).performClick();
        final Intent[] next = new Intent[1];
        waitFor("login answer", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(login).getNextStartedActivity();
                return next[0] != null || shownMessage() != null;
            }
        });
        return next[0];
    }

    /** The message of the alert showing now, or null. */
    public static String shownMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence msg = d != null && d.isShowing() ? shadowOf(d).getMessage() : null;
        return msg == null || msg.length() == 0 ? null : msg.toString();
    }

    /** Logs in and opens the home grid as the login screen does; returns once its sign-in check is answered. */
    protected MainGridAct loginToHome(String user, String pwd) throws Exception {
        Intent next = submitLogin(openLogin().get(), user, pwd);
        assertNotNull("login did not open the home grid: " + shownMessage(), next);
        return signInChecked(Robolectric.buildActivity(MainGridAct.class, next).setup().get());
    }

    /** Waits until the home grid's sign-in check is answered (its progress dialog closes): tiles that need a sign-in open only then. */
    protected static MainGridAct signInChecked(MainGridAct home) throws Exception {
        waitFor("the home grid's sign-in check", () -> ReflectionHelpers.getField(home, "dlg_progressDialog") == null);
        return home;
    }

    /** The user has signed in today, as the sign-in tile leaves it: the server holds the open sign-in, the phone the day. */
    protected void signedIn(String userId) {
        signRecord(userId, today(), "1", "1", "00:00", "23:59");
        PreferUtil.saveLastSingDate(RuntimeEnvironment.getApplication(), userId);
    }

    /** Adds a sign-in ("1") or sign-out ("2") of item1; returns the stored record. */
    protected Map<String, Object> signRecord(String userId, String day, String type, String shift, String start, String end) {
        Map<String, Object> rec = new LinkedHashMap<String, Object>();
        rec.put("companyid", CID);
        rec.put("itemId", "item1");
        rec.put("region", "浦东");
        rec.put("userid", userId);
        rec.put("signDate", day);
        rec.put("signTime", start);
        rec.put("signType", type);
        rec.put("shift", shift);
        rec.put("startDateTime", start);
        rec.put("endDateTime", end);
        rec.put("dateTime", day + " " + start + ":00");
        return backend.store().put("SignManagerInterface", rec);
    }

    protected static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Taps the home grid's tile with this module id; returns the screen it opens. */
    protected static <T extends Activity> T openTile(Activity home, int tile, Class<T> type) {
        GridView grid = (GridView) home.findViewById(R.id.de_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((GridBaseModuleInfo) grid.getAdapter().getItem(i)).getmId() == tile) {
                grid.performItemClick(null, i, i);
                return follow(home, type);
            }
        }
        throw new AssertionError("no tile " + tile);
    }

    /** The media provider the camera intent passes its file:// output through. */
    public static class CameraMedia extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), next);
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
