/*
 * Drives the complaint, staff-assessment, hiring, resignation and resignation-appointment screens
 * under Robolectric by logging in, tapping a home-grid tile and working each screen through its
 * views. Each test checks both what the screen shows (list rows, messages, toasts) and the
 * in-memory tables of backend.store(), which tests seed before a screen loads and read back after
 * a submit. Private helpers cover the recurring steps: waiting for a list to fill, submitting and
 * waiting for the screen to close, and playing the camera. For hiring, the camera helper also
 * plants an ID-card record keyed by the photo's SHA-1 so the card reading finds it.
 */
package com.jaltania.smgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.com.widget.GridView.GridBaseModuleInfo;
import com.jaltania.smgr.activity.CPMDetailActivity;
import com.jaltania.smgr.activity.CPMListActivity;
import com.jaltania.smgr.activity.ItemAssInputActivity;
import com.jaltania.smgr.activity.ItemAssListActivity;
import com.jaltania.smgr.activity.WKIInputActivity;
import com.jaltania.smgr.activity.WKIListActivity;
import com.jaltania.smgr.activity.WKOInputActivity;
import com.jaltania.smgr.activity.WKOListActivity;
import com.jaltania.smgr.activity.WKOOrderActivity;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.popupwindow.HistoryInfoPW;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/** Complaints, staff assessment, hiring with the ID-card reading, resignation and its appointment. */
public class PeopleTest extends AppHarness {


    @Before
    public void camera() {
        // Registers CameraMedia as the content provider for MediaStore's authority before every
        // test, so MediaStore calls the photo screens make reach it.
        Robolectric.setupContentProvider(CameraMedia.class, MediaStore.AUTHORITY);
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in and taps the home grid's tile with this id; returns the screen it opened. */
    private <T extends Activity> T tile(String user, int id, Class<T> type) throws Exception {
        // Every login in this class uses the password "123456"; the home screen loginToHome
        // returns goes straight to openTile with the tile id.
        return openTile(loginToHome(user, "123456"), id, type);
    }

    /** The rows' texts of a list once the list holds count rows. */
    private static String[] rows(final ListView list, final int count, final int textId) throws Exception {
        // The condition wants the exact count, so a list holding more rows than expected, for
        // instance because a filter was not applied, never satisfies it.
        waitFor(count + " rows", () -> list.getAdapter().getCount() == count);
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            // Each row is built afresh through the adapter with no recycled view, so rows beyond
            // the visible area are read as well; the view under textId must be a TextView or the
            // cast fails.
            View row = list.getAdapter().getView(i, null, list);
            texts[i] = ((TextView) row.findViewById(textId)).getText().toString();
        }
        return texts;
    }

    /** Taps submit and waits until the screen closes with this toast. */
    private static void submitted(Activity a, String toast) throws Exception {
        a.findViewById(R.id.btn_submit).performClick();
        // The toast is checked only once isFinishing turns true, so the submit's background work
        // has run far enough to show it.
        waitFor("the screen to close", () -> a.isFinishing());
        // Only the latest toast counts, so a toast shown after the submit's own would make this
        // fail.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void waitMessage(final String text) throws Exception {
        // shownMessage() is read again on every check, so a message that appears only after a
        // background load is still caught.
        waitFor("message " + text, () -> text.equals(shownMessage()));
    }

    private static void waitSpinner(final FSpinner sp, final String shown) throws Exception {
        // The null check keeps the condition from throwing while the spinner has no data and
        // nothing is selected; the match uses the selected object's toString, the shown text, not
        // getSelectedVaule.
        waitFor("spinner " + shown, () -> sp.getSelectedObj() != null && shown.equals(sp.getSelectedObj().toString()));
    }

