package com.daltedex.smartdialer.home.recommend

import android.os.Handler
import android.os.Looper
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The games the user opened last, newest first, kept in the pref "recent_play_games".
 */
object RecentPlay {

    private const val KEY = "recent_play_games"
    private const val MAX = 10
    private val gson = Gson()

    /**
     * Reads the list off the main thread and hands it (null when there is none) to callback on the
     * main thread.
     */
    fun data(callback: (List<GameBodyCell>?) -> Unit) {
        BackgroundExecutor.execute({
            val list = read()
            Handler(Looper.getMainLooper()).post { callback(list) }
        }, BackgroundExecutor.ThreadType.IO)
    }

    /**
     * Puts the game first, dropping an earlier entry of the same game and the oldest beyond MAX;
     * the recommend tab refreshes when it slides in next.
     */
    @JvmStatic
    @Synchronized
    fun add(cell: GameBodyCell) {
        val list = read()?.toMutableList() ?: mutableListOf()
        list.removeAll { it.code == cell.code }
        list.add(0, cell)
        PrefUtil.setKey(KEY, gson.toJson(list.take(MAX)))
        HomeRecommendFragment.needRefresh = true
    }

    private fun read(): List<GameBodyCell>? {
        val json = PrefUtil.getKeyString(KEY, null) ?: return null
        return try {
            gson.fromJson<List<GameBodyCell>>(json, object : TypeToken<List<GameBodyCell>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }
}
