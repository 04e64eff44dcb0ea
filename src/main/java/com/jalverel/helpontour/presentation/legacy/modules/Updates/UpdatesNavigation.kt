package com.jalverel.helpontour.presentation.legacy.modules.Updates

import com.jalverel.helpontour.Models.Chat
import com.jalverel.helpontour.data.models.LivestreamDTO

/**
 * Where a feed's view model sends the user; postId names the post to scroll back to on return.
 */
sealed class UpdatesNavigation {
    data object Signup : UpdatesNavigation()
    data object WebSubscription : UpdatesNavigation()
    data object NewPost : UpdatesNavigation()
    data class Comments(val postId: Int, val chat: Chat) : UpdatesNavigation()
    data class PublicProfile(val postId: Int, val username: String, val url: String) : UpdatesNavigation()
    data class PlayVideo(val postId: Int, val videoUrl: String) : UpdatesNavigation()
    data class WatchLivestream(val livestream: LivestreamDTO, val chat: Chat, val playbackUrl: String) : UpdatesNavigation()
}
