/*
 * Robolectric tests of SPHelper's per-file key store. They cover typed reads and writes, removal,
 * and defaults on a missing key or a type mismatch. They also check that writes made before Metis
 * has an application are lost.
 */
package com.daltedex.metis.util;

import android.content.Context;

import com.daltedex.metis.Metis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SPHelperTest {

    @Test
    public void readWriteRemove() {
        SPHelper sp = new SPHelper(SPHelper.ANTI_FILE);
        sp.setLong(SPHelper.LAST_ANTI_TIME_KEY, 42L);
        sp.setString("s", "v");
        sp.setBoolean("b", true);
        sp.setFloat("f", 1.5f);
        sp.setInt("i", 7);
        assertEquals(42L, sp.getLong(SPHelper.LAST_ANTI_TIME_KEY));
        assertEquals("v", sp.getString("s"));
        assertTrue(sp.getBoolean("b"));
        assertEquals(1.5f, sp.getFloat("f"), 0f);
        // A second SPHelper on the same file reads the value, so instances share one stored file.
        assertEquals(7, new SPHelper(SPHelper.ANTI_FILE).getInt("i"));
        sp.removeKey("s");
        // A removed string reads as "" through the one-argument getter, or as the default that is
        // given.
        assertEquals("", sp.getString("s"));
        assertEquals("d", sp.getString("s", "d"));
    }

    @Test
    public void typeMismatchGivesDefault() {
        SPHelper sp = new SPHelper(SPHelper.DST_FILE);
        sp.setString("k", "text");
        assertEquals(5L, sp.getLong("k", 5L));
        assertEquals(3, sp.getInt("k", 3));
        assertTrue(sp.getBoolean("k", true));
        assertEquals(0f, sp.getFloat("k"), 0f);
    }

    @Test
    public void noContextYetThenOpensLater() {
        Context app = Metis.mApplication;
        Metis.mApplication = null;
        SPHelper sp = new SPHelper(SPHelper.PERMISSION_FILE);
        sp.setInt("i", 9);
        // Without an application, the write is lost and reads give the default; only the write
        // made after restoring sticks.
        assertEquals(4, sp.getInt("i", 4));
        Metis.mApplication = app;
        assertEquals(4, sp.getInt("i", 4));
        sp.setInt("i", 9);
        assertEquals(9, sp.getInt("i", 4));
    }
}
