/*
 * Checks the framework's screen bases, two input widgets and the image upload task by running
 * small caller subclasses of them under Robolectric, on top of the per-test backend that
 * AppHarness starts. Each test builds a screen with setup(), drives it by taps, handler messages
 * or key events, then idles the main looper before it reads back colours, visibility, dialogs,
 * toasts or recorded messages. The @Config shadow lets the real TabActivity keep the TabHost from
 * its layout, which the activity tab test relies on. The upload test waits for the task's final
 * message with waitFor and reads the stored image back over HTTP.
 */
package com.jaltania.smgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cn.jaltania.android.com.widget.FilterCheckSpinner;
import com.cn.jaltania.android.com.widget.MyFloatNumberKeyListener;
import com.cn.jaltania.android.core.BaseControlActivity;
import com.cn.jaltania.android.core.BaseDlgActivity;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.cn.jaltania.android.core.tabFrame.BaseFragment;
import com.cn.jaltania.android.core.tabFrame.BaseTabAct;
import com.cn.jaltania.android.core.tabFrame.BaseTabFragmentMainAct;
import com.cn.jaltania.android.core.tabFrame.TabFragmentInfo;
import com.cn.jaltania.android.core.tabFrame.TabMainViewPager;
import com.cn.jaltania.android.core.tabFrame.TabModuleInfo;
import com.jaltania.smgr.service.UpdataImgsTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/** The framework's screen bases (tab frames, ComBaseActivity and kin), its widgets and the image upload task, as callers use them. */
@Config(shadows = CoreScreensTest.RealTabActivity.class)
public class CoreScreensTest extends AppHarness {

    /** A caller's tab page. */
    public static class Page extends BaseFragment {
        /**
         * Counts calls to setViewsShow; the switch test only needs it above zero once the second
         * tab is chosen.
         */
        int shown;

        @Override protected void OnReceiveHandlerMsg(Message msg) { }
        /**
         * zc_toast is used because it has a TextView with id message, which findViews fills with
         * the class's simple name.
         */
        @Override protected int getLayoutId() { return R.layout.zc_toast; }

        @Override
        protected void findViews() {
            ((TextView) mView.findViewById(R.id.message)).setText(getClass().getSimpleName());
        }
        @Override protected void setViews() { }

        @Override
        protected void setViewsShow() {
            shown++;
        }
        @Override protected void getParentParas() { }
        @Override protected void getShowData() { }
        @Override protected BaseViewDataMgr getViewDataMgr() { return null; }

        /**
         * These return the base's mContext and mHandler fields as they stand.
         */
        public android.content.Context getParentContext() { return mContext; }

        public Handler getParentHander() { return mHandler; }
    }

    /** A caller's screen of fragment tabs. */
    public static class TabFragAct extends BaseTabFragmentMainAct {
        /**
         * The pages are made in field initialisers so that the test can reach them as act.first
         * and act.second; getTabModuleInfos hands these same instances to the frame.
         */
        final Page first = new Page();
        final Page second = new Page();

        @Override protected void initTabParams() { }

        @Override
        protected ArrayList<TabFragmentInfo> getTabModuleInfos() {
            // List order fixes the tab indexes that the test uses: tag "a" is index 0 and tag "b"
            // is index 1.
            return new ArrayList<TabFragmentInfo>(Arrays.asList(
                    new TabFragmentInfo("a", "首页", R.drawable.m_notice, R.drawable.m_check, first),
                    new TabFragmentInfo("b", "我的", R.drawable.m_sign_in, R.drawable.m_sign_out, second)));
        }
        @Override protected void setCustomerSet(boolean flag, View tabView) { }
        @Override protected void OnReceiveHandlerMsg(Message msg) { }
        @Override protected void getParentParas() { }
        @Override protected BaseViewDataMgr getViewDataMgr() { return null; }
        @Override protected void setViews() { }
        @Override protected void setViewsShow() { }
        @Override protected void getShowData() { }
    }

