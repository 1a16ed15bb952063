/*
 * Tests patrol tile 2003 against the harness's stub backend. openPatrol stores a route choice for
 * zhangsan, logs in and waits until the three route points are downloaded. Scans are fed through
 * the scanner's activity result, and the test checks what reaches the backend's
 * InspectionManagerInterface table and what stays in the local PGDBService store. Offline and
 * unreachable-server cases go through the same path. lisi's query screen is checked against seeded
 * inspection records, and @After clears the local patrol tables because the local database
 * outlives a test here.
 */
package com.jaltania.smgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jaltania.android.com.widget.GridView.GridBaseModuleInfo;
import com.google.zxing.client.android.CaptureActivity;
import com.jaltania.smgr.activity.ISPCheckActivity;
import com.jaltania.smgr.activity.ISPInputActivity;
import com.jaltania.smgr.activity.MainGridAct;
import com.jaltania.smgr.dataEntry.daoBean.InspectionInterfaceDao;
import com.jaltania.smgr.dataEntry.daoBean.ItemRouteNodeManagerDao;
import com.jaltania.smgr.dbMgr.PGDBService;
import com.jaltania.smgr.popupwindow.IspCheckRoutePointInfoPW;
import com.jaltania.smgr.util.ServerIPMgr;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Patrol (tile 2003): zhangsan walks route1 (大门, 配电房, 地下车库 in that order); lisi queries. */
public class PatrolTest extends AppHarness {

    /** The app's local database outlives a test here: leave no patrol rows to the next one. */
    @After
    public void clearLocalPatrol() {
        // Empties both local tables, so rows left unsent or downloaded in one test cannot show up
        // in the next.
        new InspectionInterfaceDao().clearData();
        new ItemRouteNodeManagerDao().clearData();
    }

