/*
 * Exercises the repair and event screens under Robolectric: reporting with photos, the offline
 * cache and its later resend, search filters, editing, deleting, approving and confirming ticked
 * rows, viewing photos and drawing on an image. Before each test a MediaStore provider is
 * registered and the reporting account is marked signed in. Helpers open a home tile either as a
 * running activity or as its ActivityController, so a test can pause and resume a screen while
 * another is in front. Results are read back from the RepairManagerInterface table, and network()
 * switches the shadow connectivity to drive the offline path.
 */
package com.jaltania.smgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.com.widget.GridView.GridBaseModuleInfo;
import com.jaltania.smgr.Image.HackyViewPager;
import com.jaltania.smgr.Image.ImagePagerActivity;
import com.jaltania.smgr.activity.EventInputActivity;
import com.jaltania.smgr.activity.ImageEditActivity;
import com.jaltania.smgr.activity.RPMAprListActivity;
import com.jaltania.smgr.activity.RPMCfmListActivity;
import com.jaltania.smgr.dataEntry.bean.RepairManager;
import com.jaltania.smgr.activity.EventSearchListActivity;
import com.jaltania.smgr.activity.MainGridAct;
import com.jaltania.smgr.activity.RPMInputActivity;
import com.jaltania.smgr.activity.RPMSearchListActivity;
import com.jaltania.smgr.dbMgr.PGDBService;
import com.jaltania.smgr.service.BackSendRPMDataTask;
import com.jaltania.smgr.util.ServerIPMgr;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

/** Repairs and events: report with photos, search, edit, delete and the offline resend. */
public class RepairTest extends AppHarness {


    @Before
    public void camera() {
        // Registers CameraMedia under MediaStore's authority so photo calls from the input screens
        // reach it.
        Robolectric.setupContentProvider(CameraMedia.class, MediaStore.AUTHORITY);
    }

    /** zhangsan, who reports repairs, has signed in today. */
    @Before
    public void zhangsanSignedIn() {
        signedIn("u_zhangsan");
    }

    /** Logs in and taps the home tile with this module id; returns the screen it opens. */
    protected <T extends Activity> T openTile(String user, int tile, Class<T> type) throws Exception {
        // Same lookup as openTileCtl, returning the activity itself after setup().
        return openTileCtl(user, tile, type).get();
    }

    /** As openTile, with the controller to pause and resume the screen as the system does. */
    protected <T extends Activity> ActivityController<T> openTileCtl(String user, int tile, Class<T> type) throws Exception {
        MainGridAct home = loginToHome(user, "123456");
        GridView grid = (GridView) home.findViewById(R.id.de_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Tiles are matched by module id, not by grid position, so each user's tile order does
            // not matter.
            if (((GridBaseModuleInfo) grid.getAdapter().getItem(i)).getmId() == tile) {
                grid.performItemClick(null, i, i);
                Intent next = shadowOf(home).getNextStartedActivity();
                assertNotNull("tile " + tile + " opened nothing", next);
                // setup() takes the screen through create, start and resume, so its first load has
                // begun before the controller is returned.
                return Robolectric.buildActivity(type, next).setup();
            }
        }
        throw new AssertionError("no tile " + tile);
    }

    /** Taps the camera button and plays the camera app: writes a photo where asked and returns OK. */
    protected static void takePhoto(Activity act) throws Exception {
        // Advancing the main looper clock by 10 ms keeps two photos taken back to back from
        // getting the same name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // 照片以毫秒命名
        act.findViewById(R.id.btn_camera).performClick();
        Intent cam = shadowOf(act).getNextStartedActivityForResult().intent;
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        // The JPEG is written to the path the app named in EXTRA_OUTPUT before RESULT_OK is
        // delivered, so the app finds a real file when it handles the result.
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(act).receiveResult(cam, Activity.RESULT_OK, null);
    }

    protected static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    protected static ListView list(Activity act) {
        return (ListView) act.findViewById(R.id.com_listv);
    }

    protected static void waitRows(final Activity act, final int n) throws Exception {
        waitFor(n + " rows", () -> list(act).getAdapter().getCount() == n);
    }

    /** Taps a view of a list row. */
    protected static void tapRow(Activity act, int row, int id) {
        ListView lv = list(act);
        lv.getAdapter().getView(row, null, lv).findViewById(id).performClick();
    }

