/*
 * Resets the password through the SMS-code flow opened from the login screen. The reset is proved
 * by logging in with the new password and getting the main screen's intent, and by finding a POST
 * /password/reset line in the server's request log.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvevo.basicwork.view.activity.account.ForgetPasswordActivity;
import com.fenvevo.basicwork.view.activity.account.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPasswordTest extends AppTest {
    @Test
    public void aPasswordIsResetWithAnSmsCodeFromTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        ForgetPasswordActivity reset = open(nextScreen(login));
        type(reset, R.id.userid, PHONE);
        reset.findViewById(R.id.password_code_btn).performClick();
        // The code is read only after password_code_btn has asked for it, so that click must come
        // first.
        type(reset, R.id.edt_code, smsCode(PHONE));
        type(reset, R.id.password, "newpass");
        reset.findViewById(R.id.btn_login).performClick();
        waitFor(reset::isFinishing);

        assertEquals(MainActivity.class.getName(), logIn(ID_NUMBER, "newpass").getComponent().getClassName());
        assertTrue(server.log.stream().anyMatch(line -> line.startsWith("POST /password/reset")));
    }
}
