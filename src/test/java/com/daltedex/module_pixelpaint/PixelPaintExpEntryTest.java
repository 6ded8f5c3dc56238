/*
 * Checks PixelPaintExpEntry and EzParamUtils in two setups. In the first, the application's
 * experiment callback is fed from ezalter/params.json under the folder named by the stub.data
 * system property. In the second, after init(null), every getter falls back to its default. The
 * property's earlier value is captured when the test object is built and restored after each test.
 */
package com.daltedex.module_pixelpaint;

import com.daltedex.testutil.Await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.*;

/** The facades with the app's ExpCallback (installed by TPApplication) and with none. */
@RunWith(RobolectricTestRunner.class)
public class PixelPaintExpEntryTest {

    /**
     * Captured per test instance, since JUnit builds a new one for each test method.
     */
    private final String oldData = System.getProperty("stub.data");

    @After
    public void restore() {
        if (oldData == null) System.clearProperty("stub.data");
        else System.setProperty("stub.data", oldData);
    }

    @Test
    public void appCallbackServesExperimentValues() throws Exception {
        assertNotNull(PixelPaintExpEntry.sInst);
        Path dir = Files.createTempDirectory("ez");
        Files.createDirectories(dir.resolve("ezalter"));
        // All values are strings. The interval value is not numeric, so its getter falls back to
        // 60. is_zhitou_open "0" makes canShow false, while unknown or empty names show.
        Files.write(dir.resolve("ezalter/params.json"), ("{\"params\":{\"param_zhuitou_toast_dialog_0813\":\"3\","
                + "\"shopping_money1\":\"1\",\"param_kuaishou_table_screen_ad_interval\":\"abc\","
                + "\"is_zhitou_open\":\"0\"}}").getBytes());
        System.setProperty("stub.data", dir.toString());

        // Before the division is triggered, the toast param reads 0; triggerDiv loads values
        // asynchronously, hence the wait for 3.
        assertEquals(0, EzParamUtils.getZhuitouToastDialogParam());
        EzParamUtils.triggerDiv("div_zhuitou");
        Await.until(() -> EzParamUtils.getZhuitouToastDialogParam() == 3);
        assertTrue(EzParamUtils.isShoppingMoney());
        assertEquals(60, EzParamUtils.kuaiShouTableScreenAdInterval());
        assertEquals("1", PixelPaintExpEntry.getEzalterValue("shopping_money1", "0"));
        assertFalse(PixelPaintExpEntry.canShow("is_zhitou_open"));
        assertTrue(PixelPaintExpEntry.canShow("benefit_center"));
        assertTrue(PixelPaintExpEntry.canShow(""));
        assertEquals("000000", PixelPaintExpEntry.getChannelCode());
        assertEquals(60, PixelPaintExpEntry.getPuzzleHomeInterval()); // key not configured
    }

    @Test
    public void withoutCallbackDefaultsApply() {
        // With no callback, every getter returns its passed or built-in default: getChannelCode
        // returns null, stream-ad close is off, and triggerDiv completes without effect.
        PixelPaintExpEntry.init(null);
        assertTrue(PixelPaintExpEntry.canShow("is_zhitou_open"));
        assertEquals("d", PixelPaintExpEntry.getEzalterValue("k", "d"));
        assertEquals("", PixelPaintExpEntry.getControllerValue("k"));
        assertEquals(60, PixelPaintExpEntry.getPuzzleHomeInterval());
        assertEquals(20, PixelPaintExpEntry.getCriticalVideoCount("016101"));
        assertNull(PixelPaintExpEntry.getChannelCode());
        assertFalse(PixelPaintExpEntry.shouldShowStreamAdClose());
        assertEquals("d", EzParamUtils.getStringValue("k", "d"));
        assertTrue(EzParamUtils.getBoolValue("k", true));
        assertEquals(7, EzParamUtils.getIntValue("k", 7));
        EzParamUtils.triggerDiv("nothing");
    }
}
