package com.fenvevo.basicwork;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.fenvevo.basicwork.util.SharedPrefsUtils;
import com.fenvevo.basicwork.view.activity.account.LoginActivity;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub server, started for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String ID_NUMBER = "350582199001011234", PASSWORD = "123456", PHONE = "13800000001";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(StubServer.PORT);
        SharedPrefsUtils.getDefault().clearSync(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, where the app's replies arrive, until the condition holds (10 s at most). The looper's
     * clock moves on 10 ms a turn, so screens are laid out again and timed work runs.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets replies on their way arrive: runs the main looper for half a second. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The next screen the activity starts, once it has. */
    protected static Intent nextScreen(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The last SMS code the server's SMS stand-in sent to the phone. */
    protected String smsCode(String phone) {
        waitFor(() -> server.log.stream().anyMatch(line -> line.startsWith("SMS " + phone)));
        String code = null;
        for (String line : server.log) if (line.startsWith("SMS " + phone + " ")) code = line.substring(line.lastIndexOf(' ') + 1);
        return code;
    }

    /**
     * Picks a picture for the screen through the picture selector's stand-in: it asks the system's content picker,
     * which answers with a small image file, and hands its result back to the screen.
     */
    protected static void pickPicture(Activity screen) throws IOException {
        Intent selector = nextScreen(screen);
        PictureSelectActivity picker = Robolectric.buildActivity(PictureSelectActivity.class, selector).setup().get();
        File image = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(screen).receiveResult(selector, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** How many files the server has taken. */
    protected long uploads() {
        return server.log.stream().filter(line -> line.startsWith("UPLOAD")).count();
    }

    /** Picks a picture for each image view in turn and waits until each is uploaded. */
    protected void photos(Activity screen, int... views) throws IOException {
        for (int view : views) {
            long before = uploads();
            screen.findViewById(view).performClick();
            pickPicture(screen);
            waitFor(() -> uploads() == before + 1);
            settle();
        }
    }

    /** Taps the button of the dialog on screen. */
    protected static void answerDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on the login screen and answers the screen it opens. */
    protected Intent logIn(String idNumber, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt1, idNumber);
        type(login, R.id.edt2, password);
        login.findViewById(R.id.btn_login).performClick();
        return nextScreen(login);
    }
}
