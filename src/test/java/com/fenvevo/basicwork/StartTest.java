/*
 * Starts the app from its splash screen and checks where each kind of start leads: a first launch
 * goes to the guide and then to login, a stored session goes to the main screen, and a refused
 * token or an empty server answer goes to login. Sign-in, screen lookup, waiting and the stub
 * server's log come from AppTest.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.fenvevo.basicwork.util.SharedPrefsUtils;
import com.fenvevo.basicwork.view.activity.account.LoginActivity;
import com.fenvevo.basicwork.view.activity.guide.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTest {
    private SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time, so work the splash posts with delays up to that has run
        // when a test asks for the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void aFirstLaunchShowsTheGuideWhichLeadsToLogin() {
        GuideActivity guide = open(nextScreen(start()));
        ViewPager pages = guide.findViewById(R.id.viewpager);
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(3);
        guide.findViewById(R.id.iv_next).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(guide).getComponent().getClassName());
    }

    @Test
    public void aStoredSessionLogsInAgainAndOpensTheMainScreen() {
        logIn(ID_NUMBER, PASSWORD);
        // Without this flag, the first test shows that a start goes to the guide instead of using
        // the stored session.
        SharedPrefsUtils.getDefault().putBoolean("isFirst", false, true);
        assertEquals(MainActivity.class.getName(), nextScreen(start()).getComponent().getClassName());
        assertEquals("2", SharedPrefsUtils.getDefault().getString("COMMON_Identity"));
    }

    @Test
    public void aRefusedSessionLeadsToLogin() {
        logIn(ID_NUMBER, PASSWORD);
        SharedPrefsUtils.getDefault().putBoolean("isFirst", false, true);
        SharedPrefsUtils.getDefault().putString("token", "stale", true);
        SplashActivity splash = start();
        // The count of 2 is the logIn() above plus one request from the splash, so this waits
        // until the splash's request has reached the server.
        waitFor(() -> server.log.stream().filter(line -> line.startsWith("POST /login")).count() == 2);
        // Gives the handling of the reply two seconds of looper time to start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void anEmptyAnswerLeadsToLogin() throws Exception {
        logIn(ID_NUMBER, PASSWORD);
        SharedPrefsUtils.getDefault().putBoolean("isFirst", false, true);
        // Called after logIn(), so the sign-in above still got its normal answer.
        emptyReplies();
        assertEquals(LoginActivity.class.getName(), nextScreen(start()).getComponent().getClassName());
    }
}