    /** Taps the positive button of the confirmation showing now. */
    private static void confirm() {
        // Presses BUTTON_POSITIVE on the dialog shown most recently, so a confirmation must
        // already be open when this runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Replaces the field's whole text; passing "" is how the tests clear a prefilled field, as
     * resignationNeedsBothDates does.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        // Works for labels and for EditText fields alike, since EditText is a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The record of a table whose field equals value. */
    private Map<String, Object> record(String table, String field, String value) {
        // Scans the table in order and returns the first match; String.valueOf lets stored numbers
        // or nulls be compared in text form, e.g. a null field matches only the value "null".
        for (Map<String, Object> r : backend.store().table(table)) {
            if (value.equals(String.valueOf(r.get(field)))) {
                return r;
            }
        }
        // Throwing instead of returning null makes a lookup of a record that must exist fail with
        // table, field and value in the message.
        throw new AssertionError("no " + table + " with " + field + "=" + value);
    }

    /**
     * Taps a photo button and plays the camera: writes a photo to the file the app asked for. With
     * card, the ID-card service knows that photo (as the app sends it) as that card.
     */
    private void photo(WKIInputActivity a, int button, String[] card) throws Exception {
        // The tap asks for the camera for a result; the test takes that request and never launches
        // another activity.
        a.findViewById(button).performClick();
        // getNextStartedActivityForResult takes the request off the queue, so each call here must
        // follow exactly one tap.
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File f = new File(out.getPath());
        // A 64×40 image in one opaque colour, saved as JPEG at quality 90, writes a real decodable
        // file to the path the app named in EXTRA_OUTPUT.
        Bitmap bmp = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        try (FileOutputStream o = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // the app stamps the photo before sending it; the service (run holding the store's lock)
        // answers only once the record of the stamped photo is in
        synchronized (backend.store()) {
            // RESULT_OK is delivered before the file is hashed, so the hash covers the bytes the
            // app stamps on receiving the result; hashing first would give a value the service
            // never sees.
            shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
            // With card null no record is added, so the service finds no card for this photo; the
            // empty-field test relies on this for a failed reading.
            if (card != null) {
                // The card array is read by position: 0 name, 1 ID number, 2 birth date, 3
                // address.
                Map<String, Object> rec = new LinkedHashMap<String, Object>();
                rec.put("sha1", sha1(Files.readAllBytes(f.toPath())));
                rec.put("name", card[0]);
                rec.put("num", card[1]);
                rec.put("birth", card[2]);
                rec.put("address", card[3]);
                backend.store().table("idcards").add(rec);
            }
        }
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each of the 20 digest bytes becomes two lowercase hex digits, 40 in all; %02x prints a
        // negative byte as its unsigned value, e.g. 0x0A gives "0a" and (byte) -1 gives "ff".
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** wangwu (role 2) opens a new hire form from the 5001 tile, with the jobs of role 2 loaded. */
    private WKIInputActivity hireForm() throws Exception {
        // Marks this account's user id as signed in before the login runs.
        signedIn("u_wangwu");
        WKIListActivity list = tile("wangwu", 5001, WKIListActivity.class);
        // Two applicants must be listed before the form is opened, which also shows the entry list
        // loaded for this account.
        assertEquals("周八,吴九", String.join(",", rows((ListView) list.findViewById(R.id.com_listv), 2, R.id.apr_name)));
        list.findViewById(R.id.btn_toinput).performClick();
        WKIInputActivity a = follow(list, WKIInputActivity.class);
        FSpinner jobs = (FSpinner) a.findViewById(R.id.workspinner);
        // Returns only once the job spinner's selected value is "21", so fillHire's
        // setSelection(1) acts on loaded jobs rather than an empty spinner.
        waitFor("jobs of role 2", () -> "21".equals(jobs.getSelectedVaule()));
        return a;
    }

    /** Fills the hire form: dates and phones, three photos, the first read as card. */
    private void fillHire(WKIInputActivity a, String[] card) throws Exception {
        ((FSpinner) a.findViewById(R.id.workspinner)).setSelection(1);
        type(a, R.id.wkin_date, "2017-11-01");
        type(a, R.id.selftel, "13811112222");
        type(a, R.id.fimaltel, "13933334444");
        // fillHire dereferences card[1] below, so it needs a non-null card; only the first photo
        // gets card data.
        photo(a, R.id.btn_img_cart_1, card);
        // The ID number field showing card[1] marks the reading as finished before the next camera
        // request is taken from the activity.
        waitFor("card read", () -> card[1].equals(text(a, R.id.shzhnum)));
        photo(a, R.id.btn_img_cart_2, null);
        photo(a, R.id.btn_img_cart_3, null);
    }

    // ------------------------------------------------------------------ complaints

    @Test
    public void complaintsAreFilteredAndAdded() throws Exception {
        // Tile 9501 opens the complaint list: three seeded complaints, the first two unhandled and
        // the last handled.
        CPMListActivity list = tile("lisi", 9501, CPMListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.com_listv);
        assertEquals("未处理,未处理,已处理", String.join(",", rows(lv, 3, R.id.cpm_stat)));
        ((FSpinner) list.findViewById(R.id.typespinner)).setSelection(1);
        ((FSpinner) list.findViewById(R.id.statspinner)).setSelection(1);
        // With type and status both at spinner position 1, the search leaves one row.
        list.findViewById(R.id.btn_search).performClick();
        assertEquals("3号楼电梯经常停运", rows(lv, 1, R.id.cpm_name)[0]);

        list.findViewById(R.id.btn_toedit).performClick();
        CPMDetailActivity add = follow(list, CPMDetailActivity.class);
        ((FSpinner) add.findViewById(R.id.typespinner)).setSelection(1);
        type(add, R.id.cpm_content, "希望增加快递柜");
        // Only type (position 1) and contents are set; the record below shows position 1 saved as
        // type "2", dealwithState "1" for a new complaint, and the submitter's user id.
        submitted(add, "提交成功！");
        // Found by its contents, the one value this test chose.
        Map<String, Object> rec = record("ComplaintSuggestionManagerInterface", "contents", "希望增加快递柜");
        assertEquals("2", rec.get("types"));
        assertEquals("1", rec.get("dealwithState"));
        assertEquals("u_lisi", rec.get("userid"));
    }

    @Test
    public void handledComplaintIsReadOnlyAndOpenOneIsEdited() throws Exception {
        CPMListActivity list = tile("lisi", 9501, CPMListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.com_listv);
        rows(lv, 3, R.id.cpm_name);
        // Position 2 is the handled complaint, given the status order asserted in
        // complaintsAreFilteredAndAdded.
        lv.performItemClick(null, 2, 2);
        CPMDetailActivity done = follow(list, CPMDetailActivity.class);
        assertEquals("已安排清理并加装排水泵", text(done, R.id.cpm_result));
        // A handled complaint shows its result, disables the contents field and hides the bottom
        // buttons with INVISIBLE rather than GONE.
        assertFalse(done.findViewById(R.id.cpm_content).isEnabled());
        assertEquals(View.INVISIBLE, done.findViewById(R.id.bottom_btn).getVisibility());

        // Position 0 is the open complaint cs1; its edited contents land on cs1 itself.
        lv.performItemClick(null, 0, 0);
        CPMDetailActivity open = follow(list, CPMDetailActivity.class);
        assertEquals("未处理", text(open, R.id.stat));
        type(open, R.id.cpm_content, "3号楼电梯本周停运三次");
        submitted(open, "提交成功！");
        assertEquals("3号楼电梯本周停运三次", record("ComplaintSuggestionManagerInterface", "id", "cs1").get("contents"));
    }

    @Test
    public void complaintNeedsContents() throws Exception {
        CPMListActivity list = tile("lisi", 9501, CPMListActivity.class);
        rows((ListView) list.findViewById(R.id.com_listv), 3, R.id.cpm_name);
        list.findViewById(R.id.btn_toedit).performClick();
        CPMDetailActivity add = follow(list, CPMDetailActivity.class);
        // There is no wait: the empty-contents check runs on the tap itself, so the message is
        // showing as soon as performClick returns.
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入内容！", shownMessage());
    }

    // ------------------------------------------------------------------ assessment

    @Test
    public void memberIsAssessedAndAssessmentEdited() throws Exception {
        // Tile 9601 opens the assessment list; row 0 is assessment a1.
        ItemAssListActivity list = tile("lisi", 9601, ItemAssListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.com_listv);
        assertEquals("王刚,赵六", String.join(",", rows(lv, 2, R.id.apr_name)));

        list.findViewById(R.id.btn_toinput).performClick();
        ItemAssInputActivity add = follow(list, ItemAssInputActivity.class);
        FSpinner members = (FSpinner) add.findViewById(R.id.memberspinner);
        // The member spinner fills in the background; waiting for its first entry keeps
        // setSelection(1) from acting on an empty spinner.
        waitSpinner(members, "王刚");
        members.setSelection(1);
        type(add, R.id.assessmentScore, "88");
        type(add, R.id.reward, "100");
        submitted(add, "提交成功！");
        // The score 88 is unique to this test and locates the new record; spinner position 1 is
        // saved as p_zhaoliu on item1.
        Map<String, Object> rec = record("ItemAssessmentInterface", "assessmentScore", "88");
        assertEquals("p_zhaoliu", rec.get("assessmentUserid"));
        assertEquals("item1", rec.get("itemId"));

        lv.performItemClick(null, 0, 0);
        ItemAssInputActivity edit = follow(list, ItemAssInputActivity.class);
        // Opening row 0 preselects its member by value and loads the saved score 90; submitting 95
        // rewrites record a1.
        assertEquals("王刚", ((FSpinner) edit.findViewById(R.id.memberspinner)).getSelectedVaule());
        assertEquals("90", text(edit, R.id.assessmentScore));
        type(edit, R.id.assessmentScore, "95");
        submitted(edit, "提交成功！");
        assertEquals("95", record("ItemAssessmentInterface", "id", "a1").get("assessmentScore"));
        // After both submits, the global user info still lists exactly u_lisi then u_zhangsan, in
        // that order.
        assertEquals(Arrays.asList("u_lisi", "u_zhangsan"), StartDataMgr.getInstance().getUserInfo().getUserIds());
    }

    @Test
    public void assessmentNeedsAMember() throws Exception {
        // Emptying ComusersInterface before login leaves the member spinner nothing to load, and
        // the form reports that no staff were found.
        backend.store().table("ComusersInterface").clear();
        ItemAssListActivity list = tile("lisi", 9601, ItemAssListActivity.class);
        rows((ListView) list.findViewById(R.id.com_listv), 2, R.id.apr_name);
        list.findViewById(R.id.btn_toinput).performClick();
        ItemAssInputActivity add = follow(list, ItemAssInputActivity.class);
        waitMessage("没有查询到相关工作人员！");
        // The score fields are empty too, yet the member message shows, so the member check comes
        // before them.
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择要离职的工作人员！", shownMessage());
    }

    // ------------------------------------------------------------------ hiring

    @Test
    public void newHireIsReadFromTheCardCheckedAndSent() throws Exception {
        WKIInputActivity a = hireForm();
        // The project spinner starts on the account's project, which is later saved as itemName.
        assertEquals("阳光花园", ((FSpinner) a.findViewById(R.id.pjspinner)).getSelectedObj().toString());
        fillHire(a, new String[] { "陈十", "310101199502020077", "1995-02-02", "上海市浦东新区世纪大道100号" });
        // Birth date and address come from the card reading; the test never types them.
        assertEquals("1995-02-02", text(a, R.id.birth));
        assertEquals("上海市浦东新区世纪大道100号", text(a, R.id.address));
        submitted(a, "提交成功！");

        Map<String, Object> rec = record("EntryAuditingInterface", "idCardNo", "310101199502020077");
        assertEquals("陈十", rec.get("names"));
        assertEquals("阳光花园", rec.get("itemName"));
        assertEquals("班长", rec.get("job"));
        assertEquals("u_wangwu", rec.get("useridApply"));
        // Stored paths are built from the name and the photo's number, e.g. the name 陈十 gives
        // /smgr/shfzh/陈十_1.jpg for the card front and _3 for the half-body photo.
        assertEquals("/smgr/shfzh/陈十_1.jpg", rec.get("filePathIdCard"));
        assertEquals("/smgr/shfzh/陈十_3.jpg", rec.get("filePath"));
    }

    @Test
    public void earlierWorkOfTheCardShows() throws Exception {
        WKIInputActivity a = hireForm();
        // The store links this ID number to earlier work, so the reading also brings up the
        // history popup with that project, its manager and a phone number.
        fillHire(a, new String[] { "冯一", "310101197703030044", "1977-03-03", "上海市徐汇区" });
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor("history", () -> app.getLatestPopupWindow() instanceof HistoryInfoPW);
        assertTrue(app.getLatestPopupWindow().isShowing());
        View pop = app.getLatestPopupWindow().getContentView();
        assertEquals("绿地中心", ((TextView) pop.findViewById(R.id.item)).getText().toString());
        assertEquals("钱经理", ((TextView) pop.findViewById(R.id.itemmgr)).getText().toString());
        assertEquals("13700000004", ((TextView) pop.findViewById(R.id.tel)).getText().toString());
    }

    @Test
    public void takenNameIsRefused() throws Exception {
        WKIInputActivity a = hireForm();
        // The card's name already belongs to existing staff, so the submit is refused with a
        // message quoting that name.
        fillHire(a, new String[] { "王刚", "310101199909090088", "1999-09-09", "上海市静安区" });
        a.findViewById(R.id.btn_submit).performClick();
        waitMessage("姓名“王刚”已存在，请修改姓名（如加编号）后再提交！");
        // The table still holds only its two seeded entries, so nothing was stored for the refused
        // hire.
        assertEquals(2, backend.store().table("EntryAuditingInterface").size());
    }

    /** Taps submit and returns the message it shows, closing it. */
    private static String submitSays(Activity a) {
        a.findViewById(R.id.btn_submit).performClick();
        // The message is read before dismiss() while its dialog is still the latest.
        String msg = shownMessage();
        // Closing the dialog makes each call report only the message its own submit produced.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return msg;
    }

    @Test
    public void eachEmptyHireFieldShowsItsMessageAndAFailedReadingToo() throws Exception {
        WKIInputActivity a = hireForm();
        // Each step fills exactly the field just reported, so the messages give the order of
        // checks: entry date, phone, emergency phone, card front, card back, half-body photo,
        // name, birth date, ID number.
        assertEquals("请输入入职日期！", submitSays(a));
        type(a, R.id.wkin_date, "2017-11-01");
        assertEquals("请输入联系电话！", submitSays(a));
        type(a, R.id.selftel, "13811112222");
        assertEquals("请输入紧急联系电话！", submitSays(a));
        type(a, R.id.fimaltel, "13933334444");
        assertEquals("请拍摄身份证正面照！", submitSays(a));
        photo(a, R.id.btn_img_cart_1, null); // a photo the service can't read
        // A reading that finds no card shows its own message and fills nothing, which is why name,
        // birth date and ID number are still empty below.
        waitMessage("身份证信息识别失败！");
        assertEquals("请拍摄身份证反面照！", submitSays(a));
        photo(a, R.id.btn_img_cart_2, null);
        assertEquals("请拍摄半身照！", submitSays(a));
        photo(a, R.id.btn_img_cart_3, null);
        assertEquals("请输入姓名！", submitSays(a));
        type(a, R.id.name, "陈十");
        assertEquals("请输入出生日期！", submitSays(a));
        type(a, R.id.birth, "1995-02-02");
        assertEquals("请输入身份证号！", submitSays(a));
    }

    // ------------------------------------------------------------------ resignation

    @Test
    public void resignationOfAPickedMemberIsSent() throws Exception {
        WKOListActivity list = tile("lisi", 5002, WKOListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.com_listv);
        assertEquals("王刚,赵六", String.join(",", rows(lv, 2, R.id.userName)));
        // Row 1 is built directly to inspect it: its appointment button is GONE and it shows a
        // remark.
        View booked = lv.getAdapter().getView(1, null, lv);
        assertEquals(View.GONE, booked.findViewById(R.id.toOrder).getVisibility());
        assertEquals("请先归还对讲机", ((TextView) booked.findViewById(R.id.remak)).getText().toString());

        list.findViewById(R.id.btn_toinput).performClick();
        WKOInputActivity a = follow(list, WKOInputActivity.class);
        FSpinner members = (FSpinner) a.findViewById(R.id.memberspinner);
        waitSpinner(members, "王刚");
        // Picking spinner position 1 fills the member's area, job and phone from loaded data; none
        // of them is typed.
        members.setSelection(1);
        assertEquals("西区", text(a, R.id.area));
        assertEquals("班长", text(a, R.id.works));
        assertEquals("13800000002", text(a, R.id.selftel));
        ((FSpinner) a.findViewById(R.id.outtypespinner)).setSelection(3);
        // Out-type position 3 is saved as the reason text checked below, and entryDate comes from
        // the member's data rather than from anything typed.
        type(a, R.id.outdate, "2017-12-31");
        submitted(a, "提交成功！");
        Map<String, Object> rec = record("QuitAuditingInterface", "leaveDate", "2017-12-31");
        assertEquals("p_zhaoliu", rec.get("quitUserid"));
        assertEquals("2015-09-15", rec.get("entryDate"));
        assertEquals("合同到期", rec.get("leavingReasons"));
        assertEquals("赵六", rec.get("names"));
    }

    @Test
    public void resignationIsEdited() throws Exception {
        WKOListActivity list = tile("lisi", 5002, WKOListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.com_listv);
        rows(lv, 2, R.id.userName);
        // Row 0 is resignation q1; the edit changes leave date and phone, while quitUserid and
        // region keep their stored values.
        lv.performItemClick(null, 0, 0);
        WKOInputActivity edit = follow(list, WKOInputActivity.class);
        assertEquals("2016-03-01", text(edit, R.id.indate));
        type(edit, R.id.outdate, "2017-11-30");
        type(edit, R.id.selftel, "13900000009");
        submitted(edit, "提交成功！");
        Map<String, Object> rec = record("QuitAuditingInterface", "id", "q1");
        assertEquals("2017-11-30", rec.get("leaveDate"));
        assertEquals("p_wanggang", rec.get("quitUserid"));
        assertEquals("东区", rec.get("region"));
        assertEquals("13900000009", rec.get("tels"));
    }

    @Test
    public void resignationNeedsBothDates() throws Exception {
        WKOListActivity list = tile("lisi", 5002, WKOListActivity.class);
        rows((ListView) list.findViewById(R.id.com_listv), 2, R.id.userName);
        list.findViewById(R.id.btn_toinput).performClick();
        WKOInputActivity a = follow(list, WKOInputActivity.class);
        waitSpinner((FSpinner) a.findViewById(R.id.memberspinner), "王刚");
        // Clearing the prefilled entry date shows it is checked before the leave date; each
        // refusal shows at once, so no wait is needed.
        type(a, R.id.indate, "");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入入职日期！", shownMessage());
        type(a, R.id.indate, "2016-03-01");
        type(a, R.id.outdate, "");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入离职日期！", shownMessage());
    }

    // ------------------------------------------------------------------ appointment

    private void day(String id, int inDays, String places, String booked) {
        // Adds one appointment day inDays from today, with places offered and already booked kept
        // as strings; e.g. inDays 2 with "3" and "1" shows as 2 free in the order list.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, inDays);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("id", id);
        d.put("bespeakDate", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        d.put("peopleNumberBespeak", places);
        d.put("peopleNumberBespeaked", booked);
        d.put("companyid", "c201710090803564145c6");
        backend.store().table("BespeakManagerInterface").add(d);
    }

    @Test
    public void freeDayIsBookedAndItsPlacesDrop() throws Exception {
        // Seeds d1 with 2 free places, d2 full, and d3 45 days out; the order list shows only two
        // rows, so d3 is not offered.
        day("d1", 2, "3", "1");
        day("d2", 5, "2", "2");
        day("d3", 45, "5", "0");
        WKOListActivity list = tile("lisi", 5002, WKOListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.com_listv);
        rows(lv, 2, R.id.userName);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.toOrder).performClick();
        // Peeking leaves the intent queued for follow() and keeps it to reopen the order screen
        // later.
        Intent toOrder = shadowOf(list).peekNextStartedActivity();
        WKOOrderActivity order = follow(list, WKOOrderActivity.class);
        ListView days = (ListView) order.findViewById(R.id.com_listv);
        assertEquals("可预约数[2],可预约数[0]", String.join(",", rows(days, 2, R.id.ordernum)));

        // Position 1 is the full day d2; the tap is refused at once, with no confirmation.
        days.performItemClick(null, 1, 1);
        assertEquals("已预满，不可预约！", shownMessage());
        days.performItemClick(null, 0, 0);
        // Booking d1 needs confirmation, then marks resignation q1 as booked and writes a
        // BespeakRecord for row 0's member.
        confirm();
        waitFor("booked", () -> order.isFinishing());
        assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", record("QuitAuditingInterface", "id", "q1").get("bespeakState"));
        assertEquals("p_wanggang", record("BespeakRecord", "bespeakId", "d1").get("bespeakUserId"));

        // A fresh order screen from the same intent shows d1 down from 2 free places to 1 (3
        // places, 2 booked).
        WKOOrderActivity again = Robolectric.buildActivity(WKOOrderActivity.class, toOrder).setup().get();
        assertEquals("可预约数[1]", rows((ListView) again.findViewById(R.id.com_listv), 2, R.id.ordernum)[0]);
    }

    @Test
    public void dayFilledMeanwhileIsRefused() throws Exception {
        // One place with none booked, so the list offers the day; the store is filled behind the
        // screen before the tap.
        day("d1", 1, "1", "0");
        WKOListActivity list = tile("lisi", 5002, WKOListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.com_listv);
        rows(lv, 2, R.id.userName);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.toOrder).performClick();
        WKOOrderActivity order = follow(list, WKOOrderActivity.class);
        rows((ListView) order.findViewById(R.id.com_listv), 1, R.id.ordernum);
        // record() returns the store's own row map, so this put changes what the store holds,
        // while the open screen still shows the old count.
        record("BespeakManagerInterface", "id", "d1").put("peopleNumberBespeaked", "1");
        ((ListView) order.findViewById(R.id.com_listv)).performItemClick(null, 0, 0);
        confirm();
        // The refusal after confirming shows the count is checked again when booking, and the
        // screen stays open.
        waitMessage("已预满，不可预约！");
        assertFalse(order.isFinishing());
    }
}
