/*
 * Tests the encryption that NetHandler's OkHttp client applies to listed paths. The helper call
 * adds one more interceptor to that client. The interceptor records the request and body as they
 * reach it, then either passes them to the host in system property app.server or, when fakeAnswer
 * is set, answers itself. The tests check where query parameters end up, that _hash and _token are
 * in the URL, that replies come back decrypted, and when a request must stay plain.
 */
package com.game.idiomhero.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.encrypt.EncryptSDK;
import com.daltedex.encrypt.ReqInfo;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.testutil.Await;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class EncryptInterceptorTest {

    /**
     * A path the client encrypts; the idiom_hero path in the plain test is one it leaves alone.
     */
    private static final String SEND = "/yellowpage_v3/matrix_general/crazy_vegas/send_user_coins";
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    /** The request as it left the interceptor, and the body it carried. */
    private Request sent;
    private String sentBody;
    /** When set, answers in place of the server. */
    private String fakeAnswer;

    @After
    public void restore() {
        // Undoes the empty key one test sets, so later tests use the normal key.
        System.clearProperty(EncryptSDK.KEY_PROPERTY);
    }

    /**
     * Sends method to path with query _token=tk&type=walk and, for POST only, the body
     * {"coins":20}, then returns the answer body as a string.
     */
    private String call(String method, String path) throws Exception {
        OkHttpClient client = NetHandler.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            sent = chain.request();
            Buffer buffer = new Buffer();
            if (sent.body() != null) {
                sent.body().writeTo(buffer);
            }
            sentBody = buffer.readUtf8();
            if (fakeAnswer == null) {
                return chain.proceed(sent);
            }
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(JSON, fakeAnswer)).build();
        }).build();
        String url = "http://" + System.getProperty("app.server") + path + "?_token=tk&type=walk";
        Request.Builder request = new Request.Builder().url(url);
        if (method.equals("POST")) {
            request.post(RequestBody.create(JSON, "{\"coins\":20}"));
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    private void assertSentPlain() {
        assertNull(sent.url().queryParameter("_hash"));
        assertEquals("walk", sent.url().queryParameter("type"));
    }

    @Test
    public void sendCoinsRoundTripsEncrypted() throws Exception {
        String answer = NetHandler.postRequest(SEND + "?_token=tk", "{\"type\":\"walk\"}");
        assertEquals(120, new JSONObject(answer).getJSONObject("data").getInt("coins"));

        // The reply reaches the caller as plain JSON, so the client decrypted it on the way back.
        String plain = call("POST", SEND);
        assertEquals(120, new JSONObject(plain).getJSONObject("data").getInt("coins"));
        assertEquals(EncryptSDK.getHash(), sent.url().queryParameter("_hash"));
        assertEquals("tk", sent.url().queryParameter("_token"));
        // Only type moved out of the query: _token stays in the URL and type goes into the
        // encrypted body.
        assertNull(sent.url().queryParameter("type"));
        // Decrypting with the same path and method gives back one JSON object holding both the
        // moved type=walk and the body's coins 20.
        JSONObject moved = new JSONObject(EncryptSDK.decrypt(new ReqInfo(SEND, "post", "", sentBody)).data);
        assertEquals("walk", moved.getString("type"));
        assertEquals(20, moved.getInt("coins"));
    }

    @Test
    public void getMovesQueryIntoEncryptedDataParameter() throws Exception {
        String plain = call("GET", SEND);
        assertEquals(2000, new JSONObject(plain).getInt("code"));
        assertNull(sent.url().queryParameter("type"));
        // A GET has no body, so the moved query arrives encrypted in the data parameter.
        String data = sent.url().queryParameter("data");
        assertEquals("walk", new JSONObject(EncryptSDK.decrypt(new ReqInfo(SEND, "get", "", data)).data).getString("type"));
    }

    @Test
    public void plainWhenSwitchOffPathNotListedOrHashEmpty() throws Exception {
        PrefUtil.setKey("encrypt_sdk_open", false);
        call("POST", SEND);
        assertSentPlain();
        // restore() does not reset PrefUtil, so the switch goes back on here before the next two
        // cases.
        PrefUtil.setKey("encrypt_sdk_open", true);

        call("POST", "/yellowpage_v3/matrix_general/idiom_hero/get_reward");
        assertSentPlain();

        // With the key property set empty, the body must also leave exactly as given.
        System.setProperty(EncryptSDK.KEY_PROPERTY, "");
        call("POST", SEND);
        assertSentPlain();
        assertEquals("{\"coins\":20}", sentBody);
    }

    @Test
    public void undecryptableAnswerIsPassedOnAsItCame() throws Exception {
        // This answer is not encrypted, so it cannot be decrypted; the client must hand it on
        // unchanged and log a path_encrypt record with code 2.
        fakeAnswer = "{\"code\":5001}";
        ShadowLog.clear();
        assertEquals(fakeAnswer, call("POST", SEND));
        assertNotEquals(null, sent.url().queryParameter("_hash"));
        boolean recorded = ShadowLog.getLogsForTag("StatRecorder").stream()
                .anyMatch(i -> i.msg.contains("path_encrypt") && i.msg.contains("\"code\":2"));
        assertTrue(recorded);
    }

    @Test
    public void appCoinRequestGoesOutEncrypted() {
        ShadowLog.clear();
        // 0 means no answer yet and -1 an error, so Await.until stops on either outcome and the
        // assert tells them apart.
        int[] coins = {0};
        NetApiManager.getInstance().sendCoins("homepage_bubble", 3, 7,
                new IdiomHeroNetClient.IdiomHeroCallback<IdiomHeroResponse<SendCoins>>() {
                    @Override
                    public void onSuccess(IdiomHeroResponse<SendCoins> response) {
                        coins[0] = response.data.coins;
                    }

                    @Override
                    public void onError(Throwable e) {
                        coins[0] = -1;
                    }
                });
        Await.until(() -> coins[0] != 0);
        assertEquals(120, coins[0]);
        assertTrue(ShadowLog.getLogsForTag("StatRecorder").stream()
                .anyMatch(i -> i.msg.contains("\"api\":\"send_user_coins\"") && i.msg.contains("\"code\":0")));
    }
}