    private static TextView tabName(TabFragmentInfo tab) {
        return (TextView) tab.getTabView().findViewById(R.id.mTabName);
    }

    @Test
    public void fragmentTabFrameShowsItsTabsAndSwitches() {
        // setup() runs create, start and resume, so the tab bar and the pager exist before the
        // asserts.
        TabFragAct act = Robolectric.buildActivity(TabFragAct.class).setup().get();
        LinearLayout bar = (LinearLayout) act.findViewById(R.id.zc_tab_item_con);
        // The bar holds one view per TabFragmentInfo, which makes two here.
        assertEquals(2, bar.getChildCount());
        TabMainViewPager pager = (TabMainViewPager) act.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(act.first.isAdded());
        assertEquals(Color.WHITE, tabName(act.getTabFragmentInfoByIndex(0)).getCurrentTextColor());
        assertEquals(View.VISIBLE, act.getTabFragmentInfoByIndex(0).getTabView().findViewById(R.id.mTabImg).getVisibility());

        // The click is handled through the main looper, so idle() must run before the pager index
        // and the shown fragment are checked.
        act.getTabFragmentInfoByTabTag("b").getTabView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertSame(act.second, act.getSelectedFragment());
        assertTrue(act.second.shown > 0);
        assertEquals(Color.WHITE, tabName(act.getTabFragmentInfoByIndex(1)).getCurrentTextColor());
        assertEquals(Color.BLACK, tabName(act.getTabFragmentInfoByIndex(0)).getCurrentTextColor());
    }

    /** A page of a BaseTabAct. */
    public static class TabPage extends Activity {
    }

    public static class TabAct extends BaseTabAct {
        @Override protected int getLayoutRId() { return R.layout.zc_tabs_frame_base; }

        @Override
        protected ArrayList<TabModuleInfo> getTabModuleInfos() {
            HashMap<String, Object> para = new HashMap<String, Object>();
            para.put("kind", "memo");
            return new ArrayList<TabModuleInfo>(Arrays.asList(
                    new TabModuleInfo("a", "首页", R.drawable.m_notice, R.drawable.m_check, TabPage.class, para),
                    new TabModuleInfo("b", "我的", R.drawable.m_sign_in, R.drawable.m_sign_out, TabPage.class)));
        }
        @Override protected void setCustemView() { }
    }

    /** Robolectric's TabActivity shadow hands out a detached TabHost; this one lets the real TabActivity use the layout's. */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    /**
     * Reads the tab_name TextView from the indicator view of the tab spec with this tag.
     */
    private static TextView indicatorName(TabHost host, String tag) {
        return (TextView) shadowOf(shadowOf(host).getSpecByTag(tag)).getIndicatorAsView().findViewById(R.id.tab_name);
    }

    @Test
    public void activityTabFrameShowsItsTabsAndSwitches() {
        TabAct act = Robolectric.buildActivity(TabAct.class).setup().get();
        TabHost host = act.getTabHost();
        assertSame(act.findViewById(android.R.id.tabhost), host);
        assertEquals("a", host.getCurrentTabTag());
        // Each tab's content is an intent that targets TabPage, not a view.
        Intent page = shadowOf(shadowOf(host).getSpecByTag("a")).getContentAsIntent();
        assertEquals(TabPage.class.getName(), page.getComponent().getClassName());
        assertEquals("memo", page.getStringExtra("kind"));
        // Unlike the fragment frame, this frame paints the current tab's name red and the others
        // black.
        assertEquals(Color.RED, indicatorName(host, "a").getCurrentTextColor());
        assertEquals(Color.BLACK, indicatorName(host, "b").getCurrentTextColor());

        // Setting the current tab by tag is enough to recolour both indicators. No looper idle is
        // needed before the checks.
        host.setCurrentTabByTag("b"); // as a tap on the second tab
        assertEquals(Color.RED, indicatorName(host, "b").getCurrentTextColor());
        assertEquals(Color.BLACK, indicatorName(host, "a").getCurrentTextColor());
    }

