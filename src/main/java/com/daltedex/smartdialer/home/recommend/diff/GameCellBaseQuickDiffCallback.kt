package com.daltedex.smartdialer.home.recommend.diff

import android.text.TextUtils
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell

/**
 * Game cells are the same game when their codes match, and look the same when title and icon match too.
 */
class GameCellBaseQuickDiffCallback(newList: List<GameBodyCell>?) : BaseQuickDiffCallback<GameBodyCell>(newList) {

    override fun areItemsTheSame(oldItem: GameBodyCell, newItem: GameBodyCell): Boolean {
        return TextUtils.equals(oldItem.code, newItem.code)
    }

    override fun areContentsTheSame(oldItem: GameBodyCell, newItem: GameBodyCell): Boolean {
        return TextUtils.equals(oldItem.code, newItem.code)
                && TextUtils.equals(oldItem.apkTitle, newItem.apkTitle)
                && TextUtils.equals(oldItem.gameIcon, newItem.gameIcon)
    }
}
