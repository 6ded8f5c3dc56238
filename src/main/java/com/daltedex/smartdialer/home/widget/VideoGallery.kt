package com.daltedex.smartdialer.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/**
 * A horizontal carousel of video cards that plays the card in view on one shared player. Playback
 * starts only when the bridge allows it (playControl), at the bridge's volume; a finished video
 * moves on to the next card.
 */
class VideoGallery @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    interface VideoGalleryBridge {
        /** Autoplay is muted unless the host asks for sound. */
        fun volume(): Float = 0f

        /** Whether the host lets the gallery play now. */
        fun playControl(): Boolean
    }

    private val recyclerView = RecyclerView(context)
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private var player: ExoPlayer? = null
    private var bridge: VideoGalleryBridge? = null
    private var mAdapter: VideoGalleryAdapter? = null
    private var current = 0
    private var playingUrl: String? = null
    private var destroyed = false

    val adapter: VideoGalleryAdapter?
        get() = mAdapter

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                playNext()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // the card keeps its cover; the next autoplay tries the video again
            playingUrl = null
        }
    }

    init {
        recyclerView.layoutManager = layoutManager
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (position != RecyclerView.NO_POSITION && position != current) {
                    current = position
                    notifyAutoPlay()
                }
            }
        })
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun init(player: ExoPlayer, bridge: VideoGalleryBridge) {
        this.player = player
        this.bridge = bridge
        player.addListener(playerListener)
        player.volume = bridge.volume()
    }

    fun setAdapter(adapter: VideoGalleryAdapter) {
        mAdapter = adapter
        recyclerView.adapter = adapter
    }

    /**
     * New cards stop the video and start again from the first card.
     */
    fun setNewData(list: List<VideoItem>?) {
        stopVideo()
        current = 0
        mAdapter?.setNewData(list)
        recyclerView.scrollToPosition(0)
    }

    /**
     * Plays the card in view when the bridge allows it and the card has a video.
     */
    fun notifyAutoPlay() {
        val player = player ?: return
        if (bridge?.playControl() != true) return
        val url = mAdapter?.getItem(current)?.videoUrl
        if (url.isNullOrEmpty()) {
            stopVideo()
            return
        }
        if (url != playingUrl) {
            playingUrl = url
            val holder = recyclerView.findViewHolderForAdapterPosition(current) as? VideoGalleryAdapter.ViewHolder
            val texture = holder?.videoView
            if (texture != null) player.setVideoTextureView(texture) else player.clearVideoSurface()
            player.setMediaItem(MediaItem.fromUri(url))
            player.prepare()
        }
        player.volume = bridge?.volume() ?: 0f
        player.playWhenReady = true
    }

    fun pauseVideo() {
        player?.playWhenReady = false
    }

    /**
     * Goes on with the paused video, or starts the card in view when none was loaded.
     */
    fun resumeVideo() {
        val player = player ?: return
        if (bridge?.playControl() != true) return
        if (playingUrl == null) {
            notifyAutoPlay()
        } else {
            player.playWhenReady = true
        }
    }

    /**
     * Releases the player; later calls, a second destroy included, do nothing.
     */
    fun destroy() {
        if (destroyed) return
        destroyed = true
        player?.removeListener(playerListener)
        player?.release()
        player = null
        playingUrl = null
    }

    private fun stopVideo() {
        if (playingUrl == null) return
        playingUrl = null
        player?.stop()
        player?.clearMediaItems()
    }

    private fun playNext() {
        val count = mAdapter?.itemCount ?: 0
        if (count == 0) return
        current = (current + 1) % count
        playingUrl = null
        recyclerView.scrollToPosition(current)
        notifyAutoPlay()
    }
}
