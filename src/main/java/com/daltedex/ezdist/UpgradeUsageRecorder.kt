package com.daltedex.ezdist

import com.daltedex.dialer.base.stat.StatRecorder

/**
 * Usage records of the upgrade dialog.
 */
object UpgradeUsageRecorder {

    const val PATH_UPGRADE = "path_upgrade"

    @JvmStatic
    fun record(doc: HashMap<String, Any?>) {
        StatRecorder.record(PATH_UPGRADE, doc)
    }
}
