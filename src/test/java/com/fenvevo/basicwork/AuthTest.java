/*
 * Checks the real-name verification screens in two ways. The status screen's texts are checked for
 * given bse002 and bae077 extras. A full verification is also run, and its name and two photos
 * must end up on the first stored user in the server's data.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.fenvevo.basicwork.view.activity.auth.AuthPersonnelActivity;
import com.fenvevo.basicwork.view.activity.auth.AuthYesOrNoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class AuthTest extends AppTest {
    /**
     * Builds the status screen straight from an intent carrying the two extras, so its texts
     * depend only on them.
     */
    private AuthYesOrNoActivity status(String bse002, String bae077) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthYesOrNoActivity.class)
                .putExtra("bse002", bse002).putExtra("bae077", bae077);
        return Robolectric.buildActivity(AuthYesOrNoActivity.class, intent).setup().get();
    }

    @Test
    public void eachStatusShowsItsNextStepAndItsFailureReason() {
        // Status 2 shows the pending text. Status 3 appends bae077 after 原因： and relabels
        // btn_auth.
        assertEquals("实名认证待审核中，暂不能享受系统服务", ((TextView) status("2", "").findViewById(R.id.tv1)).getText().toString());
        AuthYesOrNoActivity failed = status("3", "照片模糊");
        assertEquals("实名认证校验失败，原因：照片模糊", ((TextView) failed.findViewById(R.id.tv1)).getText().toString());
        assertEquals("重新实名认证", ((TextView) failed.findViewById(R.id.btn_auth)).getText().toString());
    }

    @Test
    public void aVerificationWithItsTwoPhotosIsSentAndStored() throws Exception {
        logIn(ID_NUMBER, PASSWORD);
        AuthYesOrNoActivity status = status("0", "");
        status.findViewById(R.id.btn_auth).performClick();
        AuthPersonnelActivity auth = open(nextScreen(status));
        auth.findViewById(R.id.edt1).performClick();
        // The first option of the picker dialog opened by edt1 is chosen.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        type(auth, R.id.edt2, ID_NUMBER);
        type(auth, R.id.edt3, "张三");
        // pickOffline is tried on the first photo view before both photos are taken.
        pickOffline(auth, R.id.iv1);
        photos(auth, R.id.iv1, R.id.iv2);
        auth.findViewById(R.id.btn_login).performClick();
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        waitFor(() -> user.has("auth"));
        // After submitting, the user's bse002 becomes 2, the value the status screen shows as
        // pending, and both photos are in aea2list.
        assertEquals("2", user.get("bse002").getAsString());
        assertEquals(2, user.getAsJsonObject("auth").getAsJsonArray("aea2list").size());
        assertEquals("张三", user.getAsJsonObject("auth").get("aac003").getAsString());
    }
}
