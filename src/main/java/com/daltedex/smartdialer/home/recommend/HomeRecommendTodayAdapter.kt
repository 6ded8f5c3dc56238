/*
 * Binds each card from a VideoItem. For a RecommendGame, the title and task label follow its
 * taskStatus; other items only get the cover and click handling. Both the card and the label pass
 * the tapped view to dispatchClick, so a label tap can be told apart from a card tap.
 */
package com.daltedex.smartdialer.home.recommend

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.daltedex.smartdialer.home.recommend.bean.RecommendGame
import com.daltedex.smartdialer.home.widget.VideoGalleryAdapter
import com.daltedex.smartdialer.home.widget.VideoItem
import com.game.matrix_crazygame.R

/**
 * Cards of today's recommendation: cover, title and the task label (R.id.tvTaskStatusDesc), which
 * claims the reward when the task is done.
 */
class HomeRecommendTodayAdapter(context: Context) : VideoGalleryAdapter(context) {

    override fun layoutId(): Int = R.layout.home_recommend_today_item

    override fun bind(holder: ViewHolder, item: VideoItem, position: Int) {
        Glide.with(context).load(item.coverUrl).into(holder.itemView.findViewById<ImageView>(R.id.ivTodayCover))
        val title = holder.itemView.findViewById<TextView>(R.id.tvTodayTitle)
        val status = holder.itemView.findViewById<TextView>(R.id.tvTaskStatusDesc)
        if (item is RecommendGame) {
            title.text = item.apkTitle
            // TASK_TODO with rewardCoin 50 reads "试玩领50金币"; an unknown status reads "去玩".
            status.text = when (item.taskStatus) {
                RecommendGame.TASK_TODO -> "试玩领${item.rewardCoin}金币"
                RecommendGame.TASK_CLAIMABLE -> "领取${item.rewardCoin}金币"
                RecommendGame.TASK_CLAIMED -> "已领取"
                else -> "去玩"
            }
            // The flag is set or cleared on every bind, because a recycled holder keeps the state
            // of its previous item.
            status.isSelected = item.taskStatus == RecommendGame.TASK_CLAIMABLE
        }
        holder.itemView.setOnClickListener { dispatchClick(holder, it) }
        status.setOnClickListener { dispatchClick(holder, it) }
    }
}
