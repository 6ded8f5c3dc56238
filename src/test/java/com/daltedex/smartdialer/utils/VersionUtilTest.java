/*
 * Checks that the build under test reports the same short version, 1300, as both its JS version
 * and its Bugly version.
 */
package com.daltedex.smartdialer.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VersionUtilTest {

    @Test
    public void releaseBuildReportsTheShortVersion() {
        assertEquals("1300", VersionUtil.getJsVersion());
        assertEquals("1300", VersionUtil.getBugLyVersion());
    }
}
