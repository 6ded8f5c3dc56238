/*
 * Handles the download button of the upgrade dialog. A click first needs a network connection,
 * then records a usage event, asks the owning fragment to start the download, and shows a toast.
 * Finally, the dialog closes when dialog_type is 1; for any other type it stays open with its
 * button locked in a grey downloading state. The button is looked up in the view given to the
 * constructor, not in the clicked view.
 */
package com.daltedex.ezdist

import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.daltedex.ezdist.model.UpgradeDataBean
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.getSessionId
import com.daltedex.ezdist.util.isNetworkConnected

/*
 *   升级弹窗下载按钮点击
 * */
internal class UpgradeDialogClickListener(private val view: View,
                                          private val dialogData: UpgradeDataBean,
                                          private val fragment: UpgradeDialogFragment,
                                          private val contentView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        val context = fragment.requireContext()
        
        // With no network the click ends here, so no event is recorded and no download starts.
        if (!isNetworkConnected(context)) {
            Toast.makeText(fragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show()
            return
        }

        // 记录点击下载埋点
        val doc = HashMap<String, Any?>()
        // The event carries the session id, the fixed stage "click_download" and the rule id
        // stored in SPUtil under UpgradeDialogFragment.KEY_RULE_ID.
        doc["session_id"] = getSessionId()
        doc["stage"] = "click_download"
        doc["res_rule_id"] = SPUtil.getInstance().getInt(UpgradeDialogFragment.KEY_RULE_ID)
        UpgradeUsageRecorder.record(doc)

        // A null download url is passed on as an empty string.
        fragment.startDownload(dialogData.apk_download_url ?: "")
        Toast.makeText(fragment.activity, R.string.download_begin, Toast.LENGTH_SHORT).show()


        // Type 1 closes the dialog at once, while other types keep it showing.
        if (dialogData.dialog_type == 1) {
            fragment.dismiss()
        } else {
            // Disabling the button and swapping its text, background and text color stops a second
            // click from starting another download.
            view.findViewById<Button>(R.id.but_upgrade).text = fragment.getString(R.string.downloading_text)
            view.findViewById<Button>(R.id.but_upgrade).isEnabled = false
            view.findViewById<Button>(R.id.but_upgrade).background = ContextCompat.getDrawable(
                    fragment.requireActivity(), R.drawable.bg_button_upgrade_disable)
            view.findViewById<Button>(R.id.but_upgrade)
                    .setTextColor(ContextCompat.getColor(fragment.requireActivity(), R.color.color_999))
        }
    }
}
