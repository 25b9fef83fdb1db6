package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenvevo.basicwork.database.manager.GreenDaoManager;
import com.fenvevo.basicwork.util.SharedPrefsUtils;
import com.fenvevo.basicwork.view.activity.account.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    @Test
    public void aLoginStoresTheSessionAndOpensTheMainScreen() {
        assertEquals(MainActivity.class.getName(), logIn(ID_NUMBER, PASSWORD).getComponent().getClassName());
        assertEquals("1", SharedPrefsUtils.getDefault().getString("userid"));
        assertFalse(SharedPrefsUtils.getDefault().getString("token").isEmpty());
        assertEquals("1", GreenDaoManager.getDaoSession().getCorpsDBDao().loadAll().get(0).getBsc004());
        assertEquals("2", GreenDaoManager.getDaoSession().getCurIdentityDBDao().loadAll().get(0).getBsc004());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt1, ID_NUMBER);
        type(login, R.id.edt2, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "证件号码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SharedPrefsUtils.getDefault().getString("token"));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnythingIsSent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt1, ID_NUMBER);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请填写正确的用户名和密码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.log.size());
    }
}
