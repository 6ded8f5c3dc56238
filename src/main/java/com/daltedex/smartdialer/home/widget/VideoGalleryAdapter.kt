package com.daltedex.smartdialer.home.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.game.matrix_crazygame.R

/**
 * Cards of a VideoGallery. A subclass gives the card layout and binds an item; each card may hold a
 * TextureView (R.id.videoTexture) that the gallery plays the card's video on.
 */
abstract class VideoGalleryAdapter(protected val context: Context) :
        RecyclerView.Adapter<VideoGalleryAdapter.ViewHolder>() {

    interface OnItemViewClickListener {
        fun onItemClick(adapter: VideoGalleryAdapter, view: View, position: Int, item: VideoItem?)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoView: TextureView? = itemView.findViewById(R.id.videoTexture)
    }

    private var items: List<VideoItem> = emptyList()
    private var onItemViewClickListener: OnItemViewClickListener? = null

    abstract fun layoutId(): Int

    abstract fun bind(holder: ViewHolder, item: VideoItem, position: Int)

    fun setOnItemViewClickListener(listener: OnItemViewClickListener?) {
        onItemViewClickListener = listener
    }

    fun setNewData(list: List<VideoItem>?) {
        items = list ?: emptyList()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): VideoItem? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(layoutId(), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bind(holder, items[position], position)
    }

    /**
     * Tells the listener that view of the card was tapped; a subclass wires its clickable views here.
     */
    protected fun dispatchClick(holder: ViewHolder, view: View) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        onItemViewClickListener?.onItemClick(this, view, position, getItem(position))
    }
}
