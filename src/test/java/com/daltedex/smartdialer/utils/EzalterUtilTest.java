/*
 * Checks EzalterUtil's experiment lookups before and after a diversion trigger. The parameter
 * values come from a params.json file in a temporary directory, which the stub.data system
 * property points to. Before triggerDiv the accessors return their defaults. After it the test
 * polls until values from the file take effect, then checks the int, boolean and string fallbacks.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.testutil.Await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.*;

/** Experiment values reach EzalterUtil from the server after a diversion is triggered. */
@RunWith(RobolectricTestRunner.class)
public class EzalterUtilTest {
    /**
     * Captured when the test is constructed, so restore can put back whatever stub.data held
     * before, including the property being absent.
     */
    private final String oldData = System.getProperty("stub.data");

    @After
    public void restore() {
        if (oldData == null) System.clearProperty("stub.data");
        else System.setProperty("stub.data", oldData);
    }

    @Test
    public void valuesAfterTriggerAndTheirFallbacks() throws Exception {
        // params.json has to sit in an ezalter subdirectory of the directory that stub.data names.
        Path dir = Files.createTempDirectory("ezb");
        Files.createDirectories(dir.resolve("ezalter"));
        Files.write(dir.resolve("ezalter/params.json"), ("{\"params\":{\"walk_screenlock\":\"1\","
                + "\"withdraw_30500_banner\":\"1\",\"param_kuaishou_video_0819\":\"2\","
                + "\"local_notice_20210720\":\"abc\",\"limit_big_gift_2\":\"true\"}}").getBytes());
        System.setProperty("stub.data", dir.toString());

        // Before the trigger the file's walk_screenlock "1" is not visible yet, so the default 7
        // comes back.
        assertFalse(EzalterUtil.withdrawGuideEnable());
        assertEquals(7, EzalterUtil.getIntValue("walk_screenlock", 7));
        EzalterUtil.triggerDiv("div_base_b_test");
        // The test polls until the walk check turns true, which it uses as the sign that the
        // file's values have been loaded.
        Await.until(EzalterUtil::supportWalkMakeMoney);

        assertTrue(EzalterUtil.withdrawGuideEnable());
        // param_kuaishou_video_0819 is "2", so test 2 and the general check pass while test 1
        // fails.
        assertTrue(EzalterUtil.isKuaiShouTest2());
        assertFalse(EzalterUtil.isKuaiShouTest1());
        assertTrue(EzalterUtil.isKuaiShouTest());
        // non-numeric value falls back to the default
        assertEquals(5, EzalterUtil.getIntValue("local_notice_20210720", 5));
        // "true" is a true boolean but not the "1" the gift switch wants
        assertTrue(EzalterUtil.getBoolValue("limit_big_gift_2", false));
        assertFalse(EzalterUtil.isLimitGift());
        // missing keys keep the boolean default
        assertTrue(EzalterUtil.getBoolValue("no_such_param", true));
        assertFalse(EzalterUtil.getBoolValue("no_such_param", false));
        assertEquals("d", EzalterUtil.getValue("no_such_param", "d"));
    }
}
