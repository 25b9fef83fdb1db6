/*
 * Exercises the main screen after login. The test checks that the grid loads and that the guide
 * tab shows its fragment while the business fragment stays hidden. It also checks that the menu's
 * two items open identity switching and the profile, that two back presses finish the activity,
 * and that a recreated activity can still switch tabs. A second test feeds a simulated GPS fix and
 * reads the coordinates the app stored in shared preferences.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenvevo.basicwork.util.SharedPrefsUtils;
import com.fenvevo.basicwork.view.activity.account.MineActivity;
import com.fenvevo.basicwork.view.activity.account.SwitchIdentityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainTest extends AppTest {
    @Test
    public void theMainScreenShowsTheGridAndTheGuideOpensTheMenuAndExitsOnTwoBacks() {
        MainActivity main = open(logIn(ID_NUMBER, PASSWORD));
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);

        main.findViewById(R.id.rg_yb).performClick();
        // Fragments are found by their tags, so renaming a tag breaks these lookups.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("办事指南").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("业务办理").isHidden());
        main.findViewById(R.id.rb_home).performClick();

        // Each pass taps the menu icon again and takes the latest popup. Item 0 must start
        // SwitchIdentityActivity and item 1 MineActivity.
        for (int item = 0; item < 2; item++) {
            main.findViewById(R.id.iv_map_nearby).performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView list = menu.getContentView().findViewById(R.id.pop_list);
            list.performItemClick(list.getChildAt(item), item, item);
            assertEquals((item == 0 ? SwitchIdentityActivity.class : MineActivity.class).getName(),
                    nextScreen(main).getComponent().getClassName());
        }

        // The first back press alone is not checked. Only after the second must the activity be
        // finishing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        // recreate rebuilds the activity as a configuration change would. Tapping the guide tab
        // afterwards must still reach a fragment found by its tag.
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        rotated.recreate();
        rotated.get().findViewById(R.id.rg_yb).performClick();
        waitFor(() -> rotated.get().getSupportFragmentManager().findFragmentByTag("办事指南").isVisible());
    }

    @Test
    public void aLocationFixIsStored() {
        // Permissions are granted and the GPS provider enabled before the main screen opens,
        // because the fix is simulated only after that screen is up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open(logIn(ID_NUMBER, PASSWORD));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.78);
        fix.setLongitude(118.58);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // The coordinates are stored as strings. The wait ends as soon as the latitude is
        // non-empty.
        waitFor(() -> !SharedPrefsUtils.getDefault().getString("COMMON_USER_LATITUDE").isEmpty());
        double latitude = Double.parseDouble(SharedPrefsUtils.getDefault().getString("COMMON_USER_LATITUDE"));
        double longitude = Double.parseDouble(SharedPrefsUtils.getDefault().getString("COMMON_USER_LONGITUDE"));
        // The stored values must lie within 0.01 of the fix, but the latitude must not equal 24.78
        // exactly. So the raw fix is changed slightly before it is stored.
        assertEquals(24.78, latitude, 0.01);
        assertEquals(118.58, longitude, 0.01);
        assertNotEquals(24.78, latitude, 0);
    }
}
