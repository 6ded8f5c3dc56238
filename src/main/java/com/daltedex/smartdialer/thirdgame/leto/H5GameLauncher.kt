package com.daltedex.smartdialer.thirdgame.leto

import android.app.Activity
import android.content.Context
import com.daltedex.smartdialer.thirdgame.view.GameFloatView
import stubs.game.H5GamePage

/**
 * Opens an H5 game in the game host's page, puts the H5 float view on the page when it is created
 * and passes the page's pause, resume and end on to it.
 */
object H5GameLauncher : H5GamePage.Listener {

    private var floatView: GameFloatView? = null

    @JvmStatic
    fun start(context: Context, gameId: String?, gameName: String?) {
        H5GamePage.setListener(this)
        H5GamePage.start(context, gameId, gameName)
    }

    override fun onGameCreated(page: Activity, gameId: String?) {
        floatView = H5GameFloatView.attach(page)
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
}
