/*
 * Covers the unit staff screens and the related verification, visit and transfer screens against
 * the stub server. Tests seed or change the server's in-memory arrays directly, drive the screens
 * by typing and tapping, and wait for the stored JSON to change. openRow waits for a list to load
 * and opens one row, and pick chooses an entry from the latest list dialog by its text. The paging
 * tests stop and restart the server to check that a failed page leaves the rows already loaded in
 * place.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvevo.basicwork.util.SharedPrefsUtils;
import com.fenvevo.basicwork.view.activity.account.LoginActivity;
import com.fenvevo.basicwork.view.activity.account.SwitchIdentityActivity;
import com.fenvevo.basicwork.view.activity.manager.ADQSUserInfoActivity;
import com.fenvevo.basicwork.view.activity.manager.NewUserInfoActivity;
import com.fenvevo.basicwork.view.activity.manager.ReViewPersonnelActivity;
import com.fenvevo.basicwork.view.activity.manager.ReceivingCertificationActivity;
import com.fenvevo.basicwork.view.activity.manager.ReceivingQualificationCertificationActivity;
import com.fenvevo.basicwork.view.activity.manager.RecoveryVisitRegistrationActivity;
import com.fenvevo.basicwork.view.activity.manager.RecoveryVisitRegistrationInfoActivity;
import com.fenvevo.basicwork.view.activity.manager.TransferInActivity;
import com.fenvevo.basicwork.view.activity.manager.UnitPersonnelManagerActivity;
import com.fenvevo.basicwork.view.activity.manager.UnitPersonnelUpdateActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class StaffTest extends AppTest {
    /** Waits for the list's rows and taps one, answering the screen it opens. */
    private static <T extends Activity> T openRow(Activity list, int rows, int row) {
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // Both the adapter count and enough laid-out children are awaited, since getChildAt
        // returns only attached views. The tapped row must start a screen, which open then builds.
        waitFor(() -> recycler.getAdapter().getItemCount() == rows && recycler.getChildCount() > row);
        recycler.getChildAt(row).performClick();
        return open(nextScreen(list));
    }

    private static void pick(String item) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Every item is scanned, with no early exit. The click passes a null view and uses the
        // position as its id. If no text matches, nothing is clicked and the test's later waits
        // time out.
        for (int i = 0; i < picker.getListView().getCount(); i++) {
            if (picker.getListView().getItemAtPosition(i).toString().equals(item)) picker.getListView().performItemClick(null, i, i);
        }
    }

    @Test
    public void staffAccountsAreAddedEditedLockedAndCancelled() {
        logIn(ID_NUMBER, PASSWORD);
        UnitPersonnelManagerActivity list = Robolectric.buildActivity(UnitPersonnelManagerActivity.class).setup().get();
        list.findViewById(R.id.iv_add).performClick();
        NewUserInfoActivity add = open(nextScreen(list));
        type(add, R.id.tv2, "350582199404044444");
        type(add, R.id.tv4, "何十三");
        type(add, R.id.tv6, "13900000012");
        type(add, R.id.tv8, "专员");
        add.findViewById(R.id.tv10).performClick();
        pick("负责人");
        add.findViewById(R.id.btn_save).performClick();
        JsonArray staff = server.data.getAsJsonArray("staff");
        // Two staff are seeded, so saving the new account makes three. Choosing 负责人 must store
        // bsc005 as 1.
        waitFor(() -> staff.size() == 3);
        assertEquals("1", staff.get(2).getAsJsonObject().get("bsc005").getAsString());

        UnitPersonnelManagerActivity again = Robolectric.buildActivity(UnitPersonnelManagerActivity.class).setup().get();
        // A fresh list is opened to see all three rows, and row 1, the second seeded account, is
        // opened.
        ADQSUserInfoActivity account = openRow(again, 3, 1);
        type(account, R.id.tv4, "吴十二改");
        account.findViewById(R.id.btn_save).performClick();
        // edited is the server's live object, so the waits below see its changes in place. Locking
        // sets bsc002 to 2, and cancelling sets it to 3.
        JsonObject edited = staff.get(1).getAsJsonObject();
        waitFor(() -> edited.get("aac003").getAsString().equals("吴十二改"));
        account.findViewById(R.id.btn_lock).performClick();
        waitFor(() -> edited.get("bsc002").getAsString().equals("2"));
        account.findViewById(R.id.btn_out).performClick();
        waitFor(() -> edited.get("bsc002").getAsString().equals("3"));
    }

    @Test
    public void staffAccountsComeTwentyToAPageAndAFailedOrEmptyPageKeepsThem() throws Exception {
        JsonArray staff = server.data.getAsJsonArray("staff");
        // 38 copies of the second seeded account, each with its own aac002 (i = 0 gives
        // 350582199001010000), bring the total to 40, two full pages of 20.
        for (int i = 0; i < 38; i++) {
            JsonObject more = staff.get(1).getAsJsonObject().deepCopy();
            more.addProperty("aac002", "3505821990010" + (10000 + i));
            staff.add(more);
        }
        logIn(ID_NUMBER, PASSWORD);
        UnitPersonnelManagerActivity list = Robolectric.buildActivity(UnitPersonnelManagerActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 20);
        // With the server stopped, scrolling to the last row asks for page two. That request
        // fails, and the 20 loaded rows must remain.
        server.stop();
        rows.scrollToPosition(19);
        settle();
        assertEquals(20, rows.getAdapter().getItemCount());

        server.start(StubServer.PORT);
        // After the restart, binding row 19 again repeats the load-more trigger, and page two
        // brings the count to 40.
        rows.getAdapter().bindViewHolder(rows.findViewHolderForAdapterPosition(19), 19);
        waitFor(() -> rows.getAdapter().getItemCount() == 40);
        rows.scrollToPosition(39);
        // Scrolling to row 39 asks for a third page, the third staff/list POST. That page adds
        // nothing, so the count stays at 40.
        waitFor(() -> server.log.stream().filter(line -> line.startsWith("POST /staff/list")).count() == 3);
        settle();
        assertEquals(40, rows.getAdapter().getItemCount());
    }

    @Test
    public void theChangeLogComesTenToAPageAlsoAfterARenewedToken() {
        JsonArray changes = server.data.getAsJsonArray("changes");
        // 35 entries make three full pages of ten and a partial fourth.
        for (int i = 0; i < 35; i++) changes.add(JsonParser.parseString("{\"aac003\":\"吴十二\",\"bae025\":\"13900000009\",\"bae074\":\"2\",\"aae016\":\"0\"}"));
        logIn(ID_NUMBER, PASSWORD);
        RecyclerView rows = Robolectric.buildActivity(UnitPersonnelUpdateActivity.class).setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        settle();
        rows.scrollToPosition(9);
        waitFor(() -> rows.getAdapter().getItemCount() == 20);
        // The token is aged 31 minutes like in LoginTest. Page three must still load after the
        // renewal.
        server.data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("tokenIssued", System.currentTimeMillis() - 31 * 60000);
        rows.scrollToPosition(19);
        waitFor(() -> rows.getAdapter().getItemCount() == 30);
        // The server is stopped before page four, so the list must keep its 30 rows.
        server.stop();
        rows.scrollToPosition(29);
        settle();
        assertEquals(30, rows.getAdapter().getItemCount());
    }

    @Test
    public void theChangeLogListsChangesAndAResponsiblePersonReviewsOne() {
        logIn(ID_NUMBER, PASSWORD);
        // The identity is switched with tv6 and the test waits for the server to record 12. It
        // then logs in again, so the staff screens run under the new identity.
        Robolectric.buildActivity(SwitchIdentityActivity.class).setup().get().findViewById(R.id.tv6).performClick();
        waitFor(() -> server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("identity").getAsInt() == 12);
        logIn(ID_NUMBER, PASSWORD);
        ADQSUserInfoActivity account = openRow(Robolectric.buildActivity(UnitPersonnelManagerActivity.class).setup().get(), 2, 1);
        // Locking an account as this identity must add one entry to changes, with bae074 set to 4.
        account.findViewById(R.id.btn_lock).performClick();
        waitFor(() -> server.data.getAsJsonArray("changes").size() == 1);
        JsonObject logged = server.data.getAsJsonArray("changes").get(0).getAsJsonObject();
        assertEquals("4", logged.get("bae074").getAsString());

        UnitPersonnelUpdateActivity log = Robolectric.buildActivity(UnitPersonnelUpdateActivity.class).setup().get();
        ReViewPersonnelActivity change = openRow(log, 1, 0);
        // The review button shows for the unreviewed change. After the dialog is submitted, aae016
        // must become 1, aae015 must be filled and the button must be hidden.
        assertEquals(View.VISIBLE, change.findViewById(R.id.btn_review).getVisibility());
        change.findViewById(R.id.btn_review).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> logged.get("aae016").getAsString().equals("1"));
        waitFor(() -> change.findViewById(R.id.btn_review).getVisibility() == View.GONE);
        assertFalse(logged.get("aae015").getAsString().isEmpty());
    }

    @Test
    public void aCheckedPersonLeavesTheWaitingList() {
        logIn(ID_NUMBER, PASSWORD);
        ReceivingQualificationCertificationActivity waiting = Robolectric.buildActivity(ReceivingQualificationCertificationActivity.class).setup().get();
        // Two people are waiting. The first is opened, marked 认证通过 with a remark, and must be
        // stored with bae083 set to 10.
        ReceivingCertificationActivity check = openRow(waiting, 2, 0);
        check.findViewById(R.id.tv6).performClick();
        pick("认证通过");
        type(check, R.id.tv8, "本人到场");
        check.findViewById(R.id.btn_submit).performClick();
        JsonObject person = server.data.getAsJsonArray("verifications").get(0).getAsJsonObject();
        waitFor(() -> "10".equals(person.get("bae083").getAsString()));
        assertEquals("本人到场", person.get("aae013").getAsString());
        // A freshly built waiting list must then hold only the other person.
        RecyclerView left = Robolectric.buildActivity(ReceivingQualificationCertificationActivity.class).setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> left.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aVisitResultWithItsPhotosIsRecorded() throws Exception {
        logIn(ID_NUMBER, PASSWORD);
        RecoveryVisitRegistrationActivity visits = Robolectric.buildActivity(RecoveryVisitRegistrationActivity.class).setup().get();
        RecoveryVisitRegistrationInfoActivity visit = openRow(visits, 1, 0);
        type(visit, R.id.tv12, "李专员");
        type(visit, R.id.tv14, "已告知本人退回多领待遇");
        pickOffline(visit, R.id.iv_card_z);
        photos(visit, R.id.iv_card_z, R.id.iv_card_f);
        visit.findViewById(R.id.btn_submit).performClick();
        JsonObject person = server.data.getAsJsonArray("visits").get(0).getAsJsonObject();
        // The visit counts as stored once its record gains aea6list. The typed name goes to
        // bae045, and bae044 becomes 1.
        waitFor(() -> person.has("aea6list"));
        assertEquals("李专员", person.get("bae045").getAsString());
        assertEquals("1", person.get("bae044").getAsString());

        settle();
        // Unlike an aged token, an unknown token is not renewed here: the refresh must end and the
        // next screen must be LoginActivity.
        SharedPrefsUtils.getDefault().putString("token", "stale", true);
        SmartRefreshLayout refresh = visits.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(LoginActivity.class.getName(), nextScreen(visits).getComponent().getClassName());
    }

    @Test
    public void aTransferInWithItsIdPhotosIsStored() throws Exception {
        logIn(ID_NUMBER, PASSWORD);
        TransferInActivity transfer = Robolectric.buildActivity(TransferInActivity.class).setup().get();
        type(transfer, R.id.tv2, "350582195505055555");
        type(transfer, R.id.tv4, "卫十四");
        type(transfer, R.id.tv12_11, "13900000013");
        pickOffline(transfer, R.id.iv_card_z);
        photos(transfer, R.id.iv_card_z, R.id.iv_card_f);
        transfer.findViewById(R.id.btn_submit).performClick();
        // transfers appears once the first transfer is stored, with one photo entry. The last
        // application must also gain a first step named 城居保关系转入.
        waitFor(() -> server.data.has("transfers"));
        assertEquals(1, server.data.getAsJsonArray("transfers").get(0).getAsJsonObject().getAsJsonArray("aea6list").size());
        JsonArray applications = server.data.getAsJsonArray("applications");
        JsonObject step = applications.get(applications.size() - 1).getAsJsonObject().getAsJsonArray("steps").get(0).getAsJsonObject();
        assertEquals("城居保关系转入", step.get("baf002").getAsString());
    }
}
