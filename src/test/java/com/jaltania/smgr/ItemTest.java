package com.jaltania.smgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.com.widget.GridView.GridBaseModuleInfo;
import com.jaltania.smgr.activity.ITMEditActivity;
import com.jaltania.smgr.activity.ITMListActivity;
import com.jaltania.smgr.activity.MainGridAct;
import com.jaltania.smgr.activity.routeModle.ItemCfgInputActivity;
import com.jaltania.smgr.activity.routeModle.ItemMbSelectActivity;
import com.jaltania.smgr.activity.routeModle.PointMakeActivity;
import com.jaltania.smgr.activity.routeModle.PointSelectActivity;
import com.jaltania.smgr.activity.routeModle.RouteSetActivity;
import com.jaltania.smgr.adapter.treeListView.TreeNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Items: list, edit and add (points, routes, people), item config, route set-up and route choice. */
@Config(shadows = ItemTest.NameGeocoder.class)
public class ItemTest extends AppHarness {

    /** The host's geocoder: knows the addresses of these tests. */
    @Implements(Geocoder.class)
    public static class NameGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address a = new Address(Locale.CHINA);
            if (name.equals("上海市张杨路100号")) {
                a.setLatitude(31.2297);
                a.setLongitude(121.5203);
            } else if (name.equals("南京市北京东路1号")) {
                a.setLatitude(32.0603);
                a.setLongitude(118.7969);
            } else {
                return Collections.emptyList();
            }
            return Collections.singletonList(a);
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void listOpensAnItemWhoseEditIsSaved() throws Exception {
        ITMListActivity list = openItems();
        ListView rows = (ListView) list.findViewById(R.id.com_listv);
        assertEquals("阳光花园", rowText(rows, 0, R.id.item_name));
        assertEquals("金桥大厦", rowText(rows, 1, R.id.item_name));

        rows.performItemClick(null, 0, 0);
        ActivityController<ITMEditActivity> c = followC(list, ITMEditActivity.class);
        final ITMEditActivity edit = c.get();
        waitFor("customers", () -> "钱科长".equals(spinner(edit, R.id.jfnspinner)));
        assertEquals("阳光花园", text(edit, R.id.itemName));
        assertEquals("上海市/上海市/浦东新区", spinner(edit, R.id.sfspinner) + "/" + spinner(edit, R.id.cityspinner) + "/" + spinner(edit, R.id.quxspinner));
        assertEquals("张杨路100号", text(edit, R.id.itmaddress));
        assertEquals("12:00", text(edit, R.id.bwtimestart));
        assertEquals("李四", text(edit, R.id.gjrname));
        assertEquals(3, ((LinearLayout) edit.findViewById(R.id.checkRouteCon)).getChildCount());

        // a point in a route stays; a new one can be added and dropped again
        edit.findViewById(R.id.btn_addpoint).performClick();
        PointMakeActivity points = follow(edit, PointMakeActivity.class);
        ListView pl = (ListView) points.findViewById(R.id.com_listv);
        assertEquals(4, pl.getAdapter().getCount());
        rowView(pl, 0).findViewById(R.id.btn_del).performClick();
        idle();
        assertEquals("此节点已被设置到巡逻路线中，请先到路线中将其删除！", shownMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        addPoint(points, "西门");
        rowView(pl, 0).findViewById(R.id.btn_del).performClick();
        assertEquals(4, pl.getAdapter().getCount());
        points.findViewById(R.id.btn_bkedit).performClick();
        c.pause().resume();

        ((EditText) edit.findViewById(R.id.itemName)).setText("阳光花园二期");
        submit(edit);
        Map<String, Object> item = backend.store().table("ItemManagerInterface").get(0);
        assertEquals("阳光花园二期", item.get("names"));
        assertEquals("31.2297", item.get("latitude"));
        assertEquals("上海市/上海市/浦东新区/张杨路100号", item.get("address"));
        assertEquals(3, select("ItemTeamMemberShiftManagerInterface", "itemId", "item1").size());
        assertEquals("cm2", select(select("ItemUserManagerInterface", "itemId", "item1"), "userType", "4").get(0).get("userid"));
        List<Map<String, Object>> r1 = select("ItemRouteNodeManagerInterface", "itemRouteId", "route1");
        assertEquals(3, r1.size());
        assertEquals("1", select("ItemRouteManagerInterface", "id", "route1").get(0).get("routeSet"));
    }

    @Test
    public void addedItemHasItsPointsRouteAndPeople() throws Exception {
        // an item opened first leaves nothing behind for the new one
        ITMListActivity list = openItems();
        ((ListView) list.findViewById(R.id.com_listv)).performItemClick(null, 0, 0);
        final ITMEditActivity old = followC(list, ITMEditActivity.class).get();
        waitFor("customers", () -> "钱科长".equals(spinner(old, R.id.jfnspinner)));
        old.finish();

        list.findViewById(R.id.btn_toedit).performClick();
        ActivityController<ITMEditActivity> c = followC(list, ITMEditActivity.class);
        final ITMEditActivity edit = c.get();
        waitFor("customers", () -> "赵主任".equals(spinner(edit, R.id.jfnspinner)));
        assertEquals("", text(edit, R.id.gjrname));

        edit.findViewById(R.id.btn_addpoint).performClick();
        PointMakeActivity points = follow(edit, PointMakeActivity.class);
        assertEquals(0, ((ListView) points.findViewById(R.id.com_listv)).getAdapter().getCount());
        addPoint(points, "大门");
        addPoint(points, "大门");
        assertEquals("节点名称已存在，请重新输入！", shownMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        addPoint(points, "花园");
        points.findViewById(R.id.btn_bkedit).performClick();

        edit.findViewById(R.id.btn_addline).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("全线");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        LinearLayout routes = (LinearLayout) edit.findViewById(R.id.checkRouteCon);
        assertEquals(1, routes.getChildCount());
        routes.getChildAt(0).findViewById(R.id.btn_setpoint).performClick();
        PointSelectActivity sel = follow(edit, PointSelectActivity.class);
        ListView wait = (ListView) sel.findViewById(R.id.wait_listv);
        ListView chosen = (ListView) sel.findViewById(R.id.seleted_listv);
        assertEquals("花园", rowText(wait, 0, R.id.point_name));
        rowView(wait, 0).findViewById(R.id.btn_sel).performClick();
        idle();
        rowView(wait, 0).findViewById(R.id.btn_sel).performClick();
        idle();
        assertEquals(0, wait.getAdapter().getCount());
        rowView(chosen, 0).findViewById(R.id.btn_down).performClick();
        assertEquals("大门", rowText(chosen, 0, R.id.point_name));
        sel.findViewById(R.id.btn_bkedit).performClick();

        // follower: a single pick of someone free; members: ticked with the photo mark
        edit.findViewById(R.id.gjrname).performClick();
        ItemMbSelectActivity tree = pickPeople(edit, "周主管", "孙经理");
        tree.findViewById(R.id.btn_submit).performClick();
        edit.findViewById(R.id.btn_selmb).performClick();
        tree = pickPeople(edit, "郑队员");
        ListView tl = (ListView) tree.findViewById(R.id.com_listv);
        rowView(tl, rowOf(tl, "郑队员")).findViewById(R.id.id_ismagep).performClick();
        assertEquals(View.GONE, rowView(tl, rowOf(tl, "张三")).findViewById(R.id.id_treenode_check).getVisibility());
        tree.findViewById(R.id.btn_submit).performClick();
        c.pause().resume();
        assertEquals("孙经理", text(edit, R.id.gjrname));

        ((FSpinner) edit.findViewById(R.id.sfspinner)).setSelectionByValue("江苏省");
        ((FSpinner) edit.findViewById(R.id.cityspinner)).setSelectionByValue("南京市");
        assertEquals("玄武区", spinner(edit, R.id.quxspinner));
        fill(edit, "北京东路1号");
        submit(edit);

        Map<String, Object> item = select("ItemManagerInterface", "names", "新项目").get(0);
        String id = (String) item.get("id");
        assertFalse(id.isEmpty());
        assertEquals("江苏省/南京市/玄武区/北京东路1号", item.get("address"));
        assertEquals("32.0603", item.get("latitude"));
        List<Map<String, Object>> users = select("ItemUserManagerInterface", "itemId", id);
        assertEquals("u_rm1", select(users, "userType", "1").get(0).get("userid"));
        assertEquals("2", select(users, "userType", "3").get(0).get("imagePost"));
        assertEquals("郑队员", select(users, "userType", "3").get(0).get("userName"));
        assertEquals("cm1", select(users, "userType", "4").get(0).get("userid"));
        assertEquals(2, select("ItemInspectionNodeManagerInterface", "itemId", id).size());
        Map<String, Object> route = select("ItemRouteManagerInterface", "itemId", id).get(0);
        assertEquals("全线", route.get("routeName"));
        List<Map<String, Object>> nodes = select("ItemRouteNodeManagerInterface", "itemRouteId", route.get("id"));
        assertEquals("大门", select(nodes, "orderCode", "1").get(0).get("itemInspectionNodeName"));
        assertEquals("花园", select(nodes, "orderCode", "2").get(0).get("itemInspectionNodeName"));
        assertEquals(1, select("ItemTeamMemberShiftManagerInterface", "itemId", id).size());
    }

    @Test
    public void itemConfigLoadsAndSaves() throws Exception {
        ITMListActivity list = openItems();
        rowView((ListView) list.findViewById(R.id.com_listv), 0).findViewById(R.id.btn_toconfig).performClick();
        final ItemCfgInputActivity cfg = follow(list, ItemCfgInputActivity.class);
        waitFor("config", () -> "300".equals(text(cfg, R.id.allowanceForeman)));
        assertEquals("十月起执行", text(cfg, R.id.remark));
        ((EditText) cfg.findViewById(R.id.ricePaste)).setText("20");
        cfg.findViewById(R.id.btn_submit).performClick();
        waitFor("saved", () -> cfg.isFinishing());
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> all = backend.store().table("ItemConfigInterface");
        assertEquals(1, all.size());
        assertEquals("20", all.get(0).get("ricePaste"));
        assertEquals("300", all.get(0).get("allowanceForeman"));
    }

    @Test
    public void routeSetMarksTheRoutesToPatrol() throws Exception {
        final RouteSetActivity set = openTile(loginToHome("lisi", "123456"), 2001, RouteSetActivity.class);
        final ListView rows = (ListView) set.findViewById(R.id.data_listv);
        waitFor("routes", () -> rows.getAdapter().getCount() == 3);
        assertTrue(((CheckBox) rowView(rows, 0).findViewById(R.id.btn_check)).isChecked());
        assertFalse(((CheckBox) rowView(rows, 2).findViewById(R.id.btn_check)).isChecked());
        rowView(rows, 1).findViewById(R.id.btn_check).performClick();
        rowView(rows, 2).findViewById(R.id.btn_check).performClick();
        set.findViewById(R.id.btn_submit).performClick();
        waitFor("saved", () -> set.isFinishing());
        assertEquals("数据提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", select("ItemRouteManagerInterface", "id", "route1").get(0).get("routeSet"));
        assertEquals("0", select("ItemRouteManagerInterface", "id", "route2").get(0).get("routeSet"));
        assertEquals("1", select("ItemRouteManagerInterface", "id", "route3").get(0).get("routeSet"));
    }

    @Test
    public void routeChoiceTakesOneSetRouteOnce() throws Exception {
        signedIn("u_zhangsan");
        MainGridAct home = loginToHome("zhangsan", "123456");
        final RouteSetActivity sel = openTile(home, 1003, RouteSetActivity.class);
        final ListView rows = (ListView) sel.findViewById(R.id.data_listv);
        waitFor("routes", () -> rows.getAdapter().getCount() == 2);
        sel.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择路线！", shownMessage());
        rowView(rows, 0).findViewById(R.id.btn_check).performClick();
        rowView(rows, 1).findViewById(R.id.btn_check).performClick();
        assertFalse(((CheckBox) rowView(rows, 0).findViewById(R.id.btn_check)).isChecked());
        sel.findViewById(R.id.btn_submit).performClick();
        assertEquals("确定要选择[西区巡逻线]?", shownMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("chosen", () -> sel.isFinishing());
        Map<String, Object> r2 = select("ItemRouteManagerInterface", "id", "route2").get(0);
        assertEquals("1", r2.get("routeSelect"));
        assertEquals("u_zhangsan", r2.get("useridSelect"));

        final RouteSetActivity again = openTile(home, 1003, RouteSetActivity.class);
        waitFor("refusal", () -> shownMessage() != null);
        assertEquals("已经选择了巡逻路线[西区巡逻线]，不可以再次选择！", shownMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(again.isFinishing());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void requiredFieldsAndShiftsShowTheirMessages() throws Exception {
        ITMListActivity list = openItems();
        list.findViewById(R.id.btn_toedit).performClick();
        ActivityController<ITMEditActivity> c = followC(list, ITMEditActivity.class);
        final ITMEditActivity edit = c.get();
        waitFor("customers", () -> !"".equals(spinner(edit, R.id.jfnspinner)));
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择跟进人！", shownMessage());

        edit.findViewById(R.id.gjrname).performClick();
        pickPeople(edit, "孙经理").findViewById(R.id.btn_submit).performClick();
        c.pause().resume();
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入项目名称！", shownMessage());
        fill(edit, "北京东路1号");
        ((EditText) edit.findViewById(R.id.awtimestart)).setText("");
        ((EditText) edit.findViewById(R.id.awtimeend)).setText("");
        ((EditText) edit.findViewById(R.id.astep)).setText("");
        ((EditText) edit.findViewById(R.id.apeponu)).setText("");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("请至少输入一个班次信息！", shownMessage());
        ((EditText) edit.findViewById(R.id.cwtimestart)).setText("20:00");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入完整的班次信息！", shownMessage());
        assertEquals(2, backend.store().table("ItemManagerInterface").size());
    }

    @Test
    public void administratorsAreAllTopOfTheTree() throws Exception {
        ITMListActivity list = openItems();
        list.findViewById(R.id.btn_toedit).performClick();
        final ITMEditActivity edit = followC(list, ITMEditActivity.class).get();
        waitFor("customers", () -> !"".equals(spinner(edit, R.id.jfnspinner)));
        edit.findViewById(R.id.zhgsname).performClick();
        final ItemMbSelectActivity tree = follow(edit, ItemMbSelectActivity.class);
        final ListView tl = (ListView) tree.findViewById(R.id.com_listv);
        waitFor("people", () -> tl.getAdapter() != null);
        assertEquals(0, ((TreeNode) tl.getAdapter().getItem(rowOf(tl, "赵总"))).getLevel());
        assertEquals(1, ((TreeNode) tl.getAdapter().getItem(rowOf(tl, "王总"))).getChildren().size());
    }

    // ------------------------------------------------------------------ helpers

    private ITMListActivity openItems() throws Exception {
        final ITMListActivity list = openTile(loginToHome("lisi", "123456"), 6001, ITMListActivity.class);
        waitFor("items", () -> ((ListView) list.findViewById(R.id.com_listv)).getAdapter().getCount() == 2);
        return list;
    }


    /** Waits for what from started (the app starts some screens after a reply) and starts it. */
    private static <T extends Activity> ActivityController<T> followC(final Activity from, Class<T> type) throws Exception {
        waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Opens the people tree, expands to each name and ticks it. */
    private static ItemMbSelectActivity pickPeople(Activity edit, String... names) throws Exception {
        final ItemMbSelectActivity tree = follow(edit, ItemMbSelectActivity.class);
        final ListView tl = (ListView) tree.findViewById(R.id.com_listv);
        waitFor("people", () -> tl.getAdapter() != null);
        for (String path : new String[] { "业务一部", "李四", "孙经理", "周主管" }) {
            tl.performItemClick(null, rowOf(tl, path), 0);
        }
        for (String n : names) {
            rowView(tl, rowOf(tl, n)).findViewById(R.id.id_treenode_check).performClick();
        }
        return tree;
    }

    private static int rowOf(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(((TreeNode) lv.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void addPoint(PointMakeActivity points, String name) {
        ((EditText) points.findViewById(R.id.pointname)).setText(name);
        points.findViewById(R.id.btn_addok).performClick();
        idle();
    }

    /** Fills the 7 required fields and shift 1 as a user would. */
    private static void fill(ITMEditActivity edit, String address) {
        String[][] values = { { "itemName", "新项目" }, { "htstartdate", "2018-01-01" }, { "htenddate", "2018-12-31" },
                { "itmaddress", address }, { "wtimestart", "08:00" }, { "wtimeend", "17:00" }, { "msgalermstep", "30" },
                { "awtimestart", "08:00" }, { "awtimeend", "20:00" }, { "astep", "2" }, { "apeponu", "3" } };
        for (String[] v : values) {
            ((EditText) edit.findViewById(edit.getResources().getIdentifier(v[0], "id", edit.getPackageName()))).setText(v[1]);
        }
    }

    /** Submits (geocoding first) and waits for the toast and the close. */
    private static void submit(final ITMEditActivity edit) throws Exception {
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor("submitted", () -> edit.isFinishing() || shownMessage() != null);
        assertNull(shownMessage());
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
    }

    private List<Map<String, Object>> select(String table, String key, Object value) {
        return select(backend.store().table(table), key, value);
    }

    private static List<Map<String, Object>> select(List<Map<String, Object>> rows, String key, Object value) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : rows) {
            if (value.equals(r.get(key))) {
                found.add(r);
            }
        }
        return found;
    }

    private static View rowView(ListView lv, int pos) {
        return lv.getAdapter().getView(pos, null, lv);
    }

    private static String rowText(ListView lv, int pos, int id) {
        return ((TextView) rowView(lv, pos).findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String spinner(Activity a, int id) {
        return ((FSpinner) a.findViewById(id)).getSelectedVaule();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
