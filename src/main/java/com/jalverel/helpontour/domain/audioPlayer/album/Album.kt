package com.jalverel.helpontour.domain.audioPlayer.album

/**
 * An album of the audio player with its tracks, in play order.
 */
data class Album(
    val id: Int,
    val title: String,
    val albumCoverUrl: String,
    val tracks: List<Track>,
) {
    companion object {
        val defaultPreview = Album(
            id = 1,
            title = "Album",
            albumCoverUrl = "",
            tracks = listOf(
                Track("First track", "3:05", 185_000, ""),
                Track("Second track", "3:34", 214_000, ""),
            )
        )
    }
}

/**
 * An album as the album list gives it, before its tracks are loaded.
 */
data class AlbumWithoutTracks(val id: Int)
