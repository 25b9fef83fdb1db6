/*
 * Drives the land-acquisition screens against the stub server inherited from AppTest, and asserts
 * on the JSON the server holds in memory rather than on the screens alone. Every test logs in
 * first. The registration helper also switches identity and waits until the server has recorded it
 * before it opens the registration screen. Fields are typed and tapped through the inherited
 * helpers. Each check after a click waits with waitFor, because replies arrive asynchronously, and
 * then reads the object the server stored.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvevo.basicwork.view.activity.account.SwitchIdentityActivity;
import com.fenvevo.basicwork.view.activity.manager.ApplicationSocialSecuritySubsidyLandAcquisitionActivity;
import com.fenvevo.basicwork.view.activity.manager.LandAcquisitionRegistrationActivity;
import com.fenvevo.basicwork.view.activity.manager.ParticipantsInfoActivity;
import com.fenvevo.basicwork.view.activity.manager.ParticipantsListActivity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LandTest extends AppTest {
    /** Logs in as the grass-roots officer of the seeded area and opens its registration. */
    private LandAcquisitionRegistrationActivity registration() {
        logIn(ID_NUMBER, PASSWORD);
        SwitchIdentityActivity switcher = Robolectric.buildActivity(SwitchIdentityActivity.class).setup().get();
        // Tapping tv6 asks the server to switch identity. The test waits first for the stored
        // identity to read 12 and then for the switcher to finish, so the registration screen
        // opens under the new identity and not the old one.
        switcher.findViewById(R.id.tv6).performClick();
        waitFor(() -> server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("identity").getAsInt() == 12);
        waitFor(switcher::isFinishing);
        LandAcquisitionRegistrationActivity land = Robolectric.buildActivity(LandAcquisitionRegistrationActivity.class).setup().get();
        // The screen is ready only once tv7 shows the seeded value formatted to two decimals.
        // Returning earlier would let the caller's typing race with the load and be overwritten by
        // it.
        waitFor(() -> "2.00".equals(((TextView) land.findViewById(R.id.tv7)).getText().toString()));
        return land;
    }

    @Test
    public void anAreasRegistrationLoadsSavesAndSubmitsWithItsRatiosAndPhotos() throws Exception {
        LandAcquisitionRegistrationActivity land = registration();
        // Typing 3 into tv7 and saving with btn1 must reach the server as a bae047 value starting
        // with 0.03. Only the prefix is checked, so any trailing digits are allowed.
        type(land, R.id.tv7, "3");
        type(land, R.id.tv11, "1");
        land.findViewById(R.id.btn1).performClick();
        JsonObject area = server.data.getAsJsonArray("land").get(0).getAsJsonObject();
        waitFor(() -> area.get("bae047").getAsString().startsWith("0.03"));
        // pickOffline runs on the first image view before photos attaches pictures to both views.
        // After submitting with btn2, the stored area must carry exactly two aea6list entries.
        pickOffline(land, R.id.iv_resume);
        photos(land, R.id.iv_resume, R.id.iv_hukou);
        land.findViewById(R.id.btn2).performClick();
        // The wait ends when the server's aaf030 becomes 1 on the same area object it returned
        // before the submit.
        waitFor(() -> "1".equals(area.get("aaf030").getAsString()));
        assertEquals(2, area.getAsJsonArray("aea6list").size());
    }

    @Test
    public void aSubsidyApplicationIsRefusedWithoutAPhoneAndStoredWithIt() throws Exception {
        logIn(ID_NUMBER, PASSWORD);
        ApplicationSocialSecuritySubsidyLandAcquisitionActivity subsidy =
                Robolectric.buildActivity(ApplicationSocialSecuritySubsidyLandAcquisitionActivity.class).setup().get();
        type(subsidy, R.id.tv2, "350582194501011111");
        type(subsidy, R.id.tv4, "陈九");
        type(subsidy, R.id.tv12_1, "福建省晋江市");
        // The alert is read right after the click, without waiting, so the missing-phone refusal
        // must come from a check on the screen itself.
        subsidy.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入联系电话信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(subsidy, R.id.tv12_11, "13900000007");
        type(subsidy, R.id.tv_bank_num, "6200000000000001");
        pickOffline(subsidy, R.id.iv_card_z);
        photos(subsidy, R.id.iv_card_z, R.id.iv_card_f, R.id.iv_hukou_zhu, R.id.iv_resume);
        subsidy.findViewById(R.id.btn_submit).performClick();
        // The subsidies array exists only once an application has been stored, so has() serves as
        // the completion signal. The stored bae025 must equal the phone typed into tv12_11.
        waitFor(() -> server.data.has("subsidies"));
        JsonObject application = server.data.getAsJsonArray("subsidies").get(0).getAsJsonObject();
        assertEquals("13900000007", application.get("bae025").getAsString());
        assertEquals(2, application.getAsJsonArray("aea6list").size());
    }

    @Test
    public void insuredPersonsListAddEditAndDeleteAndALockedOneIsReadOnly() throws Exception {
        LandAcquisitionRegistrationActivity land = registration();
        land.findViewById(R.id.view10).performClick();
        ParticipantsListActivity list = open(nextScreen(land));
        RecyclerView persons = list.findViewById(R.id.recyclerView);
        // Both the adapter count and the laid-out child count are awaited, because getChildAt(0)
        // returns only an attached view.
        waitFor(() -> persons.getAdapter().getItemCount() == 1 && persons.getChildCount() == 1);
        persons.getChildAt(0).performClick();
        ParticipantsInfoActivity locked = open(nextScreen(list));
        // The seeded participant opens read-only: its submit button is GONE.
        assertEquals(View.GONE, locked.findViewById(R.id.btn_submit).getVisibility());

        list.findViewById(R.id.btn_add_personnel).performClick();
        Intent add = nextScreen(list);
        ParticipantsInfoActivity person = open(add);
        type(person, R.id.tv2, "350582196001012222");
        type(person, R.id.tv4, "林十");
        type(person, R.id.tv12_11, "13900000008");
        pickOffline(person, R.id.iv_card_z);
        photos(person, R.id.iv_card_z, R.id.iv_card_f, R.id.iv_hukou_zhu, R.id.iv_resume, R.id.iv_hukou);
        person.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> server.data.getAsJsonArray("participants").size() == 2);
        // The newly added participant is appended as the second entry with bae006 set to 1.
        assertEquals("1", server.data.getAsJsonArray("participants").get(1).getAsJsonObject().get("bae006").getAsString());

        // Setting aac005 and bac094 directly in the server's data, before the edit, lets the test
        // check that an edit keeps fields the form did not touch.
        JsonObject stored = server.data.getAsJsonArray("participants").get(1).getAsJsonObject();
        stored.addProperty("aac005", "03");
        stored.addProperty("bac094", "9");
        // A fresh list is built from the registration's own intent with bae003 added, so it
        // reloads the area's participants, including the one just added.
        ParticipantsListActivity again = Robolectric.buildActivity(ParticipantsListActivity.class, land.getIntent().putExtra("bae003", "TD0001")).setup().get();
        RecyclerView rows = again.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        ParticipantsInfoActivity edit = open(nextScreen(again));
        type(edit, R.id.tv12_11, "13900000009");
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> server.data.getAsJsonArray("participants").get(1).getAsJsonObject().get("bae025").getAsString().equals("13900000009"));
        JsonObject edited = server.data.getAsJsonArray("participants").get(1).getAsJsonObject();
        // Only the phone was changed, yet the edited record must still hold the 03 and 9 planted
        // above.
        assertEquals("03", edited.get("aac005").getAsString());
        assertEquals("9", edited.get("bac094").getAsString());

        // onItemDismiss is called directly with the second row's holder, as a swipe would call it.
        // The server's list must then shrink back to one.
        again.onItemDismiss(rows.findViewHolderForAdapterPosition(1));
        waitFor(() -> server.data.getAsJsonArray("participants").size() == 1);

        // settle lets earlier work finish, so that the refresh is the only request facing the
        // stopped server. The refresh must still end and must not leave the spinner running when
        // its request fails.
        settle();
        server.stop();
        SmartRefreshLayout refresh = again.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());
    }
}
