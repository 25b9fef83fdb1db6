/*
 * Exercises the account and settings screens against the stub server: the mine page's contents,
 * links and logout, cancelling an account by SMS code, switching identity, changing the password,
 * feedback and renaming. Every test logs in through the real login screen first. Results are
 * checked both in the UI and in what the server stored, meaning its data tree and its request log.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenvevo.basicwork.database.manager.GreenDaoManager;
import com.fenvevo.basicwork.util.SharedPrefsUtils;
import com.fenvevo.basicwork.view.activity.account.LoginActivity;
import com.fenvevo.basicwork.view.activity.account.LoginOutActivity;
import com.fenvevo.basicwork.view.activity.account.MineActivity;
import com.fenvevo.basicwork.view.activity.account.SwitchIdentityActivity;
import com.fenvevo.basicwork.view.activity.setting.AboutActivity;
import com.fenvevo.basicwork.view.activity.setting.ChangePasswordActivity;
import com.fenvevo.basicwork.view.activity.setting.HelpFeedbackActivity;
import com.fenvevo.basicwork.view.activity.setting.MyInfoActivity;
import com.fenvevo.basicwork.view.activity.setting.UpdatePersonnelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
    /**
     * Logs in first so a session is stored, then builds and sets up a fresh MineActivity.
     */
    private MineActivity mine() {
        logIn(ID_NUMBER, PASSWORD);
        return Robolectric.buildActivity(MineActivity.class).setup().get();
    }

    /**
     * Taps the row and returns the class name of the screen it started. nextScreen takes that
     * intent off the queue, so consecutive calls each see only their own tap's screen.
     */
    private String opens(MineActivity mine, int row) {
        mine.findViewById(row).performClick();
        return nextScreen(mine).getComponent().getClassName();
    }

    @Test
    public void theMinePageShowsTheUserOpensItsPagesAndLogsOut() {
        MineActivity mine = mine();
        assertEquals("张三", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        // The phone number is shown masked, with its middle four digits as stars.
        assertEquals("手机号：138****0001", ((TextView) mine.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(SwitchIdentityActivity.class.getName(), opens(mine, R.id.cl1));
        assertEquals(LoginOutActivity.class.getName(), opens(mine, R.id.view_warning));
        assertEquals(HelpFeedbackActivity.class.getName(), opens(mine, R.id.view_warning2));
        assertEquals(AboutActivity.class.getName(), opens(mine, R.id.view_warning3));
        assertEquals(MyInfoActivity.class.getName(), opens(mine, R.id.img_header));
        assertEquals(ChangePasswordActivity.class.getName(), opens(mine, R.id.view_password));

        mine.findViewById(R.id.tv_out).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), nextScreen(mine).getComponent().getClassName());
        // Logout wiped the preferences, so no token is stored anymore.
        assertEquals("", SharedPrefsUtils.getDefault().getString("token"));
    }

    @Test
    public void anAccountIsCancelledWithAnSmsCodeAndCanNoLongerLogIn() {
        logIn(ID_NUMBER, PASSWORD);
        LoginOutActivity cancel = Robolectric.buildActivity(LoginOutActivity.class).setup().get();
        // The code button makes the server log an SMS line for the phone; smsCode waits for that
        // line and takes its last word.
        cancel.findViewById(R.id.password_code_btn).performClick();
        type(cancel, R.id.edt1, smsCode(PHONE));
        cancel.findViewById(R.id.btn_logout).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), nextScreen(cancel).getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt1, ID_NUMBER);
        type(login, R.id.edt2, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // The cancelled account is refused at login with the server's wrong-credentials message.
        waitFor(() -> "证件号码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void switchingIdentityIsStoredAndTheHomeGridFollowsIt() {
        // The intent logIn returns starts MainActivity with the extras the login screen set.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, logIn(ID_NUMBER, PASSWORD)).setup();
        RecyclerView grid = controller.get().findViewById(R.id.recyclerView);
        // Before the switch, the home grid holds four shortcuts.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);

        SwitchIdentityActivity switcher = Robolectric.buildActivity(SwitchIdentityActivity.class).setup().get();
        assertEquals("张三", ((TextView) switcher.findViewById(R.id.tv1)).getText().toString());
        assertEquals("晋江市恒安纸业有限公司", ((TextView) switcher.findViewById(R.id.tv3)).getText().toString());
        assertEquals("青阳街道青华社区", ((TextView) switcher.findViewById(R.id.tv5)).getText().toString());
        // Tapping tv6 picks the other identity. The stored COMMON_Identity becomes "3", and the
        // screen finishes.
        switcher.findViewById(R.id.tv6).performClick();
        waitFor(() -> "3".equals(SharedPrefsUtils.getDefault().getString("COMMON_Identity")));
        waitFor(switcher::isFinishing);
        // The local database's current-identity row must also hold bsc005 "1" after the switch.
        assertEquals("1", GreenDaoManager.getDaoSession().getCurIdentityDBDao().loadAll().get(0).getBsc005());

        // Pausing and resuming reruns the home screen's onResume reload, and under the new
        // identity the grid shows nine shortcuts.
        controller.pause().resume();
        waitFor(() -> grid.getAdapter().getItemCount() == 9);
    }

    @Test
    public void aChangedPasswordWorksAtTheNextLogin() {
        // mine() logs in and supplies the context for the intent, and open builds the password
        // screen the way the system would.
        ChangePasswordActivity change = open(new Intent(mine(), ChangePasswordActivity.class));
        type(change, R.id.edt_old, PASSWORD);
        type(change, R.id.edt_new, "changed");
        type(change, R.id.edt_new_again, "changed");
        change.findViewById(R.id.btn_save).performClick();
        // A saved password change sends the user back to the login screen.
        assertEquals(LoginActivity.class.getName(), nextScreen(change).getComponent().getClassName());
        // Logging in with the new password reaches MainActivity, which shows the server stored it.
        assertEquals(MainActivity.class.getName(), logIn(ID_NUMBER, "changed").getComponent().getClassName());
    }

    @Test
    public void feedbackIsStoredByTheServer() {
        logIn(ID_NUMBER, PASSWORD);
        HelpFeedbackActivity feedback = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
        type(feedback, R.id.edt_input, "上传照片太慢");
        type(feedback, R.id.edt_contact, "张三");
        type(feedback, R.id.edt_contact_num, PHONE);
        feedback.findViewById(R.id.btn_submit).performClick();
        // The server's data gains a feedback array once the post is handled, and the first entry's
        // bae118 holds the typed text.
        waitFor(() -> server.data.has("feedback"));
        assertEquals("上传照片太慢", server.data.getAsJsonArray("feedback").get(0).getAsJsonObject().get("bae118").getAsString());
    }

    @Test
    public void aRenameIsStoredAndShown() {
        MyInfoActivity info = open(new Intent(mine(), MyInfoActivity.class));
        assertEquals("张三", ((TextView) info.findViewById(R.id.tv3)).getText().toString());
        info.findViewById(R.id.tv3).performClick();
        // Tapping the name starts the rename screen, and its intent is opened directly.
        UpdatePersonnelActivity rename = open(nextScreen(info));
        type(rename, R.id.edt_input, "张三丰");
        rename.findViewById(R.id.btn_save).performClick();
        waitFor(rename::isFinishing);
        // The server's first user record holds the new name in aac003.
        assertEquals("张三丰", server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("aac003").getAsString());
        // A fresh MineActivity shows the new name and stays open.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("张三丰", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(mine.isFinishing());
        // The request log shows the change went through the rename endpoint.
        assertTrue(server.log.stream().anyMatch(line -> line.startsWith("POST /user/rename")));
    }
}