    /** A caller's screen on BaseControlActivity (and so ComBaseActivity); records the messages it gets. */
    public static class ControlAct extends BaseControlActivity {
        /**
         * Holds copies made with Message.obtain(msg), because the looper recycles the original
         * message once it has been dispatched.
         */
        final List<Message> got = new ArrayList<Message>();

        Button[] buttons() {
            // b_winLift and b_winRight are the base's button fields. findViews fills them before
            // the base applies getWinControl.
            return new Button[] {b_winLift, b_winRight};
        }

        boolean progressShowing() {
            return dlg_progressDialog != null && dlg_progressDialog.isShowing();
        }
        @Override public void rightButtonOnClickEvent() { }
        @Override public void leftButtonOnClickEvent() { }

        @Override
        public HashMap<String, String> getWinControl() {
            // Only the left key is given, with a drawable id as text. The test expects the left
            // button visible and the right one GONE, so a button without an entry stays hidden.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(BUTTON_LETF_KEY, String.valueOf(R.drawable.zc_error));
            return map;
        }

        @Override
        protected void OnReceiveHandlerMsg(Message msg) {
            got.add(Message.obtain(msg));
            // The super call lets ComBaseActivity still act on the progress, error and toast
            // messages after the copy is recorded.
            super.OnReceiveHandlerMsg(msg);
        }
        @Override protected void getParentParas() { }
        @Override protected int getLayoutId() { return R.layout.zc_tab_gridv_item; }

        @Override
        protected void findViews() {
            // zc_tab_gridv_item is used for its tab_name view. Both buttons are added to that
            // view's parent so that they sit in the layout.
            ViewGroup root = (ViewGroup) findViewById(R.id.tab_name).getParent();
            b_winLift = new Button(this);
            b_winRight = new Button(this);
            root.addView(b_winLift);
            root.addView(b_winRight);
        }
        @Override protected BaseViewDataMgr getViewDataMgr() { return null; }
        @Override protected void setViews() { }
        @Override protected void setViewsShow() { }
        @Override protected void getShowData() { }
    }

    @Test
    public void comBaseActivityMessagesShowProgressErrorAndToast() {
        ControlAct act = Robolectric.buildActivity(ControlAct.class).setup().get();
        assertEquals(View.VISIBLE, act.buttons()[0].getVisibility());
        assertEquals(View.GONE, act.buttons()[1].getVisibility());

        // Each sendMsg only posts to the handler, so idle() runs before every check of the dialog.
        act.sendMsg(ControlAct.MSG_TYPE_SHOW_PROG_DLG, "加载中");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.progressShowing());
        act.sendMsg(ControlAct.MSG_TYPE_CLOSE_PROG_DLG);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(act.progressShowing());

        // Both messages are queued before one idle(). Afterwards the progress dialog is closed and
        // the error alert shows, so handling the error message also closes the progress.
        act.sendMsg(ControlAct.MSG_TYPE_SHOW_PROG_DLG_NORETURN, "保存中");
        act.sendMsg(ControlAct.MSG_TYPE_SHOW_ERROR_DLG, "保存失败");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(act.progressShowing());
        assertEquals("保存失败", shownMessage());

        act.sendMsg(ControlAct.MSG_TOAST, "已保存");
        shadowOf(Looper.getMainLooper()).idle();
        // The toast uses a custom view whose message TextView holds the text.
        assertEquals("已保存", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
    }

    public static class DlgAct extends BaseDlgActivity {
        @Override protected String getTitleName() { return "选择"; }
        @Override protected int getTitleIconSrc() { return R.drawable.zc_error; }
        @Override protected void OnReceiveHandlerMsg(Message msg) { }
        @Override protected void getParentParas() { }
        @Override protected int getLayoutId() { return R.layout.zc_dlg_title; }
        @Override protected void findViews() { }
        @Override protected BaseViewDataMgr getViewDataMgr() { return null; }
        @Override protected void setViews() { }
        @Override protected void setViewsShow() { }
        @Override protected void getShowData() { }
    }

