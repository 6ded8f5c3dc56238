package com.daltedex.smartdialer.home.recommend

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.game.matrix_crazygame.R

/**
 * A game tile of the recommend tab lists: cover, title and a play button; the tile, the cover and
 * the button report their taps to the adapter's OnItemChildClickListener.
 */
abstract class HomeRecommendGameAdapter(layoutResId: Int) : BaseQuickAdapter<GameBodyCell, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: GameBodyCell) {
        helper.getView<TextView>(R.id.tvGameTitle).text = item.apkTitle
        Glide.with(mContext).load(item.gameIcon).into(helper.getView<ImageView>(R.id.ivCover))
        helper.addOnClickListener(R.id.btnRect, R.id.itemLayout, R.id.ivCover)
    }
}

/** Recently played games, a horizontal row. */
class HomeRecommendRecentPlayAdapter : HomeRecommendGameAdapter(R.layout.home_recommend_game_item)

/** "Guess you like", a horizontal row. */
class HomeRecommendGuessLikeGameAdapter : HomeRecommendGameAdapter(R.layout.home_recommend_game_item)

/** Good games, a horizontal row. */
class HomeRecommendGoodGameAdapter : HomeRecommendGameAdapter(R.layout.home_recommend_game_item)

/** All games, a two-column grid. */
class HomeRecommendAllGameAdapter : HomeRecommendGameAdapter(R.layout.home_recommend_all_game_item)
