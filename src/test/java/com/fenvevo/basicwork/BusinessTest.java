/*
 * Tests the businesses reached from the home grid: my applications, task shortcuts and problem
 * reports. Each test logs in, taps a grid entry by its title and checks what the opened screen
 * shows or what the server stores. openFromHome keeps the main activity and its grid in fields.
 * The shortcut test uses them later to resume the home fragment by hand and recount the grid after
 * each change.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvevo.basicwork.view.activity.business.GetBusinessActivity;
import com.fenvevo.basicwork.view.activity.business.GetBusinessInfoActivity;
import com.fenvevo.basicwork.view.activity.task.MyTaskActivity;
import com.fenvevo.basicwork.view.activity.task.ProblemReportActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class BusinessTest extends AppTest {
    /**
     * Set by openFromHome and recounted after shortcuts change.
     */
    private RecyclerView grid;
    private MainActivity main;

    /** Logs in and taps the home grid's business with that name. */
    private <T extends Activity> T openFromHome(String name) {
        main = open(logIn(ID_NUMBER, PASSWORD));
        grid = main.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // Only laid-out children are scanned, so the title must be among the visible rows. Every
        // row with that title is clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.textTitle)).getText().toString())) {
                grid.getChildAt(i).performClick();
            }
        }
        // The generic return lets each test assign the opened screen to its own activity type.
        return open(nextScreen(main));
    }

    @Test
    public void myApplicationsListWithTheirStatusAndOpenWithTheirSteps() {
        GetBusinessActivity list = openFromHome("我的业务");
        RecyclerView applications = list.findViewById(R.id.recyclerView);
        // Both the adapter and the laid-out rows must reach one before row 0 is read.
        waitFor(() -> applications.getAdapter().getItemCount() == 1 && applications.getChildCount() == 1);
        assertEquals("受理成功", ((TextView) applications.getChildAt(0).findViewById(R.id.item_audit_cause)).getText().toString());
        applications.getChildAt(0).performClick();
        GetBusinessInfoActivity info = open(nextScreen(list));
        RecyclerView steps = info.findViewById(R.id.recyclerView);
        waitFor(() -> steps.getAdapter().getItemCount() == 1 && steps.getChildCount() == 1);
        assertEquals("已受理", ((TextView) steps.getChildAt(0).findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void aRemovedShortcutLeavesTheHomeGridAndComesBackWhenAdded() {
        MyTaskActivity tasks = openFromHome("我的任务");
        RecyclerView mine = tasks.findViewById(R.id.recyclerView2);
        // Four shortcuts are expected. The looper is drained after title_right_2 so its effect on
        // the rows applies before the second row's imageAction is clicked.
        waitFor(() -> mine.getChildCount() == 4);
        tasks.findViewById(R.id.title_right_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mine.getChildAt(1).findViewById(R.id.imageAction).performClick();
        // The removal counts as done once the stored user gains shortcuts. The fragment tagged
        // 业务办理 is resumed by hand so the grid reloads, and it drops to three entries.
        waitFor(() -> server.data.getAsJsonArray("users").get(0).getAsJsonObject().has("shortcuts"));
        settle();
        main.getSupportFragmentManager().findFragmentByTag("业务办理").onResume();
        waitFor(() -> grid.getAdapter().getItemCount() == 3);

        RecyclerView all = tasks.findViewById(R.id.recyclerView);
        // Adding the second entry back from the full list of four restores the home grid to four.
        waitFor(() -> all.getAdapter().getItemCount() == 4 && all.getChildCount() > 1);
        all.getChildAt(1).findViewById(R.id.imageAction).performClick();
        settle();
        main.getSupportFragmentManager().findFragmentByTag("业务办理").onResume();
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
    }

    @Test
    public void aProblemReportWithItsDepartmentAndPhotoIsStored() throws Exception {
        ProblemReportActivity report = openFromHome("问题上报");
        Spinner town = report.findViewById(R.id.space_plan_spinner_1);
        // The town spinner offers the two departments seeded on the server.
        assertEquals(2, town.getAdapter().getCount());
        type(report, R.id.edt1, "路灯损坏");
        type(report, R.id.edt2, "青华社区路口路灯不亮");
        pickOffline(report, () -> ((android.widget.GridView) report.findViewById(R.id.gridView)).performItemClick(null, 0, 0));
        ((android.widget.GridView) report.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        pickPicture(report);
        waitFor(() -> uploads() > 0);
        settle();
        report.findViewById(R.id.btn_report).performClick();
        // The server's problems array already holds one entry, so the new report is at index 1.
        // The spinner is left untouched, so aaz001 101 comes from its default choice.
        waitFor(() -> server.data.getAsJsonArray("problems").size() == 2);
        JsonObject problem = server.data.getAsJsonArray("problems").get(1).getAsJsonObject();
        assertEquals("路灯损坏", problem.get("aah001").getAsString());
        assertEquals("101", problem.get("aaz001").getAsString());
        assertEquals(1, problem.getAsJsonArray("photos").size());
    }

    @Test
    public void aDepartmentWithoutSubDepartmentsIsStoredAtLoginAndOffered() {
        // A department with an empty underdepts list is added before login. It must still be
        // offered, as the third spinner entry at index 2.
        server.data.getAsJsonArray("depts").add(JsonParser.parseString("{\"aab019\":\"350582003\",\"aaz001\":103,\"aab069\":\"西园街道\",\"underdepts\":[]}"));
        ProblemReportActivity report = openFromHome("问题上报");
        assertEquals("西园街道", ((Spinner) report.findViewById(R.id.space_plan_spinner_1)).getAdapter().getItem(2));
    }
}
