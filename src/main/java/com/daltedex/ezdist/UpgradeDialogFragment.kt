/*
 * Shows an upgrade offer: check() waits three seconds, then request() fetches and parses the
 * server's answer off the main thread, and on the main thread stores the rule id and shows this
 * dialog when the offered version is higher. The answer reaches the dialog as a Serializable
 * argument, and startDownload() queues the apk with the system DownloadManager.
 */
package com.daltedex.ezdist

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.ezdist.model.UpgradeDataBean
import com.daltedex.ezdist.util.SPUtil
import com.google.gson.Gson
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The app-upgrade dialog: title, text and a download button, shown when the server offers a
 * version newer than the installed one.
 */
class UpgradeDialogFragment : DialogFragment() {

    companion object {
        const val PATH_UPGRADE = "/ezdist/upgrade"
        const val KEY_RULE_ID = "KEY_RULE_ID"
        private const val ARG_DATA = "upgrade_data"
        private const val TAG = "UpgradeDialog"

        private const val CHECK_DELAY_MS = 3000L

        /**
         * A few seconds after the start (the page comes first), asks the server for its upgrade
         * answer and shows the dialog on the activity when it offers a newer version.
         */
        @JvmStatic
        fun check(activity: FragmentActivity) {
            // Posting to the main looper lets check() run from any thread; isFinishing is tested
            // after the delay because the activity may have closed meanwhile.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!activity.isFinishing) {
                    request(activity)
                }
            }, CHECK_DELAY_MS)
        }

        private fun request(activity: FragmentActivity): Subscription {
            // Compared below with the server's version_code: installed 120 with 121 offered shows
            // the dialog, while 120 offered does not.
            val versionCode = PackageInfoCompat.getLongVersionCode(
                    activity.packageManager.getPackageInfo(activity.packageName, 0))
            // A null body is passed to Gson as an empty string, and a null bean is dropped by the
            // data check; exceptions end in the error callback, which only logs.
            return Observable.fromCallable { NetHandler.getRequest("$PATH_UPGRADE?version_code=$versionCode") }
                    .map { Gson().fromJson(it ?: "", UpgradeDataBean::class.java) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data ->
                        if (data != null && data.version_code > versionCode && !activity.isFinishing) {
                            // Each shown offer overwrites the stored rule id.
                            SPUtil.getInstance().putInt(KEY_RULE_ID, data.res_rule_id)
                            val fragment = UpgradeDialogFragment()
                            fragment.arguments = Bundle().apply { putSerializable(ARG_DATA, data) }
                            fragment.show(activity.supportFragmentManager, TAG)
                        }
                    }, { TLog.e(TAG, "upgrade check failed: $it") })
        }
    }

    /**
     * Read from the arguments on each access; requireArguments throws without arguments, and the
     * cast fails when ARG_DATA is absent.
     */
    private val data: UpgradeDataBean
        get() = requireArguments().getSerializable(ARG_DATA) as UpgradeDataBean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only dialog type 1 lets back press or an outside tap dismiss the dialog.
        isCancelable = data.dialog_type == 1
        return inflater.inflate(R.layout.dialog_upgrade, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_upgrade_title).text = data.title
        view.findViewById<TextView>(R.id.tv_upgrade_content).text = data.content
        view.findViewById<Button>(R.id.but_upgrade).setOnClickListener(UpgradeDialogClickListener(view, data, this, view))
    }

    /** Hands the apk download to the system download manager. */
    fun startDownload(url: String) {
        try {
            // Failures here, such as a URL DownloadManager rejects or a detached fragment in
            // requireContext, are caught and logged, and nothing is queued.
            val request = DownloadManager.Request(Uri.parse(url))
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            val manager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            manager.enqueue(request)
        } catch (e: Exception) {
            TLog.e(TAG, "download not started: $e")
        }
    }
}
