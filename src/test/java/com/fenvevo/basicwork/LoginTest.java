/*
 * Checks login against the stub server. A successful login stores the user id and token in shared
 * preferences and a corps row and a current-identity row through GreenDao. A wrong password is
 * refused by the server, and an empty field is refused before anything is sent. After an empty
 * answer the loading dialog closes. A token past its lifetime is renewed by logging in again,
 * after which the refused request is sent a second time.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fenvevo.basicwork.database.manager.GreenDaoManager;
import com.fenvevo.basicwork.util.SharedPrefsUtils;
import com.fenvevo.basicwork.view.activity.account.LoginActivity;
import com.fenvevo.basicwork.view.activity.grassroots_business.TreatmentSuspensionActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    @Test
    public void aLoginStoresTheSessionAndOpensTheMainScreen() {
        // logIn returns the intent of the next screen. Each DAO is read with loadAll().get(0), so
        // after login each table must hold at least one row.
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
        // The server judges the password, so the test waits for its message as a toast, and the
        // stored token must stay empty.
        waitFor(() -> "证件号码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SharedPrefsUtils.getDefault().getString("token"));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnythingIsSent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt1, ID_NUMBER);
        login.findViewById(R.id.btn_login).performClick();
        // Only the id was typed. The toast is already present without waiting and the server log
        // is empty, which shows the check runs before any request.
        assertEquals("请填写正确的用户名和密码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.log.size());
    }

    @Test
    public void anEmptyAnswerTakesTheLoadingDialogAway() throws Exception {
        emptyReplies();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt1, ID_NUMBER);
        type(login, R.id.edt2, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // The loading dialog must be up right after the click and must go away once the empty
        // answer has been handled.
        assertTrue(loading());
        waitFor(() -> !loading());
    }

    /** Moves the stamp of the user's token past its lifetime (30 minutes in the server's data). */
    private JsonObject ageToken() {
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        // 31 × 60000 ms puts the stamp 31 minutes back, one minute past the 30-minute lifetime, so
        // the next request meets a stale token.
        user.addProperty("tokenIssued", System.currentTimeMillis() - 31 * 60000);
        return user;
    }

    @Test
    public void aStaleTokenIsRenewedByLoggingInAgainAndTheRequestIsSentAgain() {
        Intent main = logIn(ID_NUMBER, PASSWORD);
        String token = ageToken().get("token").getAsString();
        TreatmentSuspensionActivity suspension = Robolectric.buildActivity(TreatmentSuspensionActivity.class).setup().get();
        type(suspension, R.id.tv2, "350582195001011111");
        type(suspension, R.id.tv4, "王五");
        suspension.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> server.data.has("suspensions"));
        // Exactly two suspend POSTs are expected: the first, refused attempt and the retry after
        // the renewed login. The stored token must then differ from the aged one.
        assertEquals(2, server.log.stream().filter(line -> line.startsWith("POST /treatment/suspend")).count());
        assertNotEquals(token, SharedPrefsUtils.getDefault().getString("token"));

        // Aging the token again and reopening the main screen checks that renewal also covers the
        // grid's load: all four items must arrive.
        ageToken();
        RecyclerView grid = open(main).findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
    }
}
