/*
 * Checks the wire format without the app's screens. A JSON body is compressed with JsonCompressor
 * and posted through OkGo with an ApiCallback to a fresh StubServer, which must log it as the
 * original JSON. The reply is decrypted with StringCipher and parsed as a ServerResponse.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.json.JsonCompressor;
import com.fenvevo.basicwork.bean.ServerResponse;
import com.fenvevo.basicwork.callback.ApiCallback;
import com.fenvevo.basicwork.util.ApiUrls;
import com.fenvevo.basicwork.util.StringCipher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    private StubServer server;

    /**
     * A new server is started on StubServer.PORT before each test and stopped after it, so the
     * port is free for the next test.
     */
    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(StubServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anEncodedRequestReachesTheServerAndItsReplyDecodes() throws Exception {
        String json = "{\"baz071\":\"7\",\"token\":\"t\"}";
        // A one-element array lets the anonymous callback hand the body back, because a local
        // captured by it must be effectively final.
        String[] reply = new String[1];
        OkGo.<String>post(ApiUrls.getBASE() + "nowhere").tag(this)
                .upString(JsonCompressor.INSTANCE.compressJson(json), MediaType.parse("application/json"))
                .execute(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        reply[0] = response.body();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        reply[0] = "error " + response.message();
                    }
                });
        // Polls for up to 10 seconds and idles the main looper every 10 ms, since the callbacks
        // are delivered there. On timeout reply[0] stays null and the decryption below fails.
        for (long end = System.currentTimeMillis() + 10000; reply[0] == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.log.contains("POST /nowhere " + json));
        // The first 14 characters of the decrypted text are dropped before the JSON is parsed.
        ServerResponse<Object> response = new Gson().fromJson(new StringCipher().decrypt(reply[0]).substring(14),
                new TypeToken<ServerResponse<Object>>() {}.getType());
        // An unknown path yields code 404 and a message naming that path.
        assertEquals(404, response.code);
        assertEquals("没有这个接口: /nowhere", response.msg);
    }
}
