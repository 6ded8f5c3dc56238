package com.daltedex.smartdialer.thirdgame.leto

import android.app.Activity
import android.content.Context
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.smartdialer.gamecenter.net.NetApiManager
import com.daltedex.smartdialer.model.net.SendCoins
import com.daltedex.smartdialer.thirdgame.view.GameFloatView
import com.game.idiomhero.model.RewardResult
import com.game.idiomhero.net.IdiomHeroNetClient
import com.game.idiomhero.net.IdiomHeroResponse
import stubs.game.H5GamePage

/**
 * Opens an H5 game in the game host's page, puts the H5 float view on the page when it is created
 * and passes the page's pause, resume and end, its rewards and video ads on to it. On a game's first
 * load it asks the server for the first-load coins and shows them on the float view.
 */
object H5GameLauncher : H5GamePage.Listener {

    private const val FIRST_LOAD_SOURCE = "h5_game_first_load"
    private const val KEY_FIRST_LOADED = "h5_game_first_loaded_"

    private var floatView: GameFloatView? = null

    @JvmStatic
    fun start(context: Context, gameId: String?, gameName: String?) {
        H5GamePage.setListener(this)
        H5GamePage.start(context, gameId, gameName)
    }

    override fun onGameCreated(page: Activity, gameId: String?) {
        val view = H5GameFloatView.attach(page)
        floatView = view
        if (PrefUtil.getKeyBoolean(KEY_FIRST_LOADED + gameId, false)) {
            return
        }
        NetApiManager.getInstance().sendCoins(FIRST_LOAD_SOURCE, 0, object : IdiomHeroNetClient.IdiomHeroCallback<IdiomHeroResponse<SendCoins>> {
            override fun onSuccess(response: IdiomHeroResponse<SendCoins>?) {
                val coins = response?.data
                if (response?.code == 2000 && coins != null) {
                    PrefUtil.setKey(KEY_FIRST_LOADED + gameId, true)
                    view.onFirstRewardShow(coins)
                }
            }

            override fun onError(e: Throwable?) {
            }
        })
    }

    override fun onGamePaused(gameId: String?) {
        floatView?.onGamePaused(gameId)
    }

    override fun onGameResumed(gameId: String?) {
        floatView?.onGameResumed(gameId)
    }

    override fun onGameDestroyed(gameId: String?) {
        floatView?.onDestroyed()
        floatView = null
    }

    override fun onRewardGot(gameId: String?, num: Int) {
        floatView?.onRewardGot(num, RewardResult())
    }

    override fun onVideoAdStart(gameId: String?) {
        floatView?.onVideoAdStart(gameId)
    }

    override fun onVideoAdComplete(gameId: String?) {
        floatView?.onVideoAdComplete(gameId)
    }
}
