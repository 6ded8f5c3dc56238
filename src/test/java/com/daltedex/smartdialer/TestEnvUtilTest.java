/*
 * Checks that TestEnvUtil.isTarget accepts the release host bare or with an http or https scheme,
 * together with a path containing PATH_TARGET, and rejects the test host, other schemes, a
 * trailing slash and an unrelated path.
 */
package com.daltedex.smartdialer;

import org.junit.Test;

import static org.junit.Assert.*;

public class TestEnvUtilTest {

    @Test
    public void isTargetNeedsTheReleaseHostAndThePath() {
        String host = TestEnvUtil.RELEASE_ENV_HOST;
        String path = "/a/" + TestEnvUtil.PATH_TARGET + "/index";
        assertTrue(TestEnvUtil.INSTANCE.isTarget(host, path));
        assertTrue(TestEnvUtil.INSTANCE.isTarget("http://" + host, path));
        assertTrue(TestEnvUtil.INSTANCE.isTarget("https://" + host, path));
        assertFalse(TestEnvUtil.INSTANCE.isTarget(TestEnvUtil.TEST_ENV_HOST, path));
        assertFalse(TestEnvUtil.INSTANCE.isTarget("ftp://" + host, path));
        assertFalse(TestEnvUtil.INSTANCE.isTarget(host + "/", path));
        assertFalse(TestEnvUtil.INSTANCE.isTarget(host, "/yellowpage_v3/matrix_general"));
    }
}
