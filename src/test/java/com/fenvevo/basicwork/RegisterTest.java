/*
 * Registers a new account with an SMS code. Both the registration and a later login with the new
 * credentials must lead to AuthYesOrNoActivity, and the registration passes bse002 as 0.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fenvevo.basicwork.view.activity.account.RegisteredActivity;
import com.fenvevo.basicwork.view.activity.auth.AuthYesOrNoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends AppTest {
    @Test
    public void aNewAccountRegistersWithAnSmsCodeAndThenLogsIn() {
        RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        type(register, R.id.edt1, "350582199202023456");
        type(register, R.id.edt2, "李四");
        type(register, R.id.edt3, "13900000002");
        type(register, R.id.edt4, "secret");
        // The code button asks for a code, and smsCode is given the same phone number typed into
        // edt3 before registration is submitted.
        register.findViewById(R.id.password_code_btn).performClick();
        smsCode("13900000002");
        register.findViewById(R.id.btn_login).performClick();
        Intent next = nextScreen(register);
        assertEquals(AuthYesOrNoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("bse002"));

        assertEquals(AuthYesOrNoActivity.class.getName(), logIn("350582199202023456", "secret").getComponent().getClassName());
    }
}
