/*
 * Covers the employment, unemployment and job-seeker registration screens. Each test fills a form,
 * attaches photos, submits, then reads what the server stored. Several tests seed or reuse the
 * server's open registration for one ID, which takeOverOpenRecord loads through a confirmation
 * dialog. The private entry helpers drive the add and edit dialogs of the job-seeker form. Each
 * treats the latest dialog shown as its own, so each must run right after the click that opens it
 * and never overlap another.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvevo.basicwork.view.activity.job.EmploymentActivity;
import com.fenvevo.basicwork.view.activity.job.JobSearchActivity;
import com.fenvevo.basicwork.view.activity.job.SignatureActivity;
import com.fenvevo.basicwork.view.activity.job.UnemploymentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class JobTest extends AppTest {
    /** Types the ID number of the server's open registration on the screen and takes the record over. */
    private static void takeOverOpenRecord(Activity screen) {
        // Typing the open record's ID is the only step before the confirmation dialog shows. After
        // btn_submit, the wait ends when tv4 carries the record's name 赵六.
        type(screen, R.id.tv2, "350582199505055555");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "赵六".equals(((TextView) screen.findViewById(R.id.tv4)).getText().toString()));
    }

    @Test
    public void anEmploymentRegistrationReusesTheOpenRecordAndIsStored() throws Exception {
        logIn(ID_NUMBER, PASSWORD);
        EmploymentActivity employment = Robolectric.buildActivity(EmploymentActivity.class).setup().get();
        takeOverOpenRecord(employment);
        // The district shown comes from the taken-over record and is stored back as aab301 350203.
        assertEquals("思明区", ((TextView) employment.findViewById(R.id.tv_qu)).getText().toString());

        employment.findViewById(R.id.tv_zy_add).performClick();
        // This tv2 belongs to the qualification dialog, not to the screen, and takes the job title
        // 電工 as typed below.
        Dialog qualification = ShadowDialog.getLatestDialog();
        ((EditText) qualification.findViewById(R.id.tv2)).setText("电工");
        qualification.findViewById(R.id.btn_submit).performClick();
        type(employment, R.id.edt_dw, "晋江市某鞋业有限公司");
        pickOffline(employment, R.id.iv_head);
        photos(employment, R.id.iv_head, R.id.iv_card_z, R.id.iv_card_f);
        employment.findViewById(R.id.btn_submit).performClick();

        // Submission counts as done when applications reaches two. The open record at index 0
        // keeps DJ0001, open turns to 0, and POST /employment/undone must appear in the log
        // exactly once.
        waitFor(() -> server.data.getAsJsonArray("applications").size() == 2);
        JsonObject registration = server.data.getAsJsonArray("registrations").get(0).getAsJsonObject();
        assertEquals("DJ0001", registration.get("bae003").getAsString());
        assertEquals("0", registration.get("open").getAsString());
        assertEquals("电工", registration.getAsJsonArray("cc0dlist").get(0).getAsJsonObject().get("bcc017").getAsString());
        assertEquals(1, registration.getAsJsonArray("aea6list").size());
        assertEquals("350203", registration.get("aab301").getAsString());
        assertEquals(1, server.log.stream().filter(line -> line.startsWith("POST /employment/undone")).count());
    }

    @Test
    public void anUninsuredOpenRecordShowsTheImageRowOfItsType() {
        // bcc028 0 and bcc029 2 are set before login so the takeover reads them. tv_zz then shows
        // 自主创业, iv_hukou is visible and iv_hukou_zhu is gone.
        JsonObject record = server.data.getAsJsonArray("registrations").get(0).getAsJsonObject();
        record.addProperty("bcc028", "0");
        record.addProperty("bcc029", "2");
        logIn(ID_NUMBER, PASSWORD);
        EmploymentActivity employment = Robolectric.buildActivity(EmploymentActivity.class).setup().get();
        takeOverOpenRecord(employment);
        assertEquals("自主创业", ((TextView) employment.findViewById(R.id.tv_zz)).getText().toString());
        assertEquals(View.VISIBLE, employment.findViewById(R.id.iv_hukou).getVisibility());
        assertEquals(View.GONE, employment.findViewById(R.id.iv_hukou_zhu).getVisibility());
    }

    @Test
    public void anOpenRecordWithItsFrontCardAloneIsTakenOverForUnemployment() {
        JsonObject record = server.data.getAsJsonArray("registrations").get(0).getAsJsonObject();
        // The record gets one material group holding only a front card with baa002 0. The test
        // passes if the takeover and settle finish without error.
        record.add("aea6list", JsonParser.parseString("[{\"baa014\":\"1101\",\"aea7list\":[{\"baa001\":\"front.jpg\",\"baa002\":0}]}]"));
        logIn(ID_NUMBER, PASSWORD);
        takeOverOpenRecord(Robolectric.buildActivity(UnemploymentActivity.class).setup().get());
        settle();
    }

    @Test
    public void anUnemploymentRegistrationWithItsReasonAndSignatureIsStored() throws Exception {
        logIn(ID_NUMBER, PASSWORD);
        UnemploymentActivity unemployment = Robolectric.buildActivity(UnemploymentActivity.class).setup().get();
        // This ID is not the open record's, so every field is typed by hand and a new registration
        // is stored.
        type(unemployment, R.id.tv2, "350582198808088888");
        type(unemployment, R.id.tv4, "孙七");
        type(unemployment, R.id.tv12, "福建省晋江市");
        type(unemployment, R.id.tv12_1, "福建省晋江市");
        type(unemployment, R.id.tv12_11, "13900000005");
        type(unemployment, R.id.edt_dw, "晋江市某食品有限公司");
        unemployment.findViewById(R.id.tv_zz).performClick();
        // Row 0 of the reason picker is chosen.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ((CheckBox) unemployment.findViewById(R.id.checkbox)).setChecked(true);

        unemployment.findViewById(R.id.tvsxqm).performClick();
        Intent signing = nextScreen(unemployment);
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, signing).setup().get();
        View view = pad.findViewById(R.id.view);
        // A down at (10,10) and a move to (80,60) draw one stroke before btn1, and the pad must
        // then be finishing.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.findViewById(R.id.btn1).performClick();
        assertTrue(pad.isFinishing());
        // The pad's result comes back as RESULT_CANCELED with no data. The test still expects
        // exactly one more upload than the count taken here.
        long before = uploads();
        shadowOf(unemployment).receiveResult(signing, Activity.RESULT_CANCELED, null);
        waitFor(() -> uploads() == before + 1);
        settle();
        pickOffline(unemployment, R.id.iv_head);
        photos(unemployment, R.id.iv_head, R.id.iv_card_z, R.id.iv_card_f);
        unemployment.findViewById(R.id.btn_submit).performClick();

        waitFor(() -> server.data.getAsJsonArray("applications").size() == 2);
        // The new registration follows the open one at index 1. baa001 and bjc004 must both be
        // non-empty.
        JsonObject registration = server.data.getAsJsonArray("registrations").get(1).getAsJsonObject();
        assertEquals("失业登记", registration.get("type").getAsString());
        assertEquals("孙七", registration.get("aac003").getAsString());
        assertFalse(registration.get("baa001").getAsString().isEmpty());
        assertFalse(registration.get("bjc004").getAsString().isEmpty());
    }

    /** Fills the fields of the entry dialog on screen and submits it. */
    private static void entry(Activity screen, int add, int button, int... fieldsAndTexts) {
        screen.findViewById(add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int field : fieldsAndTexts) ((EditText) dialog.findViewById(field)).setText("条目");
        dialog.findViewById(button).performClick();
    }

    /** The same, with the given row of the dialog's level or degree picker chosen first. */
    private static void entryPicking(Activity screen, int add, int picker, int row, int button, int... fields) {
        screen.findViewById(add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The picker's list is the latest alert dialog. row serves as both position and id for
        // performItemClick.
        dialog.findViewById(picker).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, row, row);
        for (int field : fields) ((EditText) dialog.findViewById(field)).setText("条目");
        dialog.findViewById(button).performClick();
    }

    /** Opens the first row of a list for editing, answers yes and submits the dialog as it was filled. */
    private static void editFirstRow(Activity screen, int list, int edit, int button) {
        RecyclerView rows = screen.findViewById(list);
        // findViewHolderForAdapterPosition stays null until row 0 is laid out. answerDialog then
        // takes the positive button of the prompt the click raises.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(edit).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aJobSeekerRegistrationWithItsEntriesAndHeadPhotoIsStored() throws Exception {
        logIn(ID_NUMBER, PASSWORD);
        JobSearchActivity search = Robolectric.buildActivity(JobSearchActivity.class).setup().get();
        type(search, R.id.tv2, "350582199909099999");
        type(search, R.id.tv4, "周八");
        type(search, R.id.tv12, "福建省晋江市");
        type(search, R.id.tv12_1, "福建省晋江市");
        type(search, R.id.tv12_11, "13900000006");
        // The qualification takes picker row 2 and is submitted, giving aac014 3. The education
        // entry takes degree row 1 and is closed with btn_cancel, yet a cc55list entry with aac011
        // 44 is expected.
        entryPicking(search, R.id.tv_zy_add, R.id.tv6, 2, R.id.btn_submit, R.id.tv2);
        entryPicking(search, R.id.tv_xl_add, R.id.et_degree, 1, R.id.btn_cancel, R.id.et_school, R.id.et_major);
        // The first qualification row is opened through iv_delete and the first education row
        // through iv_edit. Each is answered yes and closed as filled.
        editFirstRow(search, R.id.recyclerView, R.id.iv_delete, R.id.btn_submit);
        editFirstRow(search, R.id.recyclerView_xl, R.id.iv_edit, R.id.btn_cancel);
        // Three work entries are added, and a fourth tap must show the three-entry limit message.
        for (int i = 0; i < 3; i++) entry(search, R.id.tv_jy_add, R.id.btn_submit, R.id.tv2, R.id.tv7);
        search.findViewById(R.id.tv_jy_add).performClick();
        assertEquals("就业简历最多只能添加三条信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // For the head photo, a non-picture file and then the offline path are tried before the
        // real photo. Native graphics mode gives real bitmap pixels.
        pickNoPicture(search, () -> search.findViewById(R.id.iv_head).performClick());
        pickOffline(search, R.id.iv_head);
        photos(search, R.id.iv_head);
        search.findViewById(R.id.btn_submit).performClick();

        waitFor(() -> server.data.has("jobseekers"));
        JsonObject seeker = server.data.getAsJsonArray("jobseekers").get(0).getAsJsonObject();
        assertEquals("3", seeker.getAsJsonArray("cc54list").get(0).getAsJsonObject().get("aac014").getAsString());
        assertEquals("44", seeker.getAsJsonArray("cc55list").get(0).getAsJsonObject().get("aac011").getAsString());
        assertEquals(3, seeker.getAsJsonArray("cc56list").size());
        // bac030 must be non-empty once the head photo is attached.
        assertFalse(seeker.get("bac030").getAsString().isEmpty());
    }
}
