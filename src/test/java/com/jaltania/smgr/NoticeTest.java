/*
 * Drives the home grid's notice tile, the personal-info button and the change-password screen
 * against the harness's stub backend, with Robolectric controllers. Every notice test logs
 * zhangsan in through home() and opens the notice list from the tile. It taps a row, and
 * backToList waits for the read mark and the list reload, so no request is left running when the
 * test ends. The homeCtl and listCtl controllers are kept so a test can pause and resume those
 * screens, which makes them reload. Messages are read from toasts, or from the latest alert dialog
 * through shownMessage.
 */
package com.jaltania.smgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jaltania.android.com.widget.GridView.GridBaseModuleInfo;
import com.jaltania.smgr.activity.ChangePwdActivity;
import com.jaltania.smgr.activity.LoginActivity;
import com.jaltania.smgr.activity.MainGridAct;
import com.jaltania.smgr.activity.NoticeDetailActivity;
import com.jaltania.smgr.activity.NoticeListActivity;
import com.jaltania.smgr.activity.SelfInfoActivity;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.util.PreferUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Notices (tile 9001), the personal account (riget_btn) and the password change (login's forget_psw). */
public class NoticeTest extends AppHarness {

    /**
     * Set by home() and used by noticeTile() and by the tests that resume the home grid; it is
     * null until home() runs.
     */
    private ActivityController<MainGridAct> homeCtl;
    /**
     * Set by openNotice(); backToList() depends on it being set.
     */
    private ActivityController<NoticeListActivity> listCtl;

    /** Logs in as zhangsan (signed in today; two notices, both unread) and waits for the home grid's badge. */
    private MainGridAct home() throws Exception {
        signedIn("u_zhangsan");
        // submitLogin returns the intent that login would start, and the home activity is built
        // from it; setup() carries it through create, start and resume.
        homeCtl = Robolectric.buildActivity(MainGridAct.class, submitLogin(openLogin().get(), "zhangsan", "123456")).setup();
        signInChecked(homeCtl.get());
        waitForBadge("2");
        return homeCtl.get();
    }

    /** The home grid's notice tile (9001). */
    private GridBaseModuleInfo noticeTile() {
        GridView grid = (GridView) homeCtl.get().findViewById(R.id.de_gridview);
        // Assumes the notice tile sits at adapter position 4; openNotice asserts its id is 9001,
        // so a reordered grid fails early.
        return (GridBaseModuleInfo) grid.getAdapter().getItem(4);
    }

    private void waitForBadge(final String n) throws Exception {
        // The badge count arrives after the home screen's calls answer, so the test polls until
        // the tile's number equals n.
        waitFor("badge " + n, () -> n.equals(noticeTile().getNumber()));
    }

    /** Opens the notice list from tile 9001 and taps the given row. */
    private NoticeDetailActivity openNotice(int row) throws Exception {
        MainGridAct home = home();
        assertEquals(9001, noticeTile().getmId());
        ((GridView) home.findViewById(R.id.de_gridview)).performItemClick(null, 4, 4);
        // Robolectric records the started intent instead of launching it, so the list activity is
        // built from that intent by hand.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("the notice tile opened nothing", next);
        listCtl = Robolectric.buildActivity(NoticeListActivity.class, next).setup();
        final ListView lv = (ListView) listCtl.get().findViewById(R.id.com_listv);
        // Row 1 is checked by its title, which pins which notice each row index opens: row 0 has
        // the attachment and row 1 has none.
        waitFor("notice list", () -> lv.getAdapter().getCount() == 2);
        assertEquals("消防演练", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.apr_name)).getText().toString());
        lv.performItemClick(null, row, row);
        return follow(listCtl.get(), NoticeDetailActivity.class);
    }

    /** Back from the detail to the list, which reloads (by then the read mark has been answered). */
    private void backToList() throws Exception {
        // The list must not reload before the server has stored the read mark, or the reload could
        // still count the notice as unread.
        waitFor("read mark", () -> backend.store().table("NoticeRead").size() == 1);
        // Pausing and resuming the list is what makes it load again.
        listCtl.pause().resume();
        // The reload is taken as finished once StartDataMgr's current notice has been cleared back
        // to null.
        waitFor("list reload", () -> StartDataMgr.getInstance().getCurrNtm() == null);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void readingANoticeMarksItReadAndTheBadgeDrops() throws Exception {
        NoticeDetailActivity detail = openNotice(1);
        assertEquals("消防演练", text(detail, R.id.no_title));
        assertEquals("本周五下午三点进行消防演练，全体人员参加。", text(detail, R.id.no_content));
        // This notice has no attachment, so its attachment row stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.filel).getVisibility());
        backToList();
        // Exactly one mark is expected: row 1 opened notice n2, and it was marked for the
        // logged-in user.
        Map<String, Object> mark = backend.store().table("NoticeRead").get(0);
        assertEquals("n2", mark.get("noticeId"));
        assertEquals("u_zhangsan", mark.get("userid"));
        // Resuming the home grid makes it fetch the unread count again, which drops from 2 to 1.
        homeCtl.pause().resume();
        waitForBadge("1");
    }

    @Test
    public void anAttachmentIsDownloadedAndHandedToTheViewer() throws Exception {
        final NoticeDetailActivity detail = openNotice(0);
        assertEquals("十月排班通知", text(detail, R.id.no_title));
        // The download runs in the background, so the viewer intent only appears later and has to
        // be polled for.
        detail.findViewById(R.id.filel).performClick();
        final Intent[] view = new Intent[1];
        // A lambda cannot assign a local variable, so the intent is stored in a one-element array.
        waitFor("viewer", () -> (view[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("text/plain", view[0].getType());
        // The intent's data is a local file path; the downloaded copy must match the stub file's
        // text exactly.
        File got = new File(view[0].getData().getPath());
        assertEquals("schedule.txt", got.getName());
        assertEquals(new String(Files.readAllBytes(new File("stubs/backend/files/notice/schedule.txt").toPath()), "UTF-8"),
                new String(Files.readAllBytes(got.toPath()), "UTF-8"));
        backToList();
    }

    @Test
    public void aMissingAttachmentShowsDownloadFailed() throws Exception {
        // Points the first notice at a path the stub backend has no file for, so the download
        // fails.
        backend.store().table("NoticeManagerInterface").get(0).put("filePath", "/notice/gone.txt");
        final NoticeDetailActivity detail = openNotice(0);
        detail.findViewById(R.id.filel).performClick();
        waitFor("failure toast", () -> "下载失败！".equals(ShadowToast.getTextOfLatestToast()));
        // On failure no viewer is started.
        assertNull(shadowOf(detail).getNextStartedActivity());
        backToList();
    }

    @Test
    public void selfInfoShowsFlowAndCost() throws Exception {
        MainGridAct home = home();
        home.findViewById(R.id.riget_btn).performClick();
        final SelfInfoActivity self = follow(home, SelfInfoActivity.class);
        // Waits for the flow figure because it comes from a network reply; the cost is read only
        // after it has appeared.
        waitFor("flow", () -> "12.3456".equals(text(self, R.id.size)));
        assertEquals("3.70", text(self, R.id.price));
    }

    @Test
    public void aFailedFlowCallShowsItsMessage() throws Exception {
        MainGridAct home = home();
        // Removes the first user record only after login, so the later flow call fails and its
        // server message is shown as a toast.
        backend.store().table("users").remove(0);
        home.findViewById(R.id.riget_btn).performClick();
        follow(home, SelfInfoActivity.class);
        waitFor("failure toast", () -> "用户不存在！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fills the change-password form and submits it; returns the message shown, or null. */
    private static String submitPwd(ChangePwdActivity pwd, String name, String old, String neu) {
        ((EditText) pwd.findViewById(R.id.txt_username)).setText(name);
        ((EditText) pwd.findViewById(R.id.old_pwd)).setText(old);
        ((EditText) pwd.findViewById(R.id.new_pwd)).setText(neu);
        pwd.findViewById(R.id.btn_submit).performClick();
        // shownMessage returns the text of the latest dialog, or null when none is shown.
        String msg = shownMessage();
        if (msg != null) {
            // Dismissing the dialog keeps its message from being read again as the answer to the
            // next submit.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        return msg;
    }

    @Test
    public void passwordChangedBeforeLoginLogsInWithTheNewOneOnly() throws Exception {
        ActivityController<LoginActivity> loginCtl = openLogin();
        LoginActivity login = loginCtl.get();
        // Clears the session, so the change-password screen acts as if no one has logged in.
        StartDataMgr.getInstance().setUserInfo(null); // no one has logged in in this run
        login.findViewById(R.id.forget_psw).performClick();
        // Login stays paused while the password screen is in front and is resumed before it is
        // used again.
        loginCtl.pause();
        final ChangePwdActivity pwd = follow(login, ChangePwdActivity.class);
        // With no session, the wrong old password raises no dialog; the refusal comes back from
        // the server as a toast instead.
        assertNull(submitPwd(pwd, "zhangsan", "bad", "654321"));
        waitFor("server refusal", () -> "修改失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(submitPwd(pwd, "zhangsan", "123456", "654321"));
        // Success closes the screen, so isFinishing marks the end of the round trip.
        waitFor("change", () -> pwd.isFinishing());
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        loginCtl.resume();
        assertNotNull(submitLogin(login, "zhangsan", "654321"));
        // The old password must now fail, and its dialog message is checked on the next line.
        assertNull(submitLogin(login, "zhangsan", "123456"));
        assertEquals("登录失败！", shownMessage());
    }

    @Test
    public void passwordChecksShowTheirMessagesAndASuccessUpdatesTheSession() throws Exception {
        LoginActivity login = openLogin().get();
        assertNotNull(submitLogin(login, "zhangsan", "123456"));
        login.findViewById(R.id.forget_psw).performClick();
        final ChangePwdActivity pwd = follow(login, ChangePwdActivity.class);
        // The checks are hit in order: old password empty, new same as old, then old wrong. Each
        // returns its dialog message before the valid change returns null.
        assertEquals("请输入原密码！", submitPwd(pwd, "zhangsan", "", "654321"));
        assertEquals("输入新密码和原密码一样！", submitPwd(pwd, "zhangsan", "123456", "123456"));
        // With a session, a wrong old password is caught before any request and shown as a dialog,
        // unlike the toast in the test above.
        assertEquals("原密码错误！", submitPwd(pwd, "zhangsan", "bad", "654321"));
        assertNull(submitPwd(pwd, "zhangsan", "123456", "654321"));
        waitFor("change", () -> pwd.isFinishing());
        // A successful change updates both the session's user and the password saved in
        // preferences.
        assertEquals("654321", StartDataMgr.getInstance().getUserInfo().getPwds());
        assertEquals("654321", PreferUtil.getUserPass(RuntimeEnvironment.getApplication()));
    }
}
