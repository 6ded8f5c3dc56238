package com.daltedex.smartdialer.home.widget

/**
 * A card of the VideoGallery: the video it plays and the cover shown until it plays.
 */
interface VideoItem {
    val videoUrl: String?
    val coverUrl: String?
}
