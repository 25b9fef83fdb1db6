/*
 * The base class for the Robolectric tests. Before each test it starts the stub server on its
 * fixed port, empties shared preferences synchronously, and grants the camera and storage
 * permissions. After each test it closes any tip dialog and stops the servers. The helpers drive
 * the app as a user would: typing, tapping, answering dialogs and picking pictures. waitFor turns
 * the asynchronous HTTP replies into steps a test can wait on, by running the main looper until a
 * condition holds.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.fenvevo.basicwork.util.SharedPrefsUtils;
import com.fenvevo.basicwork.view.activity.account.LoginActivity;
import com.fenvevo.basicwork.view.dialog.CustomDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.sun.net.httpserver.HttpServer;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub server, started for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The credentials of the account the server knows, used by logIn and by smsCode.
     */
    protected static final String ID_NUMBER = "350582199001011234", PASSWORD = "123456", PHONE = "13800000001";
    /**
     * Created anew for each test, so one test's data and log changes don't carry over to the next.
     */
    protected StubServer server;
    /** A server in the stub server's place that answers with empty bodies, once a test asks for it. */
    private HttpServer blank;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(StubServer.PORT);
        // Cleared synchronously, so no session from an earlier test is still stored when this one
        // starts.
        SharedPrefsUtils.getDefault().clearSync(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // The dialog library keeps the dialog on screen in a static, so one left up is closed while its test runs.
        TipDialog.dismiss();
        server.stop();
        // Only present if the test called emptyReplies.
        if (blank != null) blank.stop(0);
    }

    /** Puts in the stub server's place a server that answers every request with an empty body. */
    protected void emptyReplies() throws IOException {
        // The stub server must stop first to free the port the app is pointed at.
        server.stop();
        blank = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.PORT), 0);
        blank.createContext("/", exchange -> {
            // A length of -1 sends the headers with no body, so the app gets a 200 reply that is
            // empty.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        blank.start();
    }

    /** Whether a screen's loading dialog is up. */
    protected static boolean loading() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof CustomDialog && dialog.isShowing());
    }

    /**
     * Runs the main looper, where the app's replies arrive, until the condition holds (10 s at most). The looper's
     * clock moves on 10 ms a turn, so screens are laid out again and timed work runs.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because idleFor only advances the looper's own clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The real sleep gives the HTTP threads time to deliver replies to the looper
                // between turns.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets replies on their way arrive: runs the main looper for half a second. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        // The condition only turns true after 500 ms, so waitFor keeps running the looper for that
        // long.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The next screen the activity starts, once it has. */
    protected static Intent nextScreen(Activity from) {
        // peek waits without consuming the intent; getNext then takes it off the queue, so the
        // next call sees the following one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // Passing the intent lets the screen read its extras, as it would when started by the
            // system.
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
        // Waits for at least one SMS line for this phone; the loop then keeps the last one. For
        // example, lines "SMS <phone> 1234" and then "SMS <phone> 5678" give 5678, the text after
        // the final space.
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
        File image = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8×8 PNG is enough for the app to decode it as a picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(screen, image);
    }

    /** Hands the file to the screen through the picture selector's stand-in. */
    private static void pick(Activity screen, File image) {
        Intent selector = nextScreen(screen);
        PictureSelectActivity picker = Robolectric.buildActivity(PictureSelectActivity.class, selector).setup().get();
        // The selector's own request, to the content picker, is answered with the file's Uri. The
        // selector's resulting code and intent are then forwarded to the screen as the answer to
        // its request.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(screen).receiveResult(selector, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Picks a picture with the phone off the network: the screen warns that it can't upload, and no loading dialog
     * stays up. The network is back afterwards.
     */
    protected static void pickOffline(Activity screen, Runnable opensPicker) throws IOException {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // Kept so the network can be restored after the check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the app's connectivity check fails.
        network.setActiveNetworkInfo(null);
        opensPicker.run();
        pickPicture(screen);
        waitFor(() -> {
            AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
            return tip != null && "手机网络连接不可用，请重新连接".equals(String.valueOf(shadowOf(tip).getMessage()));
        });
        assertFalse(loading());
        // Restores the network for the rest of the test.
        network.setActiveNetworkInfo(online);
    }

    protected static void pickOffline(Activity screen, int view) throws IOException {
        pickOffline(screen, () -> screen.findViewById(view).performClick());
    }

    /** Picks a file that is no picture: the screen leaves it out, so nothing is uploaded and no loading dialog is up. */
    protected void pickNoPicture(Activity screen, Runnable opensPicker) throws IOException {
        long before = uploads();
        opensPicker.run();
        // A file named .png whose content is text, so the screen has to judge the content and not
        // the name.
        File text = File.createTempFile("picture", ".png");
        Files.writeString(text.toPath(), "no picture");
        pick(screen, text);
        // Gives any upload that was started time to reach the server before the count is compared.
        settle();
        assertEquals(before, uploads());
        assertFalse(loading());
    }

    /** How many files the server has taken. */
    protected long uploads() {
        // Callers compare this count before and after an action.
        return server.log.stream().filter(line -> line.startsWith("UPLOAD")).count();
    }

    /** Picks a picture for each image view in turn and waits until each is uploaded. */
    protected void photos(Activity screen, int... views) throws IOException {
        for (int view : views) {
            // Counted per view, so each wait expects exactly one new upload.
            long before = uploads();
            screen.findViewById(view).performClick();
            pickPicture(screen);
            waitFor(() -> uploads() == before + 1);
            // settle lets the screen handle the upload reply before the next view is tapped.
            settle();
        }
    }

    /** Taps the button of the dialog on screen. */
    protected static void answerDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the tasks the click posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on the login screen and answers the screen it opens. */
    protected Intent logIn(String idNumber, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt1, idNumber);
        type(login, R.id.edt2, password);
        login.findViewById(R.id.btn_login).performClick();
        // Returns the screen login opened, which is MainActivity on success; callers may pass that
        // intent to buildActivity.
        return nextScreen(login);
    }
}
