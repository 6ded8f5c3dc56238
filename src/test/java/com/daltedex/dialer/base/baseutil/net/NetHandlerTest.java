/*
 * Robolectric tests of NetHandler, with the stub.data property pointing at a temp folder whose
 * JSON files answer requests by path. A request to wallet/info is served from wallet/info.json,
 * and a path without a file gives an error status. The tests check typed Retrofit calls, raw get
 * and post strings, null on error, and the version code that allows logging.
 */
package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;

import static org.junit.Assert.*;

/** NetHandler as TPApplication sets it up, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetHandlerTest {

    interface WalletService {
        @GET("wallet/info")
        Call<BaseResponse<Map<String, Object>>> info();
    }

    private String oldData;

    @Before
    public void data() throws Exception {
        Path dir = Files.createTempDirectory("net");
        Files.createDirectories(dir.resolve("wallet"));
        Files.write(dir.resolve("wallet/info.json"),
                "{\"resultCode\":2000,\"result\":{\"coins\":120}}".getBytes());
        // The previous value is kept so that restore can put it back, or clear the property if
        // there was none.
        oldData = System.getProperty("stub.data");
        System.setProperty("stub.data", dir.toString());
    }

    @After
    public void restore() {
        if (oldData == null) System.clearProperty("stub.data");
        else System.setProperty("stub.data", oldData);
    }

    @Test
    public void requestsReachTheServerStandIn() throws Exception {
        BaseResponse<Map<String, Object>> res = NetHandler.createService(WalletService.class)
                .info().execute().body();
        assertEquals(2000, res.resultCode);
        // Gson turns JSON numbers inside a Map<String, Object> into Double, hence 120.0 rather
        // than 120.
        assertEquals(120.0, res.result.get("coins"));

        String body = "{\"resultCode\":2000,\"result\":{\"coins\":120}}";
        assertEquals(body, NetHandler.getRequest("wallet/info"));
        assertEquals(body, NetHandler.postRequest("wallet/info", "{\"a\":1}"));
        Map<String, Object> form = new HashMap<>();
        form.put("a", 1);
        assertEquals(body, NetHandler.postRequest("wallet/info", form));
        // An absolute URL built from the app.server property reaches the same file as the relative
        // path.
        String full = "http://" + System.getProperty("app.server") + "/wallet/info";
        assertEquals(body, NetHandler.getRequest(full));
    }

    @Test
    public void errorStatusGivesNull() {
        assertNull(NetHandler.getRequest("wallet/none"));
        assertNull(NetHandler.postRequest("wallet/none", "{}"));
        assertNull(NetHandler.postRequest("wallet/none", new HashMap<>()));
    }

    @Test
    public void canOutputLogFromVersionCode() {
        int old = BaseUtil.getBasePackageInfo().versionCode;
        try {
            // versionCode is a mutable field of the shared package info. A value of 6997 allows
            // logging and 6996 does not, so the limit lies between them.
            BaseUtil.getBasePackageInfo().versionCode = 6997;
            assertTrue(NetHandler.canOutputLog());
            BaseUtil.getBasePackageInfo().versionCode = 6996;
            assertFalse(NetHandler.canOutputLog());
        } finally {
            BaseUtil.getBasePackageInfo().versionCode = old;
        }
    }
}
