/*
 * Drives the app's attendance screens end to end under Robolectric. Each test seeds rows into the
 * backend's store, then uses openTile to log a user in, tap a home-grid tile and reach a screen,
 * and works that screen's widgets. Results are read back both from what the screen shows (views,
 * dialogs, toasts) and from the store rows a submit leaves. Screen loads and submits answer
 * through background calls, so checks that depend on a reply go through the waitFor-based helpers,
 * which poll a condition. device runs before each test and supplies a media provider and a fixed
 * GPS fix that sign-ins record.
 */
package com.jaltania.smgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.com.widget.GridView.GridBaseModuleInfo;
import com.jaltania.smgr.Image.HackyViewPager;
import com.jaltania.smgr.activity.MainGridAct;
import com.jaltania.smgr.activity.ShiftSetActivity;
import com.jaltania.smgr.activity.SignStatistics.SignStatisticSubForDir;
import com.jaltania.smgr.activity.SignStatistics.signCheck4Mgr.OnePepSignInfoAct;
import com.jaltania.smgr.activity.SignStatistics.signCheck4Mgr.SignCheck4MgrAct;
import com.jaltania.smgr.activity.SingCheckActivity;
import com.jaltania.smgr.activity.SingInputActivity;
import com.jaltania.smgr.dataEntry.daoBean.SingInDao;
import com.jaltania.smgr.dbMgr.PGDBService;
import com.jaltania.smgr.util.PreferUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

public class AttendanceTest extends AppHarness {

    @Before
    public void device() {
        // Registers CameraMedia under the MediaStore authority, so resolver calls against
        // MediaStore URIs reach a provider in the test environment.
        Robolectric.setupContentProvider(CameraMedia.class, MediaStore.AUTHORITY);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.5447);
        fix.setLatitude(31.2213);
        fix.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix reads
        // as current by either clock.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider gets a last known location; the sign-in test expects exactly these
        // coordinates, as the strings 121.5447 and 31.2213, in the stored record.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void memberSignsInWithPhotoAndLocation() throws Exception {
        // The window runs from an hour ago to an hour ahead, so now falls inside it; near midnight
        // the strings wrap, e.g. at 23:30 the end is 00:30.
        String start = hhmm(-60), end = hhmm(60);
        assign("u_zhangsan", "5", start, end);
        SingInputActivity act = openTile("zhangsan", 1001, SingInputActivity.class);
        // Clears any local sign-in record after the screen opens, so the submit is a first sign-in
        // and the later getSingInDao check can only see what this submit writes.
        PGDBService.cleatSingInDao("u_zhangsan");
        // The shift's start and end reach tel1 and tel2 only after the screen's shift lookup
        // answers, hence the wait.
        waitText(act, R.id.tel1, start);
        assertEquals(end, text(act, R.id.tel2));

        takePhoto(act);
        HackyViewPager pager = (HackyViewPager) act.findViewById(R.id.pager);
        // One photo gives one pager page and a 1/1 indicator, and the camera button is disabled
        // after it.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("1/1", text(act, R.id.indicator));
        assertFalse(act.findViewById(R.id.btn_camera).isEnabled());

        ((EditText) act.findViewById(R.id.remark)).setText("早班");
        act.findViewById(R.id.btn_submit).performClick();
        waitToast("提交成功！");
        // A successful submit closes the screen.
        assertTrue(act.isFinishing());