    protected static void confirm() {
        // Idling first runs posted work, so a dialog built on the main looper is showing before
        // the latest one is taken.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling again runs whatever the positive button posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null instead of failing, so tests can assert a report is absent, e.g. one still held
     * in the offline cache.
     */
    protected Map<String, Object> repair(String field, String value) {
        for (Map<String, Object> r : backend.store().table("RepairManagerInterface")) {
            if (value.equals(String.valueOf(r.get(field)))) {
                return r;
            }
        }
        return null;
    }

    protected static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; online is a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void reportsARepairWithPhotos() throws Exception {
        RPMSearchListActivity search = openTile("zhangsan", 9101, RPMSearchListActivity.class);
        waitRows(search, 3);
        search.findViewById(R.id.btn_toinput).performClick();
        final RPMInputActivity input = follow(search, RPMInputActivity.class);
        ((FSpinner) input.findViewById(R.id.typespinner)).setSelectionByValue("1");
        type(input, R.id.address, "6号楼门厅");
        type(input, R.id.remark, "玻璃门破裂");
        takePhoto(input);
        takePhoto(input);
        HackyViewPager pager = (HackyViewPager) input.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // 删除一张照片
        pager.getChildAt(0).findViewById(R.id.btn_del).performClick();
        // Deleting a photo asks first; confirming takes the pager from 2 pages to 1.
        confirm();
        assertEquals(1, pager.getAdapter().getCount());
        input.findViewById(R.id.btn_submit).performClick();
        waitFor("the report", () -> input.isFinishing());
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        Map<String, Object> r = repair("address", "6号楼门厅");
        assertEquals("1", r.get("repairType"));
        assertEquals("玻璃门破裂", r.get("eventDescription"));
        assertEquals("0", r.get("auditingState"));
        assertEquals("u_zhangsan", r.get("userid"));
        // The pattern allows no ';', the separator between stored paths, so exactly the one
        // remaining photo was saved.
        assertTrue(String.valueOf(r.get("filePath")).matches("/smgr/rpm/[^;]+\\.jpg"));
        assertFalse("0.0".equals(r.get("flow")));
    }

    @Test
    public void emptyAddressIsAskedFor() throws Exception {
        RPMSearchListActivity search = openTile("zhangsan", 9101, RPMSearchListActivity.class);
        waitRows(search, 3);
        search.findViewById(R.id.btn_toinput).performClick();
        RPMInputActivity input = follow(search, RPMInputActivity.class);
        input.findViewById(R.id.btn_submit).performClick();
        // The address check runs on the tap and keeps the form open.
        assertEquals("请输入地点！", shownMessage());
        assertFalse(input.isFinishing());
    }

    @Test
    public void offlineReportIsSavedAndResentLater() throws Exception {
        RPMSearchListActivity search = openTile("zhangsan", 9101, RPMSearchListActivity.class);
        waitRows(search, 3);
        search.findViewById(R.id.btn_toinput).performClick();
        RPMInputActivity input = follow(search, RPMInputActivity.class);
        type(input, R.id.address, "离线地点");
        takePhoto(input);
        // Connectivity goes off only after the photo is taken, so the cached report carries a
        // local photo path.
        network(false);
        input.findViewById(R.id.btn_submit).performClick();
        assertEquals("网络连接不可用，数据将缓存到本地，稍后自动提交！", ShadowToast.getTextOfLatestToast());
        // The report is in the local cache and nowhere on the server.
        assertEquals(1, PGDBService.getNoSendRPMInfo().size());
        assertEquals(null, repair("address", "离线地点"));

        network(true);
        search.findViewById(R.id.btn_toinput).performClick();
        final RPMInputActivity next = follow(search, RPMInputActivity.class);
        type(next, R.id.address, "在线地点");
        // The online submit also sends the cache; the wait ends only when this form has closed,
        // the cached report is on the server and the cache is empty.
        next.findViewById(R.id.btn_submit).performClick();
        waitFor("the resend", () -> next.isFinishing() && repair("address", "离线地点") != null && PGDBService.getNoSendRPMInfo().isEmpty());
        // The resent report's photo was uploaded too and now has a server path.
        assertTrue(String.valueOf(repair("address", "离线地点").get("filePath")).startsWith("/smgr/rpm/"));
        assertNotNull(repair("address", "在线地点"));
    }

    @Test
    public void savedReportIsSentWhenTheHomeGridShowsOnline() throws Exception {
        // The home screen is kept as a controller built from the login result, so the test can
        // pause and resume it.
        ActivityController<MainGridAct> home = Robolectric.buildActivity(MainGridAct.class,
                submitLogin(openLogin().get(), "zhangsan", "123456")).setup();
        RPMSearchListActivity search = openTile(signInChecked(home.get()), 9101, RPMSearchListActivity.class);
        waitRows(search, 3);
        search.findViewById(R.id.btn_toinput).performClick();
        RPMInputActivity input = follow(search, RPMInputActivity.class);
        type(input, R.id.address, "离线地点");
        network(false);
        input.findViewById(R.id.btn_submit).performClick();
        network(true);
        // 服务器不通时重发失败并结束，记录留在本地
        String port = ServerIPMgr.getInstance().getMainport();
        // With main port 1 the server cannot be reached; pausing and resuming the home screen
        // starts a resend that fails.
        ServerIPMgr.getInstance().setMainport("1");
        home.pause().resume();
        // BackSendRPMDataTask's static isdoing flag is read by reflection; false means the failed
        // resend is over, and the cache still holds the report.
        waitFor("the failed resend to end", () -> !(Boolean) ReflectionHelpers.getStaticField(BackSendRPMDataTask.class, "isdoing"));
        assertEquals(1, PGDBService.getNoSendRPMInfo().size());

        ServerIPMgr.getInstance().setMainport(port);
        // With the saved port restored, a second pause and resume sends the cached report.
        home.pause().resume();
        waitFor("the resend", () -> repair("address", "离线地点") != null && PGDBService.getNoSendRPMInfo().isEmpty());
        // 新报修的项目显示项目名称
        RPMSearchListActivity again = openTile(home.get(), 9101, RPMSearchListActivity.class);
        // The three seeded rows plus the resent one; the new row comes first and shows its project
        // name.
        waitRows(again, 4);
        assertEquals("阳光花园", ((RepairManager) list(again).getAdapter().getItem(0)).getItemName());
    }

    @Test
    public void aFailedUploadIsNotSentOn() throws Exception {
        RPMSearchListActivity search = openTile("zhangsan", 9101, RPMSearchListActivity.class);
        waitRows(search, 3);
        search.findViewById(R.id.btn_toinput).performClick();
        RPMInputActivity input = follow(search, RPMInputActivity.class);
        type(input, R.id.address, "照片丢失");
        takePhoto(input);
        network(false);
        input.findViewById(R.id.btn_submit).performClick();
        // 缓存的照片在重发前被删掉，上传必然失败
        assertTrue(new File(PGDBService.getNoSendRPMInfo().get(0).getLocalFilePaths().get(0)).delete());

        // Back online, the resend of the report whose photo is gone fails; it must neither reach
        // the server nor leave the cache, while the online report still goes through.
        network(true);
        search.findViewById(R.id.btn_toinput).performClick();
        final RPMInputActivity next = follow(search, RPMInputActivity.class);
        type(next, R.id.address, "在线地点");
        next.findViewById(R.id.btn_submit).performClick();
        waitFor("the online report", () -> next.isFinishing() && repair("address", "在线地点") != null);
        waitFor("the resend to end", () -> !(Boolean) ReflectionHelpers.getStaticField(BackSendRPMDataTask.class, "isdoing"));
        assertEquals(null, repair("address", "照片丢失"));
        assertEquals(1, PGDBService.getNoSendRPMInfo().size());
    }

    @Test
    public void searchesFiltersEditsAndDeletes() throws Exception {
        // Kept as a controller so the list can be paused while the edit form is in front and
        // resumed afterwards.
        ActivityController<RPMSearchListActivity> ctl = openTileCtl("zhangsan", 9101, RPMSearchListActivity.class);
        final RPMSearchListActivity search = ctl.get();
        waitRows(search, 3);
        // 按类型筛选
        search.findViewById(R.id.con_input).performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((FSpinner) pw.getContentView().findViewById(R.id.typespinner)).setSelectionByValue("0");
        // Type value "0" in the filter popup leaves the single seeded row rpm1.
        pw.getContentView().findViewById(R.id.ok).performClick();
        waitRows(search, 1);

        // 修改：下载已存的两张照片，再提交
        tapRow(search, 0, R.id.to_edit);
        // Pauses the list as the system does when another screen opens; the resume below is what
        // shows the edited row.
        ctl.pause();
        final RPMInputActivity edit = follow(search, RPMInputActivity.class);
        assertEquals("3号楼大堂", ((EditText) edit.findViewById(R.id.address)).getText().toString());
        final HackyViewPager pager = (HackyViewPager) edit.findViewById(R.id.pager);
        // The form fetches the two stored photos in the background; after the edit the record
        // still holds both paths.
        waitFor("the stored photos", () -> pager.getAdapter().getCount() == 2);
        type(edit, R.id.address, "3号楼大堂东侧");
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor("the edit", () -> edit.isFinishing());
        ctl.resume();
        waitFor("the edited row", () -> list(search).getAdapter().getCount() == 1
                && "3号楼大堂东侧".equals(((RepairManager) list(search).getAdapter().getItem(0)).getAddress()));
        Map<String, Object> r = repair("id", "rpm1");
        assertEquals("3号楼大堂东侧", r.get("address"));
        assertEquals(2, String.valueOf(r.get("filePath")).split(";").length);

        // 删除
        search.findViewById(R.id.con_input).performClick();
        pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Cancel then ok in the popup brings back all three rows.
        pw.getContentView().findViewById(R.id.cancel).performClick();
        pw.getContentView().findViewById(R.id.ok).performClick();
        waitRows(search, 3);
        // Unfiltered, row 0 is rpm3; deleting it asks for confirmation and leaves two rows.
        tapRow(search, 0, R.id.to_del);
        confirm();
        waitFor("the delete", () -> repair("id", "rpm3") == null);
        waitRows(search, 2);
    }

    @Test
    public void reportsAnEvent() throws Exception {
        // Tile 9201 lists events; an event is stored in the same RepairManagerInterface table as
        // repairs.
        EventSearchListActivity events = openTile("zhangsan", 9201, EventSearchListActivity.class);
        waitRows(events, 3);
        events.findViewById(R.id.btn_toinput).performClick();
        final EventInputActivity input = follow(events, EventInputActivity.class);
        type(input, R.id.address, "南门岗亭");
        type(input, R.id.remark, "可疑人员徘徊");
        takePhoto(input);
        input.findViewById(R.id.btn_submit).performClick();
        waitFor("the event", () -> input.isFinishing());
        Map<String, Object> r = repair("address", "南门岗亭");
        assertEquals("可疑人员徘徊", r.get("eventDescription"));
        assertTrue(String.valueOf(r.get("filePath")).startsWith("/smgr/rpm/"));
    }

    @Test
    public void anEventReportAfterALeftEditStartsEmptyAndAddsARecord() throws Exception {
        ActivityController<EventSearchListActivity> ctl = openTileCtl("zhangsan", 9201, EventSearchListActivity.class);
        EventSearchListActivity events = ctl.get();
        waitRows(events, 3);
        // The edit form for row 0 (rpm3) is opened and closed without submitting; the next
        // new-event form must start empty.
        tapRow(events, 0, R.id.to_edit);
        ctl.pause();
        follow(events, RPMInputActivity.class).finish();
        ctl.resume();
        events.findViewById(R.id.btn_toinput).performClick();
        final EventInputActivity input = follow(events, EventInputActivity.class);
        assertEquals("", ((EditText) input.findViewById(R.id.address)).getText().toString());
        type(input, R.id.address, "南门岗亭");
        input.findViewById(R.id.btn_submit).performClick();
        waitFor("the event", () -> input.isFinishing());
        // rpm3 keeps its address, and the new event is stored as its own record.
        assertEquals("5号楼电梯", repair("id", "rpm3").get("address"));
        assertNotNull(repair("address", "南门岗亭"));
    }

    @Test
    public void managerFiltersByItemAndDateAndViewsPhotos() throws Exception {
        RPMSearchListActivity search = openTile("lisi", 9101, RPMSearchListActivity.class);
        waitRows(search, 3);
        // This account's list has no bottom buttons.
        assertEquals(View.GONE, search.findViewById(R.id.bottom_btn).getVisibility());
        // 查看图片（rpm1 在最后一行）
        tapRow(search, 2, R.id.to_openimg);
        ImagePagerActivity viewer = follow(search, ImagePagerActivity.class);
        final HackyViewPager pager = (HackyViewPager) viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Viewer pages load in the background; page 0 is found by its tag and counts as loaded
        // once its image has a drawable.
        waitFor("the first photo", () -> pager.findViewWithTag(0) != null
                && ((ImageView) pager.findViewWithTag(0).findViewById(R.id.image)).getDrawable() != null);
        // 项目和日期范围筛选
        search.findViewById(R.id.con_input).performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((FSpinner) pw.getContentView().findViewById(R.id.itemspinner)).setSelectionByValue("item1");
        ((EditText) pw.getContentView().findViewById(R.id.start_date)).setText("2017-10-12");
        pw.getContentView().findViewById(R.id.ok).performClick();
        // Project item1 from 2017-10-12 on leaves two of the three rows.
        waitRows(search, 2);
    }

    @Test
    public void approvesAndRejectsTickedRows() throws Exception {
        RPMAprListActivity apr = openTile("lisi", 9102, RPMAprListActivity.class);
        waitRows(apr, 3);
        // Row 2 is rpm1; ticking it and pressing ok, then confirming, sets auditingState "1" with
        // the approver's id and a fixed remark.
        tick(apr, 2);
        apr.findViewById(R.id.btn_submit_ok).performClick();
        confirm();
        waitFor("the approval", () -> "1".equals(repair("id", "rpm1").get("auditingState")));
        assertEquals("u_lisi", repair("id", "rpm1").get("useridAuditing"));
        assertEquals("通过", repair("id", "rpm1").get("remarkAuditing"));
        // The list reloads after the approval, so row 2 shows the new state.
        waitFor("the reload", () -> ((RepairManager) list(apr).getAdapter().getItem(2)).getAuditingState().equals("1"));
        // Row 0 is rpm3; a rejection stores state "2".
        tick(apr, 0);
        apr.findViewById(R.id.btn_submit_ng).performClick();
        confirm();
        waitFor("the rejection", () -> "2".equals(repair("id", "rpm3").get("auditingState")));
        assertEquals("驳回", repair("id", "rpm3").get("remarkAuditing"));
        waitFor("the reload", () -> ((RepairManager) list(apr).getAdapter().getItem(0)).getAuditingState().equals("2"));
    }

    @Test
    public void confirmsTickedRowsDone() throws Exception {
        RPMCfmListActivity cfm = openTile("lisi", 9103, RPMCfmListActivity.class);
        // Only rpm2 awaits confirmation; once it is confirmed its dealwithState is "1" and the
        // list is empty.
        waitRows(cfm, 1);
        tick(cfm, 0);
        cfm.findViewById(R.id.btn_submit_ok).performClick();
        confirm();
        waitFor("the confirmation", () -> "1".equals(repair("id", "rpm2").get("dealwithState")));
        assertEquals("已处理", repair("id", "rpm2").get("remarkDealwith"));
        waitRows(cfm, 0);
    }

    @Test
    public void editsAnImageWithThePen() throws Exception {
        // The image to edit is a blank 80×60 JPEG in the cache dir; MSG_FLAGS must come back
        // unchanged in the result.
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream f = new FileOutputStream(img)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra("IMAGE_PATH", img.getPath()).putExtra("MSG_FLAGS", "f1");
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class, i).setup().get();
        View canvas = ((android.view.ViewGroup) edit.findViewById(R.id.mapviewarea)).getChildAt(0);
        // edit_view turns the pen on; one stroke, an undo (chexiao) and a second stroke come
        // before saving.
        edit.findViewById(R.id.edit_view).performClick();
        stroke(canvas);
        edit.findViewById(R.id.chexiao).performClick();
        stroke(canvas);
        edit.findViewById(R.id.keep_btn).performClick();
        confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent result = shadowOf(edit).getResultIntent();
        // The saved copy sits beside the original with "1_" before its name, so p.jpg gives
        // 1_p.jpg.
        assertEquals(new File(img.getParent(), "1_p.jpg").getPath(), result.getStringExtra("IMAGE_PATH"));
        assertEquals("f1", result.getStringExtra("MSG_FLAGS"));
        assertTrue(new File(result.getStringExtra("IMAGE_PATH")).length() > 0);
    }

    private static void stroke(View v) {
        // One gesture sharing downTime 0: down at (5,5) at time 0, a move to (40,30) at 10 ms, and
        // up there at 20 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 40, 30, 0));
    }

    private static void tick(Activity act, int row) {
        // The CheckBox sits in a row view the adapter builds fresh, so the tick reaches the
        // adapter only through whatever listener getView attached.
        ListView lv = list(act);
        ((CheckBox) lv.getAdapter().getView(row, null, lv).findViewById(R.id.check)).setChecked(true);
    }
}
