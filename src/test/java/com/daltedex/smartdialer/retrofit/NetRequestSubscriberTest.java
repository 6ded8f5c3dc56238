/*
 * Tests NetHandler.NetRequestSubscriber through the GameCenterService recommend tab request. fetch
 * subscribes with a subscriber that stores the unwrapped result in data or the failure in error.
 * The assertions read these fields right after subscribe, so the request has finished by then. A
 * good answer yields the RecommendTab, while a failing resultCode or a missing answer file reaches
 * onError instead.
 */
package com.daltedex.smartdialer.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltedex.smartdialer.home.recommend.bean.RecommendTab;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class NetRequestSubscriberTest {

    private RecommendTab data;
    private Throwable error;

    private void fetch() {
        // The answer is read from recommend_tab.json under the stub.data directory, the same path
        // the second test overwrites and then deletes.
        NetHandler.createService(GameCenterService.class).recommendTab("t", "beidou_basic_1", "all")
                .subscribe(new NetHandler.NetRequestSubscriber<RecommendTab>() {
                    @Override
                    public void onNext(RecommendTab tab) {
                        data = tab;
                    }

                    @Override
                    public void onError(Throwable e) {
                        error = e;
                    }
                });
    }

    @Test
    public void successUnwrapsResult() {
        fetch();
        assertNull(error);
        assertEquals(3, data.getGameList().size());
        assertEquals("idiom_hero", data.gameList.get(0).code);
        assertTrue(data.gameList.get(0).isWithdrawCoupon);
    }

    @Test
    public void failureCodeAndMissingPathReachOnError() throws Exception {
        // Saved so the finally block can restore it even when an assertion fails.
        String old = System.getProperty("stub.data");
        Path dir = Files.createTempDirectory("stub");
        Path file = dir.resolve("yellowpage_v3/matrix_general/crazy_vegas/recommend_tab.json");
        Files.createDirectories(file.getParent());
        // A non-2000 resultCode goes to onError, and the error message carries the code.
        Files.write(file, "{\"resultCode\":4001,\"errMsg\":\"token expired\"}".getBytes());
        System.setProperty("stub.data", dir.toString());
        try {
            fetch();
            assertNull(data);
            assertTrue(error.getMessage().contains("4001"));
            Files.delete(file);
            // error is reset so the check below proves the second fetch called onError again, this
            // time because the file is missing.
            error = null;
            fetch();
            assertTrue(error != null && data == null);
        } finally {
            if (old == null) System.clearProperty("stub.data"); else System.setProperty("stub.data", old);
        }
    }
}
