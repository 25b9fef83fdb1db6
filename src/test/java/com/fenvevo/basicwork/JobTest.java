package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvevo.basicwork.view.activity.job.EmploymentActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class JobTest extends AppTest {
    /** Picks a picture for each image view in turn and waits until each is uploaded. */
    private void photos(Activity screen, int... views) throws Exception {
        for (int view : views) {
            long uploads = server.log.stream().filter(line -> line.startsWith("UPLOAD")).count();
            screen.findViewById(view).performClick();
            pickPicture(screen);
            waitFor(() -> server.log.stream().filter(line -> line.startsWith("UPLOAD")).count() == uploads + 1);
            settle();
        }
    }

    @Test
    public void anEmploymentRegistrationReusesTheOpenRecordAndIsStored() throws Exception {
        logIn(ID_NUMBER, PASSWORD);
        EmploymentActivity employment = Robolectric.buildActivity(EmploymentActivity.class).setup().get();
        type(employment, R.id.tv2, "350582199505055555");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "赵六".equals(((TextView) employment.findViewById(R.id.tv4)).getText().toString()));

        employment.findViewById(R.id.tv_zy_add).performClick();
        Dialog qualification = ShadowDialog.getLatestDialog();
        ((EditText) qualification.findViewById(R.id.tv2)).setText("电工");
        qualification.findViewById(R.id.btn_submit).performClick();
        type(employment, R.id.edt_dw, "晋江市某鞋业有限公司");
        photos(employment, R.id.iv_head, R.id.iv_card_z, R.id.iv_card_f);
        employment.findViewById(R.id.btn_submit).performClick();

        waitFor(() -> server.data.getAsJsonArray("applications").size() == 2);
        JsonObject registration = server.data.getAsJsonArray("registrations").get(0).getAsJsonObject();
        assertEquals("DJ0001", registration.get("bae003").getAsString());
        assertEquals("0", registration.get("open").getAsString());
        assertEquals("电工", registration.getAsJsonArray("cc0dlist").get(0).getAsJsonObject().get("bcc017").getAsString());
        assertEquals(1, registration.getAsJsonArray("aea6list").size());
    }
}