        // only asserts the table holds exactly one row, so a repeated submit would fail here.
        Map<String, Object> sign = only(backend.store().table("SignManagerInterface"));
        // signType 1 marks a sign-in; the sign-out test selects the same table by signType 2.
        assertEquals("1", sign.get("signType"));
        assertEquals("5", sign.get("shift"));
        assertEquals("早班", sign.get("remark"));
        assertEquals("121.5447", sign.get("longitude"));
        assertEquals("31.2213", sign.get("latitude"));
        String path = (String) sign.get("filePath");
        // The stored photo path must start with /smgr/workio/ followed by today's four-digit year
        // and two-digit month, each ended by a slash; the path is the assertion message, so a
        // mismatch prints it.
        assertTrue(path, path.startsWith("/smgr/workio/" + new SimpleDateFormat("yyyy/MM/", Locale.US).format(new Date())));
        // Besides the server row, a sign-in leaves a local SingInDao and a preference flag for the
        // user; the sign-out test checks that both are cleared.
        assertNotNull(PGDBService.getSingInDao("u_zhangsan"));
        assertTrue(PreferUtil.hasSingIn(act, "u_zhangsan"));
    }

    @Test
    public void memberSignsOutOfTheShiftSignedIn() throws Exception {
        // The shift ended ten minutes ago, which is what can bring up the confirmation handled
        // below.
        String end = hhmm(-10);
        Map<String, Object> in = signRecord("u_zhangsan", today(), "1", "5", hhmm(-120), end);
        in.put("dateTime", today() + " 00:00:00");
        SingInputActivity act = openTile("zhangsan", 1002, SingInputActivity.class);
        SingInDao dao = new SingInDao(); // as a sign-in on this phone left it
        dao.setUserId("u_zhangsan");
        // Recreates on the device the local record and last-sign date that a sign-in leaves
        // behind, as the sign-in test shows.
        dao.saveToDB();
        PreferUtil.saveLastSingDate(act, "u_zhangsan");
        // tel2 shows the seeded shift's end once the screen has matched the shift signed in.
        waitText(act, R.id.tel2, end);

        takePhoto(act);
        act.findViewById(R.id.btn_submit).performClick();
        // after the shift's end the app asks first (not when its end is "before" now only across midnight)
        if ("确认要下班签退吗？".equals(shownMessage())) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitToast("提交成功！");

        // Exactly one sign-out row, tied to the same shift 5 as the sign-in.
        List<Map<String, Object>> out = select("SignManagerInterface", "signType", "2");
        assertEquals(1, out.size());
        assertEquals("5", out.get(0).get("shift"));
        // After sign-out both the local record and the preference flag are gone.
        assertNull(PGDBService.getSingInDao("u_zhangsan"));
        assertFalse(PreferUtil.hasSingIn(act, "u_zhangsan"));
    }

    @Test
    public void directorConfirmsTeamSignInsByShift() throws Exception {
        // Of the five records, today's list for this director shows two shift rows: shift 1 with
        // one sign-in and one sign-out, and shift 2 with one sign-in; the other user's record is
        // outside the team and the shift 3 record is dated yesterday.
        Map<String, Object> a = signRecord("u_zhangsan", today(), "1", "1", "08:00", "16:00");
        signRecord("u_zhangsan", today(), "2", "1", "08:00", "16:00");
        signRecord("u_zhangsan", today(), "1", "2", "12:00", "20:00");
        signRecord("u_wangwu", today(), "1", "1", "08:00", "16:00"); // not in lisi's team
        signRecord("u_zhangsan", yesterday(), "1", "3", "20:00", "08:00");
        SingCheckActivity act = openTile("lisi", 8002, SingCheckActivity.class);
        ListView list = (ListView) act.findViewById(R.id.data_listv);
        // waitCount polls until the adapter exists and has two rows.
        waitCount(list, 2);
        View shiftA = row(list, 0);
        assertEquals("A班：", ((TextView) shiftA.findViewById(R.id.rname)).getText().toString());
        assertEquals(1, ((ViewGroup) shiftA.findViewById(R.id.signInCon)).getChildCount());
        assertEquals(1, ((ViewGroup) shiftA.findViewById(R.id.signOutCon)).getChildCount());
        // The checkbox in the first sign-in entry carries the member's display name, and ticking
        // it selects that record for confirmation.
        CheckBox zhangsan = (CheckBox) ((ViewGroup) shiftA.findViewById(R.id.signInCon)).getChildAt(0).findViewById(R.id.check_uname);
        assertEquals("张三", zhangsan.getText().toString());

        zhangsan.performClick();
        act.findViewById(R.id.btn_ok).performClick();
        remark("准时到岗");
        waitToast("数据提交成功！");
        // a is the map signRecord returned; the test relies on it being the stored row itself, so
        // the server's update shows through it.
        assertEquals("1", a.get("confirmStateDirector"));
        assertEquals("准时到岗", a.get("confirmRemarkDirector"));
        // The list reloads after the submit; a freshly built row 0 shows the entry's state as
        // agreed.
        waitCount(list, 2);
        assertEquals("同意", ((TextView) ((ViewGroup) row(list, 0).findViewById(R.id.signInCon)).getChildAt(0)
                .findViewById(R.id.state)).getText().toString());
        // Only the one ticked record changed state.
        assertEquals(1, select("SignManagerInterface", "confirmStateDirector", "1").size());

        ((FSpinner) act.findViewById(R.id.sel_datespinner)).setSelection(1);
        // Selecting the second entry of the date spinner leaves a single row, the shift 3 record
        // seeded for yesterday.
        waitCount(list, 1);
        assertEquals("C班：", ((TextView) row(list, 0).findViewById(R.id.rname)).getText().toString());
    }

    @Test
    public void supervisorSetsShiftMembers() throws Exception {
        shift("4", "", "");
        ShiftSetActivity act = openTile("lisi", 8001, ShiftSetActivity.class);
        ListView list = (ListView) act.findViewById(R.id.data_listv);
        waitCount(list, 3); // shift 4 has no times and is dropped
        // Rows appear before their assignments are filled in; waiting for row 0's spinner to show
        // its member makes sure assignments are loaded before any picking.
        waitFor("assignments", () -> "王五".equals(((FSpinner) row(list, 0).findViewById(R.id.pointspinner)).getSelectedVaule()));

        // Row index 2 is shift 3.
        pickMembers(row(list, 2), "张三");
        act.findViewById(R.id.btn_submit).performClick();
        waitToast("数据提交成功！");

        // Shift 3 now holds only the picked member, while shift 1 keeps its two members in store
        // order.
        assertEquals("[u_zhangsan]", members("3").toString());
        assertEquals("[u_wangwu, u_zhaoliu]", members("1").toString());
        // The new assignment record carries shift 3's start time, 20:00.
        assertEquals("20:00", select("ItemTeamMemberShiftSignUserManagerInterface", "shift", "3").get(0).get("startDateTime"));
    }

    @Test
    public void directorSubmitsMonthlyStatisticsAndOpensOnePerson() throws Exception {
        SignStatisticSubForDir act = openTile("lisi", 5003, SignStatisticSubForDir.class);
        ListView column = columnList(act);
        // One row per person in the row-head column; child 1 of a row holds the name and child 0
        // is what tick clicks.
        waitCount(column, 3);
        assertEquals("张三", ((TextView) ((ViewGroup) row(column, 0)).getChildAt(1)).getText().toString());

        tick(column, 0);
        act.findViewById(R.id.riget_btn).performClick();
        remark("十月考勤无误");
        waitToast("提交成功！");
        // Entry 0 of the statistics table is the record behind the ticked row: the director's
        // confirm sets state 1, the director's id and the remark, and leaves the business
        // department's state at 0.
        Map<String, Object> ss1 = backend.store().table("SignStatisticsDetailedInterface").get(0);
        assertEquals("1", ss1.get("confirmStateDirector"));
        assertEquals("u_lisi", ss1.get("userIdDirector"));
        assertEquals("十月考勤无误", ss1.get("confirmRemarkDirector"));
        assertEquals("0", ss1.get("confirmStateBusinessDepartment"));
        // After the submit the screen starts the home grid.
        assertEquals(MainGridAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // Tapping the row itself, not its checkbox, opens the per-person detail screen.
        row(column, 0).performClick();
        OnePepSignInfoAct one = follow(act, OnePepSignInfoAct.class);
        assertEquals("张三", text(one, R.id.tv_head));
        ListView days = (ListView) one.findViewById(R.id.id_lv_content);
        // One line per day, 31 in all; row 1 has 1 under both shift columns A and B, and row 3 has
        // nothing under A.
        assertEquals(31, days.getAdapter().getCount());
        assertEquals("1", text(row(days, 1), R.id.id_tv_A));
        assertEquals("1", text(row(days, 1), R.id.id_tv_B));
        assertEquals("", text(row(days, 3), R.id.id_tv_A));
    }

    @Test
    public void managerApprovesSubmittedStatisticsAndViewsAnItem() throws Exception {
        SignCheck4MgrAct act = openTile("lisi", 5003, SignCheck4MgrAct.class);
        ((FSpinner) act.findViewById(R.id.pjspinner)).setSelection(1); // 未确认
        act.findViewById(R.id.btn_search).performClick();
        ListView column = columnList(act);
        waitCount(column, 2); // 王五 (item1) and 钱八 (item2); 张三 not submitted, 赵六 rejected
        // In this screen child 1 of a row shows the item name, not a person.
        assertEquals("翠湖苑", ((TextView) ((ViewGroup) row(column, 1)).getChildAt(1)).getText().toString());

        tick(column, 0);
        tick(column, 1);
        // btn_ng rejects the ticked rows: entries 1 and 3 both get business-department state 2,
        // and entry 3 also carries the remark and the manager's id.
        act.findViewById(R.id.btn_ng).performClick();
        remark("请核对迟到次数");
        waitToast("提交成功！");
        List<Map<String, Object>> stats = backend.store().table("SignStatisticsDetailedInterface");
        assertEquals("2", stats.get(1).get("confirmStateBusinessDepartment"));
        assertEquals("2", stats.get(3).get("confirmStateBusinessDepartment"));
        assertEquals("请核对迟到次数", stats.get(3).get("confirmRemarkBusinessDepartment"));
        assertEquals("u_lisi", stats.get(3).get("userIdBusinessDepartment"));

        shadowOf(act).getNextStartedActivity(); // home
        row(column, 1).performClick();
        // The row tap starts SignStatisticSubForDir with STYPE set to FROMMGR, and the test builds
        // that screen from the same intent.
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals("FROMMGR", view.getStringExtra("STYPE"));
        SignStatisticSubForDir item = Robolectric.buildActivity(SignStatisticSubForDir.class, view).setup().get();
        waitCount(columnList(item), 2); // 钱八 and 周九 of item2
        // Opened from the manager's screen, the director's submit button is hidden.
        assertEquals(View.INVISIBLE, item.findViewById(R.id.riget_btn).getVisibility());
    }

    // ------------------------------------------------------------------ rules and errors

    @Test
    public void signInTappedBeforeTheHomeGridIsAnsweredKeepsItsShift() throws Exception {
        String start = hhmm(-60);
        assign("u_zhangsan", "5", start, hhmm(60));
        // Logs in by hand rather than through openTile, so the home grid's own calls are still
        // running when the tile is tapped.
        Intent toHome = submitLogin(openLogin().get(), "zhangsan", "123456");
        SingInputActivity act;
        synchronized (backend.store()) { // the server answers the home grid only once the tile is open
            MainGridAct home = Robolectric.buildActivity(MainGridAct.class, toHome).setup().get();
            // Both the home screen's creation and the tile tap run while the store is locked, so
            // the home grid's reply arrives only after the sign-in screen is on top.
            act = openTile(home, 1001, SingInputActivity.class);
        }
        waitText(act, R.id.tel1, start);
        waitFor("home's calls", () -> !callsRunning());
        // Idling the main looper runs any dialog or finish the late home reply posted, so the two
        // checks below see its effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shownMessage());
        assertFalse(act.isFinishing());
    }

    @Test
    public void signingWithoutAPhotoAsksForOne() throws Exception {
        String start = hhmm(-60);
        assign("u_zhangsan", "5", start, hhmm(60));
        SingInputActivity act = openTile("zhangsan", 1001, SingInputActivity.class);
        waitText(act, R.id.tel1, start);
        act.findViewById(R.id.btn_submit).performClick();
        // The photo check is local: it shows its message right on the click and writes no store
        // row.
        assertEquals("请拍摄签到照片！", shownMessage());
        assertTrue(backend.store().table("SignManagerInterface").isEmpty());
    }

    @Test
    public void aFailedUploadSendsNoSignIn() throws Exception {
        String start = hhmm(-60);
        assign("u_zhangsan", "5", start, hhmm(60));
        SingInputActivity act = openTile("zhangsan", 1001, SingInputActivity.class);
        waitText(act, R.id.tel1, start);
        takePhoto(act);
        // Stopping the backend after the photo is taken makes the upload fail on submit.
        backend.stop();
        act.findViewById(R.id.btn_submit).performClick();
        waitFor("upload error", () -> "图片上传处理异常，请重新拍照提交！".equals(shownMessage()));
        assertTrue(backend.store().table("SignManagerInterface").isEmpty());
    }

    @Test
    public void aSecondSignInOfTheShiftIsRefusedButKeptLocally() throws Exception {
        String start = hhmm(-60), end = hhmm(60);
        assign("u_zhangsan", "5", start, end);
        // A sign-in already stored for this shift today, so the server refuses the second one.
        signRecord("u_zhangsan", today(), "1", "5", start, end);
        SingInputActivity act = openTile("zhangsan", 1001, SingInputActivity.class);
        PGDBService.cleatSingInDao("u_zhangsan");
        waitText(act, R.id.tel1, start);
        takePhoto(act);
        act.findViewById(R.id.btn_submit).performClick();
        waitFor("refusal", () -> "该班次今天已考勤！".equals(shownMessage()));
        // Still only the seeded row.
        assertEquals(1, backend.store().table("SignManagerInterface").size());
        // The local record, cleared before, is written even though the server refused.
        assertNotNull(PGDBService.getSingInDao("u_zhangsan"));
    }

    @Test
    public void signingOutWithoutASignInIsRefused() throws Exception {
        SingInputActivity act = openTile("zhangsan", 1002, SingInputActivity.class);
        // With no sign-in on the device, the sign-out screen refuses as soon as it opens, with no
        // button pressed.
        waitFor("refusal", () -> "不在班次上班时间内，不能考勤！".equals(shownMessage()));
    }

    @Test
    public void shiftsThatDoNotOverlapMayShareAMember() throws Exception {
        shift("4", "17:00", "19:00");
        ShiftSetActivity act = openTile("lisi", 8001, ShiftSetActivity.class);
        ListView list = (ListView) act.findViewById(R.id.data_listv);
        // Four rows now, since this shift 4 has times.
        waitCount(list, 4);
        waitFor("assignments", () -> "王五".equals(((FSpinner) row(list, 0).findViewById(R.id.pointspinner)).getSelectedVaule()));

        pickMembers(row(list, 3), "王五"); // shift 4 (17:00-19:00) starts after shift 1 (08:00-16:00) ends
        act.findViewById(R.id.btn_submit).performClick();
        waitToast("数据提交成功！");
        // Shift 4 gets the member already on shift 1, as their hours do not overlap.
        assertEquals("[u_wangwu]", members("4").toString());
    }

    @Test
    public void overlappingShiftsMayNotShareAMember() throws Exception {
        ShiftSetActivity act = openTile("lisi", 8001, ShiftSetActivity.class);
        ListView list = (ListView) act.findViewById(R.id.data_listv);
        waitCount(list, 3);
        waitFor("assignments", () -> "孙七".equals(((FSpinner) row(list, 1).findViewById(R.id.pointspinner)).getSelectedVaule()));

        pickMembers(row(list, 1), "王五"); // shift 2 (12:00-20:00) overlaps shift 1, where 王五 is
        act.findViewById(R.id.btn_submit).performClick();
        // The overlap check stops the submit on the click itself, naming the member and the two
        // clashing shifts.
        assertEquals("队员[王五]在B班和A班内同时存在，请重新设置！", shownMessage());
        // Shift 2 keeps its former member, so nothing was written.
        assertEquals("[u_sunqi]", members("2").toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in, waits for the home screen's own calls, taps the tile with this id that opens type, and opens that screen. */
    private <T extends Activity> T openTile(String user, int tile, Class<T> type) throws Exception {
        // Each tile opening starts from a fresh login with the same password.
        MainGridAct home = loginToHome(user, "123456");
        // Tapping before the home screen's calls finish would let their replies reach the newly
        // opened screen.
        waitFor("home's calls", () -> !callsRunning());
        GridView grid = (GridView) home.findViewById(R.id.de_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            GridBaseModuleInfo m = (GridBaseModuleInfo) grid.getAdapter().getItem(i);
            // A tile matches only when both its module id and its target class agree; the first
            // match is clicked.
            if (m.getmId() == tile && m.getModuleClass() == type) {
                // performItemClick with a null view fires the grid's item listener for position i.
                grid.performItemClick(null, i, i);
                return follow(home, type);
            }
        }
        // Fails the test when the user's grid has no such tile.
        throw new AssertionError("no tile " + tile);
    }

    /** True while an app call to the REST endpoint is still on its way (its reply goes to the screen showing then). */
    private static boolean callsRunning() {
        // Scans the stacks of every live thread, so a call counts as running while any frame of a
        // class whose name ends in RestHttpServiceCBRunnable is on one.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().endsWith("RestHttpServiceCBRunnable")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the camera button and plays the camera app: writes a photo where asked and returns OK. */
    private static void takePhoto(Activity act) throws Exception {
        act.findViewById(R.id.btn_camera).performClick();
        // The app's camera intent names its output URI in EXTRA_OUTPUT, and the photo is written
        // to that path.
        Intent cam = shadowOf(act).getNextStartedActivityForResult().intent;
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 80x60 single-colour bitmap, written as a JPEG at quality 90.
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        // The result carries null data, so the app has to read the photo from the file it named.
        shadowOf(act).receiveResult(cam, Activity.RESULT_OK, null);
    }

    /** Types the remark into the popup showing and confirms it. */
    private static void remark(String text) {
        // Takes the latest popup the application shadow recorded and asserts it still shows before
        // typing.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ((EditText) pop.getContentView().findViewById(R.id.remark)).setText(text);
        pop.getContentView().findViewById(R.id.ok).performClick();
    }

    /** Opens the member picker of a shift row, ticks the named members and closes it. */
    private static void pickMembers(View shiftRow, String... names) {
        shiftRow.findViewById(R.id.btn_setmb).performClick();
        // Idling the main looper lets the picker dialog show before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dlg = ShadowDialog.getLatestDialog();
        ListView lv = (ListView) dlg.findViewById(R.id.data_lv);
        for (String name : names) {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                // Names are matched against each item's toString; a name with no match is ignored,
                // and one matching several items ticks them all.
                if (name.equals(lv.getAdapter().getItem(i).toString())) {
                    ((CheckBox) lv.getAdapter().getView(i, null, lv).findViewById(R.id.checkbox)).setChecked(true);
                }
            }
        }
        dlg.findViewById(R.id.btn_submit).performClick();
    }

    /** The row-head column of a PanelListLayout table. */
    private static ListView columnList(Activity act) {
        // The table's content list is passed as the one to skip, so the search returns the other
        // ListView under id_pl_root.
        return find((ViewGroup) act.findViewById(R.id.id_pl_root), (ListView) act.findViewById(R.id.id_lv_content));
    }

    /**
     * Depth-first search returning the first ListView other than not, or null when the tree holds
     * none.
     */
    private static ListView find(ViewGroup g, ListView not) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof ListView && v != not) {
                return (ListView) v;
            }
            if (v instanceof ViewGroup) {
                ListView found = find((ViewGroup) v, not);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Ticks a row of the row-head column as a tap on its check box does. */
    private static void tick(ListView column, int position) {
        ((ViewGroup) row(column, position)).getChildAt(0).performClick();
    }

    private static View row(ListView list, int position) {
        // Builds a new row view with no recycled view, so it reflects the adapter's current data
        // and listeners, not what is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void waitText(final Activity act, final int id, final String text) throws Exception {
        waitFor("text " + text, () -> text.equals(text(act, id)));
    }

    private static void waitCount(final ListView list, final int n) throws Exception {
        // The adapter is null until the screen sets it, which the check tolerates.
        waitFor(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n);
    }

    private static void waitToast(final String text) throws Exception {
        // Only the latest toast is compared, so a toast shown after the expected one hides it.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Adds a shift of item1 for one person. */
    private void shift(String shift, String start, String end) {
        Map<String, Object> rec = new LinkedHashMap<String, Object>();
        rec.put("companyid", CID);
        rec.put("itemId", "item1");
        rec.put("shift", shift);
        rec.put("startDateTime", start);
        rec.put("endDateTime", end);
        rec.put("numberOfPeople", "1");
        // Every shift seeded here belongs to item1 and needs one person.
        backend.store().put("ItemTeamMemberShiftManagerInterface", rec);
    }

    /** Adds a shift assignment of item1 for a member. */
    private void assign(String userId, String shift, String start, String end) {
        Map<String, Object> rec = new LinkedHashMap<String, Object>();
        rec.put("companyid", CID);
        rec.put("itemId", "item1");
        rec.put("signUserId", userId);
        rec.put("shift", shift);
        rec.put("startDateTime", start);
        rec.put("endDateTime", end);
        // The assignment carries the shift times, which the sign-in screen shows in tel1 and tel2.
        backend.store().put("ItemTeamMemberShiftSignUserManagerInterface", rec);
    }

    private List<Map<String, Object>> select(String table, String key, String value) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : backend.store().table(table)) {
            // Matches by equals on the stored value, so a value stored as a non-String never
            // matches.
            if (value.equals(r.get(key))) {
                found.add(r);
            }
        }
        return found;
    }

    /**
     * Member ids of a shift in store order, e.g. [u_wangwu, u_zhaoliu] for shift 1 in the shift
     * tests.
     */
    private List<Object> members(String shift) {
        List<Object> ids = new ArrayList<Object>();
        for (Map<String, Object> r : select("ItemTeamMemberShiftSignUserManagerInterface", "shift", shift)) {
            ids.add(r.get("signUserId"));
        }
        return ids;
    }

    private static Map<String, Object> only(List<Map<String, Object>> recs) {
        assertEquals(1, recs.size());
        return recs.get(0);
    }

    /** HH:mm of now plus the given minutes. */
    private static String hhmm(int minutes) {
        // The minutes are widened to long before multiplying; at 10:15, hhmm(-60) gives 09:15 and
        // hhmm(60) gives 11:15.
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    private static String yesterday() {
        // Now minus 24 hours, formatted as yyyy-MM-dd.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 86400000L));
    }
}
