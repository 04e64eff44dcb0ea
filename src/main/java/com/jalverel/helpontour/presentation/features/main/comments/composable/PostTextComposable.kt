/*
 * Lays out a post's text block in a full-width column that keeps no state of its own. Every text
 * style comes from postConfig, and taps leave only through the two callbacks. onUserClick receives
 * the author whose name was tapped, and onLikeClick receives no arguments, so the caller must
 * already know which post it belongs to.
 */
package com.jalverel.helpontour.presentation.features.main.comments.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.domain.configuration.postWithComments.PostConfigUI
import com.jalverel.helpontour.domain.core.models.Author
import com.jalverel.helpontour.domain.core.models.PostDomain
import com.jalverel.helpontour.presentation.components.button.LikeButton
import com.jalverel.helpontour.presentation.components.text.TextWithConfig

/**
 * The post's author (a tap opens the author), date, text and like button with the likes count.
 */
@Composable
fun PostTextComposable(
    post: PostDomain,
    postConfig: PostConfigUI,
    modifier: Modifier = Modifier,
    onLikeClick: () -> Unit,
    onUserClick: (Author) -> Unit
) {
    Column(modifier = modifier.fillMaxWidth().padding(top = 16.dp)) {
        // A post with a null author gets no name row at all, so the date becomes the first line
        // and there is nothing for onUserClick to fire on.
        post.author?.let { author ->
            TextWithConfig(
                text = author.name,
                configUI = postConfig.authorLabelParamsUI,
                modifier = Modifier.clickable { onUserClick(author) }
            )
        }
        TextWithConfig(text = post.date, configUI = postConfig.dateLabelParamsUI)
        // An empty body is dropped along with its 8 dp vertical padding, so the like button sits
        // directly under the date.
        if (post.body.isNotEmpty()) {
            TextWithConfig(text = post.body, configUI = postConfig.bodyLabelParamsUI, modifier = Modifier.padding(vertical = 8.dp))
        }
        // Liked is derived only from whether the like has an id: a null likeId draws the button
        // unliked, whatever likesCount says.
        LikeButton(
            likesCount = post.like.likesCount,
            liked = post.like.likeId != null,
            likeButtonConfig = postConfig.likeButtonConfigUI,
            onLikeClick = onLikeClick
        )
    }
}
