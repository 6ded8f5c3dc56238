package com.daltedex.smartdialer.home.recommend

import com.daltedex.module_pixelpaint.util.ToastUtil
import com.daltedex.smartdialer.model.net.SendCoins
import com.game.idiomhero.net.IdiomHeroNetClient
import com.game.idiomhero.net.IdiomHeroResponse

/**
 * Answer of the "recommend_game_task" reward claim: a toast with the coins granted, then today's
 * recommendation is fetched again so the card shows the claimed state.
 */
class GetRewardCallback(private val fragment: HomeRecommendFragment) :
        IdiomHeroNetClient.IdiomHeroCallback<IdiomHeroResponse<SendCoins>> {

    override fun onSuccess(response: IdiomHeroResponse<SendCoins>?) {
        val context = fragment.context ?: return
        if (response == null || response.code != 2000 || response.data == null) {
            ToastUtil.showToast(context, "领取失败，请稍后重试")
            return
        }
        ToastUtil.showToast(context, "领取成功，获得${response.data.coins}金币")
        fragment.fetchRecommendData()
    }

    override fun onError(e: Throwable?) {
        fragment.context?.let { ToastUtil.showToast(it, "领取失败，请稍后重试") }
    }
}