    /**
     * Searches the grid for the module with the given id and returns its adapter position, or -1
     * if no module has it.
     */
    private static int tile(GridView grid, int id) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((GridBaseModuleInfo) grid.getAdapter().getItem(i)).getmId() == id) {
                return i;
            }
        }
        return -1;
    }

    private <T extends Activity> T openTile2003(String user, Class<T> type) throws Exception {
        MainGridAct home = loginToHome(user, "123456");
        GridView grid = (GridView) home.findViewById(R.id.de_gridview);
        // the home screen's own calls answer first (their replies go to the screen in front)
        waitFor("the home screen's calls", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            String unread = ((GridBaseModuleInfo) grid.getAdapter().getItem(tile(grid, 9001))).getNumber();
            return (d == null || !d.isShowing()) && unread != null && !unread.isEmpty();
        });
        // Only the position matters to the grid here; the id argument is passed as 0.
        grid.performItemClick(null, tile(grid, 2003), 0);
        return follow(home, type);
    }

    private ISPInputActivity openPatrol() throws Exception {
        // zhangsan has chosen route1 (as the route choice, tile 1003, does)
        Map<String, Object> chosen = new LinkedHashMap<String, Object>();
        chosen.put("id", "route1");
        chosen.put("routeSelect", "1");
        chosen.put("useridSelect", "u_zhangsan");
        // The route-choice record is stored before login, so the patrol screen finds route1 chosen
        // for zhangsan when it loads.
        backend.store().put("ItemRouteManagerInterface", chosen);
        signedIn("u_zhangsan");
        ISPInputActivity isp = openTile2003("zhangsan", ISPInputActivity.class);
        // This toast marks the end of the route download; the three points of route1 must then be
        // stored locally.
        waitFor("the route downloaded", () -> ShadowToast.showedToast("请点击画面开启扫码！"));
        assertEquals(3, PGDBService.geLocalRouteNodeInfo().size());
        return isp;
    }

    /** Taps the picture and returns code from the scanner as the scanner app does. */
    private static void scan(ISPInputActivity isp, String code) {
        isp.findViewById(R.id.toScan).performClick();
        // The scan must go to CaptureActivity for a result. The test then answers as the scanner
        // does, with RESULT_OK and the code in DECODED_CONTENT_KEY.
        Intent intent = shadowOf(isp).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(isp).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("DECODED_CONTENT_KEY", code));
    }

    /** Scans online and waits for the round: sent, then the route downloaded again (its toast). */
    private static void scanAndSend(ISPInputActivity isp, String code) throws Exception {
        // The count is taken before the scan; any new toast afterwards means the send round has
        // finished.
        int toasts = ShadowToast.shownToastCount();
        scan(isp, code);
        waitFor("the send round of " + code, () -> ShadowToast.shownToastCount() > toasts);
    }

    private List<String> sentNodes() {
        List<String> nodes = new ArrayList<String>();
        for (Map<String, Object> rec : backend.store().table("InspectionManagerInterface")) {
            // Each sent record becomes "node/pass", for example "node1/1" for node1 sent on pass
            // 1.
            nodes.add(rec.get("itemInspectionNodeId") + "/" + rec.get("inspectionDistinguish"));
        }
        return nodes;
    }

    private static String myToastText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Reads the message of the latest progress dialog, but only while it is showing; otherwise
        // it returns null.
        TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.zc_progressmsg);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void patrolScansEachPointInTurnAndTheLastOneEndsTheRoute() throws Exception {
        ISPInputActivity isp = openPatrol();
        scanAndSend(isp, "node1");
        scanAndSend(isp, "node2");
        // The last point is scanned without scanAndSend, because ending the route finishes the
        // activity instead of reloading the route.
        scan(isp, "node3");
        waitFor("the end of the route", isp::isFinishing);

        assertTrue(ShadowToast.showedToast("巡逻信息提交成功！本次巡逻结束。"));
        // The three points were sent in route order, each on pass 1.
        assertEquals(Arrays.asList("node1/1", "node2/1", "node3/1"), sentNodes());
        Map<String, Object> sent = backend.store().table("InspectionManagerInterface").get(2);
        assertEquals("u_zhangsan", sent.get("userId"));
        assertEquals("route1", sent.get("itemRouteId"));
        // The third record carries orderCode 3, the position of that point in the route.
        assertEquals("3", sent.get("orderCode"));
        // the route is free to be chosen again, and nothing is left on the device
        assertEquals("0", backend.store().table("ItemRouteManagerInterface").get(0).get("routeSelect"));
        assertEquals(0, PGDBService.getNoSendIspInfo().size());
        assertEquals(0, PGDBService.geLocalRouteNodeInfo().size());
    }

    @Test
    public void unknownDoneAndOutOfOrderPointsShowTheirMessages() throws Exception {
        ISPInputActivity isp = openPatrol();
        // A code that is not on the route is refused with a dialog, and nothing is sent.
        scan(isp, "node9");
        assertEquals("此节点不在你的巡检路线里！", shownMessage());

        // Scanning the third point first raises a prompt naming the first unscanned point.
        scan(isp, "node3");
        assertEquals("第1个节点[大门]还没有巡检！", shownMessage());
        assertEquals(0, sentNodes().size());
        int toasts = ShadowToast.shownToastCount();
        // Confirming the prompt sends the out-of-order point anyway, as the next assertion shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the send round", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(Arrays.asList("node3/1"), sentNodes());

        // Scanning a point that was already sent is refused.
        scan(isp, "node3");
        assertEquals("此节点已经巡检过了！", shownMessage());
    }

    @Test
    public void offlineResultIsKeptAndSentWithTheNextOnlineScan() throws Exception {
        ISPInputActivity isp = openPatrol();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        scan(isp, "node1");
        // Runs the posted main-thread work, so the progress dialog's message is set before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Offline, the same success message is shown, yet nothing reaches the backend and the
        // record stays in the local store.
        assertEquals("巡逻信息提交成功！", myToastText());
        assertEquals(0, sentNodes().size());
        assertEquals("node1", PGDBService.getNoSendIspInfo().get(0).getItemInspectionNodeId());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The next online scan sends the kept node1 record along with node2, and the local store
        // is emptied.
        scanAndSend(isp, "node2");
        assertEquals(Arrays.asList("node1/1", "node2/1"), sentNodes());
        assertEquals(0, PGDBService.getNoSendIspInfo().size());
    }

    @Test
    public void resultStaysOnTheDeviceWhenTheServerCannotBeReached() throws Exception {
        ISPInputActivity isp = openPatrol();
        int closedPort;
        // Binds a free port and closes it at once, so connections to that port are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // Sends the app's server calls to the closed port, so the send fails.
        ServerIPMgr.getInstance().setMainport(String.valueOf(closedPort));
        scan(isp, "node1");
        // the round ends (the progress closes) and the route comes from the device's cache
        waitFor("the failed round", () -> "巡逻信息提交成功！".equals(myToastText()));
        // The failed record is kept locally for a later send.
        assertEquals(1, PGDBService.getNoSendIspInfo().size());
        assertEquals(0, sentNodes().size());
    }

    private void putInspection(String node, String time, String pass) {
        // Records are dated today, so the query screen's default day range covers them.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Map<String, Object> rec = new LinkedHashMap<String, Object>();
        rec.put("itemId", "item1");
        rec.put("itemRouteId", "route1");
        rec.put("itemInspectionNodeId", node);
        rec.put("inspectionDate", today);
        rec.put("dateTime", today + " " + time);
        rec.put("userId", "u_zhangsan");
        rec.put("inspectionDistinguish", pass);
        backend.store().put("InspectionManagerInterface", rec);
    }

    @Test
    public void queryShowsEachRoutePassWithDoneAndMissedPoints() throws Exception {
        putInspection("node1", "08:10:00", "1");
        putInspection("node2", "08:20:00", "1");
        // This pass-2 record at 16:30 falls outside the first shift and must not appear in the
        // results below.
        putInspection("node1", "16:30:00", "2"); // 中班, not in the first shift (08:00-16:00)

        ISPCheckActivity q = openTile2003("lisi", ISPCheckActivity.class);
        // The route download is done once the latest progress dialog has this message and is no
        // longer showing.
        waitFor("the routes of the first shift", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            TextView t = d == null ? null : (TextView) d.findViewById(R.id.zc_progressmsg);
            return t != null && "路线信息下载中...".equals(t.getText().toString()) && !d.isShowing();
        });
        // The start field is filled from the first shift's start time.
        assertEquals("08:00", ((TextView) q.findViewById(R.id.timestart)).getText().toString());
        q.findViewById(R.id.btn_search).performClick();
        LinearLayout rows = (LinearLayout) q.findViewById(R.id.ipsinf_Con);
        waitFor("the records", () -> rows.getChildCount() > 0);

        // The two pass-1 records make up one row for the route pass; the 16:30 record is left out.
        assertEquals(1, rows.getChildCount());
        assertEquals("东区巡逻线_1", ((TextView) rows.getChildAt(0).findViewById(R.id.rname)).getText().toString());
        assertEquals("张三", ((TextView) rows.getChildAt(0).findViewById(R.id.uname)).getText().toString());
        assertEquals("08:10", ((TextView) rows.getChildAt(0).findViewById(R.id.time)).getText().toString());

        rows.getChildAt(0).performClick();
        // The point popup is a private field, so it is read by reflection.
        Field f = ISPCheckActivity.class.getDeclaredField("ispCheckRoutePointInfoPW");
        f.setAccessible(true);
        IspCheckRoutePointInfoPW pw = (IspCheckRoutePointInfoPW) f.get(q);
        assertTrue(pw.isShowing());
        ListView points = (ListView) pw.getContentView().findViewById(R.id.com_listv);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < points.getAdapter().getCount(); i++) {
            ISPCheckActivity.IspInfo p = (ISPCheckActivity.IspInfo) points.getAdapter().getItem(i);
            // Each point is shown as its name, its status and its time; a missed point shows no
            // time.
            shown.add(p.getNodeName() + " " + p.getIspstat() + p.getTime());
        }
        assertEquals(Arrays.asList("大门 已08:10", "配电房 已08:20", "地下车库 未"), shown);
    }

    @Test
    public void queryWithoutTimedShiftsSaysSo() throws Exception {
        // Blanking every shift's dateTime leaves no shift with a time, which makes the query
        // screen show its no-shift message.
        for (Map<String, Object> shift : backend.store().table("ItemTeamMemberShiftManagerInterface")) {
            shift.put("dateTime", "");
        }
        openTile2003("lisi", ISPCheckActivity.class);
        waitFor("the message", () -> ShadowToast.showedToast("没有班次信息"));
    }
}
