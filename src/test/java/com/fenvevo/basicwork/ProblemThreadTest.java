/*
 * Opens a problem report's detail screen for a problem held by the stub server. The problem's JSON
 * is turned into the questionlist bean with Gson and passed as the data extra. The test checks
 * that the report's single reply loads, and that a new reply with one photo is stored, shown in
 * the list and followed by a fresh image fetch.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.fenvevo.basicwork.bean.questionlist;
import com.fenvevo.basicwork.view.activity.report.ProblemReportInfoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ProblemThreadTest extends AppTest {
    /**
     * Converts the server's JSON straight into the bean, so the screen receives the same fields
     * the server holds.
     */
    private ProblemReportInfoActivity thread(JsonObject problem) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProblemReportInfoActivity.class)
                .putExtra("data", new Gson().fromJson(problem, questionlist.class));
        return Robolectric.buildActivity(ProblemReportInfoActivity.class, intent).setup().get();
    }

    @Test
    public void aStoredReportShowsItsRepliesAndTakesAReplyWithAPhoto() throws Exception {
        logIn(ID_NUMBER, PASSWORD);
        JsonObject problem = server.data.getAsJsonArray("problems").get(0).getAsJsonObject();
        ProblemReportInfoActivity info = thread(problem);
        RecyclerView replies = info.findViewById(R.id.recyclerView);
        waitFor(() -> replies.getAdapter().getItemCount() == 1);

        info.findViewById(R.id.btn_3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_reply)).setText("现场照片已补充");
        // pickOffline is given the grid tap as its action. The grid is then tapped again and
        // pickPicture supplies the image, which must upload before the reply is confirmed.
        pickOffline(info, () -> ((GridView) dialog.findViewById(R.id.grid_img)).performItemClick(null, 0, 0));
        ((GridView) dialog.findViewById(R.id.grid_img)).performItemClick(null, 0, 0);
        pickPicture(info);
        waitFor(() -> uploads() > 0);
        settle();
        // Image fetches are counted after the upload settles, so the final check sees only fetches
        // made after the reply.
        long loads = server.log.stream().filter(line -> line.startsWith("GET /files/")).count();
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The server appends the reply to this problem's interflows. The second entry must carry
        // the typed text and exactly one photo.
        waitFor(() -> problem.getAsJsonArray("interflows").size() == 2);
        JsonObject reply = problem.getAsJsonArray("interflows").get(1).getAsJsonObject();
        assertEquals("现场照片已补充", reply.get("aah007").getAsString());
        assertEquals(1, reply.getAsJsonArray("photos").size());

        // Three adapter items are expected once the list reloads with two replies, and the dialog
        // must be closed by then.
        waitFor(() -> replies.getAdapter().getItemCount() == 3);
        assertFalse(dialog.isShowing());
        waitFor(() -> server.log.stream().filter(line -> line.startsWith("GET /files/")).count() > loads);
    }
}
