/*
 * Drives the archive material screens under Robolectric. An archive number is either typed or
 * decoded from a generated QR image, and that leads to the second upload screen. There one photo
 * is attached to the first material item, and the submission is checked in the server's stored
 * JSON. Both tests share uploadAndSubmit, which opens whatever screen the given activity started
 * last, so it must run right after the lookup or the scan result.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.fenvevo.basicwork.view.activity.manager.FileMaterialUploadOneActivity;
import com.fenvevo.basicwork.view.activity.manager.FileMaterialUploadTwoActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity2;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

public class ArchiveTest extends AppTest {
    /**
     * Step two: the archive's items come by the sticky event; a photo goes to the first item, then it is submitted.
     * Before that, with native pictures, a file that is no picture is left out.
     */
    private void uploadAndSubmit(Activity from, boolean noPictureFirst) throws Exception {
        FileMaterialUploadTwoActivity materials = open(nextScreen(from));
        RecyclerView items = materials.findViewById(R.id.recyclerView);
        // Two items must be in the adapter and at least one row laid out before row 0 exists to
        // look up its grid.
        waitFor(() -> items.getAdapter().getItemCount() == 2 && items.getChildCount() > 0);
        GridView photos = items.getChildAt(0).findViewById(R.id.gv_file);
        // The same first grid cell is clicked up to three times below, so it must exist before any
        // click.
        waitFor(() -> photos.getChildCount() == 1);
        // Each helper gets the click as a lambda and fires it itself. The plain click after them
        // starts the pick that pickPicture then answers.
        if (noPictureFirst) pickNoPicture(materials, () -> photos.performItemClick(photos.getChildAt(0), 0, 0));
        pickOffline(materials, () -> photos.performItemClick(photos.getChildAt(0), 0, 0));
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        pickPicture(materials);
        // Submit is pressed only after at least one upload is counted and pending work has
        // settled.
        waitFor(() -> uploads() > 0);
        settle();
        materials.findViewById(R.id.button2).performClick();
        // The archive object is fetched once, and waitFor keeps reading it until aea6list appears.
        // One aea7list entry in the first group stands for the single photo.
        JsonObject archive = server.data.getAsJsonArray("archives").get(0).getAsJsonObject();
        waitFor(() -> archive.has("aea6list"));
        assertEquals(1, archive.getAsJsonArray("aea6list").get(0).getAsJsonObject().getAsJsonArray("aea7list").size());
    }

    @Test
    public void anArchiveNumberFetchesItsMaterialsWhosePhotosAreSubmitted() throws Exception {
        logIn(ID_NUMBER, PASSWORD);
        FileMaterialUploadOneActivity lookup = Robolectric.buildActivity(FileMaterialUploadOneActivity.class).setup().get();
        type(lookup, R.id.edt1, "DA0001");
        lookup.findViewById(R.id.btn_save).performClick();
        uploadAndSubmit(lookup, false);

        // The second pass checks the scan route on the same lookup screen: iv1 starts the scanner,
        // and its result hands back DA0001 under CaptureIsbn.
        emptyReplies();
        lookup.findViewById(R.id.iv1).performClick();
        shadowOf(lookup).receiveResult(nextScreen(lookup), Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", "DA0001"));
        // Loading must show as soon as the scanned number arrives and then clear.
        assertTrue(loading());
        waitFor(() -> !loading());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScannedQrCodeFromTheMainScreenOpensItsArchive() throws Exception {
        MainActivity main = open(logIn(ID_NUMBER, PASSWORD));
        main.findViewById(R.id.title_left).performClick();
        Intent scan = nextScreen(main);
        CaptureActivity2 scanner = Robolectric.buildActivity(CaptureActivity2.class, scan).setup().get();
        // The QR image is drawn pixel by pixel from the ZXing matrix: 200 by 200, black for set
        // modules and white otherwise. It is saved as a PNG so the scanner can read it from a file
        // URI. Native graphics mode lets setPixel and compress work on real pixels.
        BitMatrix matrix = new QRCodeWriter().encode("DA0001", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        File image = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The scanner's own started activity is answered with the image's URI. The scanner must
        // then finish with DA0001, and that result is passed on to the main screen's pending
        // request.
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals("DA0001", shadowOf(scanner).getResultIntent().getStringExtra("CaptureIsbn"));
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // true: on this route a non-picture file is tried first.
        uploadAndSubmit(main, true);
    }
}
