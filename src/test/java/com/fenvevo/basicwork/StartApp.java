/*
 * Runs the app under Robolectric one screen at a time and keeps its storage between runs. start()
 * first copies saved preferences and databases into the app's data folder. It then builds the
 * activity named by the last started intent, pictures it with save(), drives the guide or login
 * screen when it is one, and polls for the next intent. When no intent comes within ten seconds,
 * or five screens are done, it waits for pending preference writes and copies storage back with
 * copy().
 */
package com.fenvevo.basicwork;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.QueuedWork;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The host of the start command (tools/start.sh), not a test: it launches the manifest's launcher activity against
 * the stub server on this machine, lets the app run, prints each screen it reaches and saves a picture of it under
 * target/screens/. The app's storage is kept in target/device between starts, as a phone keeps it. It swipes to the
 * guide's last page and taps its button; given -Dstart.id and -Dstart.password, it types them on the login screen
 * and taps 登录, as a user would; the app's permissions are granted, as a user allows them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Relative paths, so both resolve against the folder the run is started from.
     */
    private final File device = new File("target/device"), screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Restores the last run's storage before any activity reads it. On a first run
        // target/device has neither folder, so copy() skips both and the app starts empty.
        copy(device, app.getDataDir());
        // Granted before the first activity is built, so permission checks made while starting
        // already pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Null when the manifest declares no launcher activity; the loop then never runs and only
        // the storage round trip happens.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The cap of five ends the run even if every screen starts another one.
        for (int step = 1; intent != null && step <= 5; step++) {
            // setup() takes the activity through create, start and resume. Each screen's class
            // comes from the previous screen's intent, so the app itself decides the path.
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Moves the main looper's clock one second, so work posted with delays up to that has
            // run before the screen is printed and drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("start: screen " + step + ": " + screen.getClass().getName());
            save(screen, step);
            // Matched by simple name. Index 3 is the last of the four pages that StartTest counts
            // on the guide.
            if (screen.getClass().getSimpleName().equals("GuideActivity")) {
                ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(3);
                screen.findViewById(R.id.iv_next).performClick();
            }
            // Runs only when start.id is set and not empty. If start.password is unset, the second
            // field gets null text.
            if (screen.getClass().getSimpleName().equals("LoginActivity") && !System.getProperty("start.id", "").isEmpty()) {
                ((EditText) screen.findViewById(R.id.edt1)).setText(System.getProperty("start.id"));
                ((EditText) screen.findViewById(R.id.edt2)).setText(System.getProperty("start.password"));
                screen.findViewById(R.id.btn_login).performClick();
            }
            // Cleared so that the poll below alone decides whether there is a next screen; if none
            // is started, the outer loop ends.
            intent = null;
            // Polls for up to 10 seconds of wall time. Each round advances the looper 100 ms and
            // sleeps 20 ms, so work on other threads can post its results. That is at most 500
            // rounds.
            for (long end = System.currentTimeMillis() + 10000; intent == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Takes the earliest intent the screen started off Robolectric's queue, so the
                // same intent is never seen twice.
                intent = shadowOf(screen).getNextStartedActivity();
            }
        }
        // Blocks until pending asynchronous preference writes are done, so the files copied next
        // hold them.
        QueuedWork.waitToFinish();
        copy(app.getDataDir(), device);
    }

    /**
     * Draws the whole window into a bitmap of its current size. Each side is floored at 1 because
     * createBitmap rejects a zero width or height, as for a view that has not been laid out.
     */
    private void save(Activity screen, int step) throws IOException {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screens.mkdirs();
        // Named by step and screen, for example 2-LoginActivity.png. A later run overwrites a
        // picture with the same step and screen but leaves the others.
        File file = new File(screens, step + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 changes nothing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: picture " + file);
    }

    /** Copies the app's preferences and databases from one storage folder to another. */
    private static void copy(File from, File to) throws IOException {
        // Only these two folders cross; every other folder in the data directory stays where it
        // is.
        for (String folder : new String[]{"shared_prefs", "databases"}) {
            File[] files = new File(from, folder).listFiles();
            // listFiles() gives null when the folder is missing, and the folder is then not
            // created on the other side either.
            if (files == null) continue;
            new File(to, folder).mkdirs();
            // Same-named files are replaced, but files that exist only at the target are kept. A
            // database the app deleted therefore stays in target/device.
            for (File file : files) Files.copy(file.toPath(), new File(new File(to, folder), file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
