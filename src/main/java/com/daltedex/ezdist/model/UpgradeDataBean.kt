package com.daltedex.ezdist.model

import java.io.Serializable

/**
 * The server's upgrade answer: the version it offers, the texts of the dialog, the apk to download
 * and the dialog type (1: the dialog closes once the download starts, other types keep it open).
 */
class UpgradeDataBean : Serializable {
    var version_code: Int = 0
    var title: String? = null
    var content: String? = null
    var apk_download_url: String? = null
    var dialog_type: Int = 0
    var res_rule_id: Int = 0
}
