/*
 * Holds a test-environment flag persisted in preferences and matches release requests to a target
 * path. initKey must run before isTestEnv reflects the stored flag.
 */
package com.daltedex.smartdialer

import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.smartdialer.utils.DaltedexUtils

object TestEnvUtil {

    const val TEST_ENV_HOST = "test-env.example"
    const val RELEASE_ENV_HOST = "release-env.example"
    const val PATH_TARGET = "yellowpage_v3/matrix_general/crazy_vegas"
    var mIsTestEnv = false

    fun initKey() {
        mIsTestEnv = PrefUtil.getKeyBoolean("ylc_test_env", false)
    }

    fun isTestEnv(): Boolean {
        // Only builds for which isQaOrDev returns true can report the test environment, whatever
        // the flag says.
        return DaltedexUtils.isQaOrDev() && mIsTestEnv
    }

    fun setTestEnv() {
        mIsTestEnv = true
        PrefUtil.setKey("ylc_test_env", true)
    }

    fun isTarget(originHost: String, originPath: String): Boolean {
        // Accepts the release host bare or with an http or https prefix, and requires the path to
        // contain the target segment.
        return (originHost == RELEASE_ENV_HOST || originHost == "https://$RELEASE_ENV_HOST" || originHost == "http://$RELEASE_ENV_HOST")
                && originPath.contains(PATH_TARGET)
    }
}