    @Test
    public void dialogActivityTitlesItselfAndWidgetsFilterInput() {
        DlgAct dlg = Robolectric.buildActivity(DlgAct.class).setup().get();
        TextView title = (TextView) dlg.findViewById(R.id.dlg_title);
        // The title comes from getTitleName, and the icon from getTitleIconSrc is set as the
        // ImageView's background.
        assertEquals("选择", title.getText().toString());
        assertNotNull(((ImageView) dlg.findViewById(R.id.dlg_icon)).getBackground());

        EditText number = new EditText(dlg);
        number.setKeyListener(new MyFloatNumberKeyListener());
        // Each key is sent as a down and an up event. The listener drops KEYCODE_A and keeps the
        // digits and the period, which gives "1.5".
        for (int key : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("1.5", number.getText().toString());

        // FilterCheckSpinner: the first item is picked at once, the dialog adds more
        FilterCheckSpinner spinner = new FilterCheckSpinner(dlg);
        // This is a one-slot array so that the anonymous listener can store the picked items.
        final List<?>[] picked = new List<?>[1];
        spinner.setOnItemsSelectedResultListener(new FilterCheckSpinner.OnItemsSelectedResultListener() {
            public void onItemsSelected(List items) {
                picked[0] = new ArrayList<Object>(items);
            }
        });
        // Setting the data already picks the first item, "甲", and shows it before any dialog
        // opens.
        spinner.setDataList(new ArrayList<String>(Arrays.asList("甲", "乙", "丙")));
        assertEquals("甲", spinner.getText().toString());
        spinner.performClick();
        // The latest dialog is the pick list that performClick opened.
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        ListView list = (ListView) shown.findViewById(R.id.data_lv);
        // populateItems makes the ListView build its child views without a layout pass, which
        // getChildAt needs.
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());
        // Clicking position 2 adds "丙" to the "甲" that is already picked. Submit then closes the
        // dialog, joins the picks with ";" and passes the same list to the listener.
        list.performItemClick(list.getChildAt(2), 2, 2);
        shown.findViewById(R.id.btn_submit).performClick();
        assertFalse(shown.isShowing());
        assertEquals("甲;丙", spinner.getText().toString());
        assertEquals(Arrays.asList("甲", "丙"), picked[0]);
    }

    @Test
    public void updataImgsTaskUploadsEachImageAndReportsFailures() throws Exception {
        final ControlAct act = Robolectric.buildActivity(ControlAct.class).setup().get();
        File dir = Files.createTempDirectory("imgs").toFile();
        File img = new File(dir, "a.jpg");
        Files.write(img.toPath(), "jpeg bytes".getBytes("UTF-8"));
        // One file exists and one never does, so exactly one upload should fail.
        ArrayList<String> files = new ArrayList<String>(Arrays.asList(img.getPath(), new File(dir, "gone.jpg").getPath()));
        new UpdataImgsTask(act).startSendReport(files, "zhangsan");
        waitFor("upload report", new Callable<Boolean>() {
            // Waits until the last recorded message has what 200004, which the next lines read as
            // the task's final report.
            public Boolean call() { return !act.got.isEmpty() && act.got.get(act.got.size() - 1).what == 200004; }
        });
        Message end = act.got.get(act.got.size() - 1);
        assertEquals(1, end.arg1); // one image failed
        List<?> urls = (List<?>) end.obj;
        // obj is the list of URLs of the uploaded images: one here, because only a.jpg exists.
        assertEquals(1, urls.size());
        // The task empties the list it was given.
        assertTrue(files.isEmpty());
        // Fetches the upload back from its URL and compares the bytes with what was written. The
        // 64-byte buffer is larger than the ten bytes of content.
        InputStream in = new URL(urls.get(0).toString()).openStream();
        byte[] back = new byte[64];
        int n = in.read(back);
        in.close();
        assertEquals("jpeg bytes", new String(back, 0, n, "UTF-8"));
    }
}
