/*
 * Tests the land-loss menu and the grassroots business screens it leads to. The menu rows follow
 * the stored COMMON_Identity preference: after a normal login there are ten, and with identity 3
 * there are seven, with a different screen behind row 4. tap scrolls a row into view, clicks it
 * and returns the started screen's class name, or null when the row only shows an alert. The other
 * tests build the opened screens directly and check what the server records or refuses.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.fenvevo.basicwork.util.SharedPrefsUtils;
import com.fenvevo.basicwork.view.activity.grassroots_business.JJCityAddressActivity;
import com.fenvevo.basicwork.view.activity.grassroots_business.ResidentTransferActivity;
import com.fenvevo.basicwork.view.activity.grassroots_business.ResumeTreatmentActivity;
import com.fenvevo.basicwork.view.activity.grassroots_business.TreatmentSuspensionActivity;
import com.fenvevo.basicwork.view.activity.job.EmploymentActivity;
import com.fenvevo.basicwork.view.activity.manager.LandAcquisitionRegistrationActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LandLossTest extends AppTest {
    /**
     * Every call builds a fresh menu, so a menu built after the preference changes shows the new
     * identity.
     */
    private JJCityAddressActivity menu() {
        return Robolectric.buildActivity(JJCityAddressActivity.class).setup().get();
    }

    /** Taps a row of the menu and answers the screen it opens, or null. */
    private static String tap(JJCityAddressActivity menu, int row) {
        RecyclerView rows = menu.findViewById(R.id.recyclerView);
        // Rows beyond the visible area have no view holder, so the row is scrolled to and then
        // waited for.
        rows.scrollToPosition(row);
        waitFor(() -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        // peek leaves the intent in place for nextScreen to take. When no activity was started,
        // tap returns null.
        return shadowOf(menu).peekNextStartedActivity() == null ? null : nextScreen(menu).getComponent().getClassName();
    }

    @Test
    public void theMenuRowsFollowTheStoredIdentity() {
        logIn(ID_NUMBER, PASSWORD);
        JJCityAddressActivity personal = menu();
        assertEquals(10, ((RecyclerView) personal.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // With the login identity, row 4 starts nothing and shows the 不是基层身份 alert, while row 6
        // opens employment.
        assertEquals(null, tap(personal, 4));
        assertEquals("您当前不是基层身份！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(EmploymentActivity.class.getName(), tap(personal, 6));

        // The identity 3 written here applies to menus built afterwards, which list seven rows and
        // open land acquisition at row 4.
        SharedPrefsUtils.getDefault().putString("COMMON_Identity", "3", true);
        JJCityAddressActivity grassRoots = menu();
        assertEquals(7, ((RecyclerView) grassRoots.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(LandAcquisitionRegistrationActivity.class.getName(), tap(grassRoots, 4));
    }

    @Test
    public void theTransferOutScreenOpensFromTheMenuAndSubmitsNothing() {
        logIn(ID_NUMBER, PASSWORD);
        JJCityAddressActivity menu = menu();
        assertEquals(ResidentTransferActivity.class.getName(), tap(menu, 9));
        // The transfer screen is built on its own rather than from the tapped intent. The log size
        // before and after btn_submit must match, so the untouched form sends no request.
        ResidentTransferActivity transfer = Robolectric.buildActivity(ResidentTransferActivity.class).setup().get();
        int requests = server.log.size();
        transfer.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals(requests, server.log.size());
    }

    @Test
    public void aSuspensionIsRefusedWithoutAnIdAndStoredWithIt() {
        logIn(ID_NUMBER, PASSWORD);
        TreatmentSuspensionActivity suspension = Robolectric.buildActivity(TreatmentSuspensionActivity.class).setup().get();
        // An empty submit is refused with the ID prompt. With ID and name typed, the stored
        // suspension carries aae160 603 and an eight-character bac065.
        suspension.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入身份证号码信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(suspension, R.id.tv2, "350582195001011111");
        type(suspension, R.id.tv4, "王五");
        suspension.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> server.data.has("suspensions"));
        JsonObject record = server.data.getAsJsonArray("suspensions").get(0).getAsJsonObject();
        assertEquals("603", record.get("aae160").getAsString());
        assertEquals(8, record.get("bac065").getAsString().length());
    }

    @Test
    public void aResumptionOfTheSecondTypeNeedsThreePhotosAndIsStored() throws Exception {
        logIn(ID_NUMBER, PASSWORD);
        ResumeTreatmentActivity resume = Robolectric.buildActivity(ResumeTreatmentActivity.class).setup().get();
        resume.findViewById(R.id.tv66).performClick();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // The type is chosen by label, not position: every row starting with 曾参保 is clicked.
        for (int i = 0; i < types.getListView().getCount(); i++) {
            if (types.getListView().getItemAtPosition(i).toString().startsWith("曾参保")) types.getListView().performItemClick(null, i, i);
        }
        type(resume, R.id.tv2, "350582195001011111");
        type(resume, R.id.tv4, "王五");
        type(resume, R.id.tv12_11, "13900000003");
        resume.findViewById(R.id.btn_submit).performClick();
        // The first submit, without photos, must be refused with 请拍摄必传图片.
        assertEquals("请拍摄必传图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pickOffline(resume, R.id.iv_card_z);
        // Three photos are taken, yet the record holds two aea6list groups. It must contain 6021
        // and never I051.
        photos(resume, R.id.iv_card_z, R.id.iv_card_f, R.id.iv_daiyu_jisuan);
        resume.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> server.data.has("resumptions"));
        JsonObject record = server.data.getAsJsonArray("resumptions").get(0).getAsJsonObject();
        assertEquals("2", record.get("bae091").getAsString());
        assertEquals(2, record.getAsJsonArray("aea6list").size());
        assertFalse(record.toString().contains("I051"));
        assertTrue(record.toString().contains("6021"));
    }
}
