/*
 * Checks the about screen's update path. The screen shows version "1.0", and a tap on update leads
 * through one or two confirm dialogs to a download saved as jjrs.apk in the public Download
 * folder. The installer is then started with a content Uri whose stream holds the same bytes as
 * that file.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.fenvevo.basicwork.view.activity.setting.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class AboutTest extends AppTest {
    @Test
    public void aNewerVersionIsDownloadedToAFileAndHandedToTheInstaller() throws Exception {
        // As on a phone, the public folders (Download) lie in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        logIn(ID_NUMBER, PASSWORD);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv2)).getText().toString());
        about.findViewById(R.id.btn_update).performClick();
        // The dialog appears only after the server replies, so the looper runs until it is
        // showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // A second dialog is answered only if one is still showing after the first answer, so the
        // test passes whether the screen asks once or twice.
        if (ShadowAlertDialog.getLatestAlertDialog().isShowing()) answerDialog(DialogInterface.BUTTON_POSITIVE);

        Intent install = nextScreen(about);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "jjrs.apk");
        assertEquals("basicwork 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertEquals("content", install.getData().getScheme());
        try (InputStream handed = about.getContentResolver().openInputStream(install.getData())) {
            assertEquals("basicwork 1.1", new String(handed.readAllBytes(), "UTF-8"));
        }
    }
}
