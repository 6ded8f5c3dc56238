package com.daltedex.smartdialer.backpageretain

import android.content.Context
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.smartdialer.chatreward.model.net.IResponse
import com.daltedex.smartdialer.gamecenter.net.NetApiManager
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.game.idiomhero.util.DateUtil
import rx.subscriptions.CompositeSubscription

/**
 * Data of the exit (back-press retention) dialog: the user's balances, fetched from the server,
 * and whether the dialog may still be shown today (once a day).
 */
object BackPageRetainManager {

    private const val KEY_SHOWN_PREFIX = "back_page_retain_shown_"

    /** The last balances fetched, or null before the first success. */
    @JvmStatic
    var userExitInfo: UserExitInfo? = null
        private set

    fun needShowExitDialog(): Boolean {
        return !PrefUtil.getKeyBoolean(KEY_SHOWN_PREFIX + DateUtil.today(), false)
    }

    /** Counts the dialog as shown today. */
    fun markShown() {
        PrefUtil.setKey(KEY_SHOWN_PREFIX + DateUtil.today(), true)
    }

    /**
     * Fetches the balances into [userExitInfo]. With [showDialog] the dialog is counted as shown
     * once the server says it should be shown.
     */
    fun fetchUserInfo(context: Context?, subscription: CompositeSubscription, showDialog: Boolean,
                      source: String, callback: IResponse<UserExitInfo>?) {
        if (context == null) {
            return
        }
        subscription.add(NetApiManager.getInstance().getExitUserInfo(object : NetApiManager.ObserverCallBack<BaseResponse<UserExitInfo>> {
            override fun onNext(value: BaseResponse<UserExitInfo>?) {
                val info = value?.result
                if (value == null || value.resultCode != 2000 || info == null) {
                    callback?.onFail(value?.resultCode ?: 0, source)
                    return
                }
                userExitInfo = info
                if (showDialog && info.showDialog) {
                    markShown()
                }
                callback?.onSuccess(info)
            }

            override fun onError(e: Throwable?) {
                callback?.onFail(0, e?.message)
            }
        }))
    }
}
