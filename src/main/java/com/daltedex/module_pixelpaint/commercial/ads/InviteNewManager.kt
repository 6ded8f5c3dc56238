/*
 * Decides whether an invite entry is shown on certain ad placements, using a JSON rule from remote
 * params and daily and lifetime counters in preferences. The rule is parsed once when the object
 * is first used; if parsing fails, the default config set just above the init block stays in
 * force. showInviteEntry gates on placement, then invite limits, then a daily failure count that
 * it bumps itself. recordInviteOnce must be called by the invite flow for the limits to ever grow.
 */
package com.daltedex.module_pixelpaint.commercial.ads

import android.text.TextUtils
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.module_pixelpaint.EzParamUtils
import com.daltedex.module_pixelpaint.util.DateUtil
import com.google.gson.Gson
import com.tencent.bugly.crashreport.CrashReport

object InviteNewManager {

    private const val DEFAULT_INVITE_CONFIG = "{\"url\":\"http://invite.example/web_pro/fission/index.html#/fissionDetail\",\"day\":0,\"life\":0}"
    private val failInviteTuList: MutableList<Int?> = mutableListOf(888047, 888030, 888204)
    private const val KEY_INVITE_LIMIT_DAILY = "key_invite_limit_daily"
    private const val KEY_INVITE_LIMIT_TOTAL = "key_invite_limit_total"
    private const val KEY_REWARD_AD_FAIL_TIME_DAILY = "key_reward_ad_fail_time_daily"

    /**
     * The default is assigned before init runs because it is declared above it, so a failed parse
     * still leaves a usable config.
     */
    private var inviteNewConfig: InviteNewConfig = InviteNewConfig.getDefault()


    @JvmStatic
    public fun getInviteUrl(): String {
        return inviteNewConfig.url
    }

    init {
        val jsonString = EzParamUtils.getStringValue("invite_new_rule", DEFAULT_INVITE_CONFIG)
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                inviteNewConfig = Gson().fromJson<InviteNewConfig>(jsonString, InviteNewConfig::class.java)
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }
        }
    }


    /**
     * For the listed placements, the entry shows once the reward ad has failed
     * three times today and the invite limits are not reached yet.
     */
    @JvmStatic
    fun showInviteEntry(tu: Int): Boolean {
        // Placements not in the list never show the entry and do not touch any counter.
        if (failInviteTuList.contains(tu).not()) {
            return false
        }

        // With the default rule of day 0 and life 0, a count of 0 already meets both limits, so
        // the entry stays hidden.
        if (isReachLimit()) {
            return false
        }

        // Each call below three increments today's count and returns false, so the fourth
        // qualifying call of a day is the first to return true.
        if (isRewardAdFailLimit()) {
            return true
        } else {
            recordRewardAdFailOnce()
            return false
        }
    }

    @JvmStatic
    fun recordInviteOnce() {
        // The daily key ends with today's date, so a new day reads a fresh key that starts at 0,
        // while the total key never changes.
        val dailyCount = PrefUtil.getKeyInt(KEY_INVITE_LIMIT_DAILY + DateUtil.today(), 0)
        val totalCount = PrefUtil.getKeyInt(KEY_INVITE_LIMIT_TOTAL, 0)
        PrefUtil.setKey("$KEY_INVITE_LIMIT_DAILY${DateUtil.today()}", dailyCount + 1)
        PrefUtil.setKey(KEY_INVITE_LIMIT_TOTAL, totalCount + 1)
    }

    private fun recordRewardAdFailOnce() {
        val dailyCount = PrefUtil.getKeyInt(KEY_REWARD_AD_FAIL_TIME_DAILY + DateUtil.today(), 0)
        PrefUtil.setKey("$KEY_REWARD_AD_FAIL_TIME_DAILY${DateUtil.today()}", dailyCount + 1)
    }

    private fun isRewardAdFailLimit(): Boolean {
        val dailyCount = PrefUtil.getKeyInt(KEY_REWARD_AD_FAIL_TIME_DAILY + DateUtil.today(), 0)
        return dailyCount >= 3
    }

    private fun isReachLimit(): Boolean {
        val dailyCount = PrefUtil.getKeyInt(KEY_INVITE_LIMIT_DAILY + DateUtil.today(), 0)
        val totalCount = PrefUtil.getKeyInt(KEY_INVITE_LIMIT_TOTAL, 0)
        return dailyCount >= inviteNewConfig.day || totalCount >= inviteNewConfig.life
    }
}
