/*
 * Builds the comments screen in Compose on top of a CommentsFragment. CommentsContent collects the
 * view model's state and passes it to the fragment's CommentsScreen. The loadedLayout values are
 * shaped for a lazy list: an item key, a header that draws the post, and the content of each
 * comment item. Every click inside a comment becomes a CommentsViewAction sent to the fragment's
 * view model, so nothing here changes state itself. Replies are drawn by the same comment layout,
 * one level deep.
 */
package com.jalverel.helpontour.presentation.features.main.comments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalverel.helpontour.R
import com.jalverel.helpontour.domain.comment.CommentItem
import com.jalverel.helpontour.domain.configuration.postWithComments.CommentItemConfigUI
import com.jalverel.helpontour.domain.configuration.postWithComments.CommentsConfigUI
import com.jalverel.helpontour.domain.core.models.PostDomain
import com.jalverel.helpontour.presentation.components.HelpOnTourIcon
import com.jalverel.helpontour.presentation.components.text.TextWithConfig
import com.jalverel.helpontour.presentation.features.main.comments.composable.CommentBodyText

/**
 * The screen, following its view model's state.
 */
@Composable
internal fun CommentsContent(fragment: CommentsFragment) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen recomposes from state changes only while it is visible.
    val state by fragment.viewModel.uiState.collectAsStateWithLifecycle()
    fragment.CommentsScreen(state)
}

/**
 * Keys items by comment id, so a comment keeps its item state when others are inserted above it,
 * such as a newly sent comment at position 0. Lazy lists reject duplicate keys, and loadNextPage's
 * id filter keeps ids unique.
 */
internal val loadedLayoutItemKey: (CommentItem.Comment) -> Any = { it.id }

/**
 * The post above the comments.
 */
internal fun loadedLayoutHeader(
    post: PostDomain,
    fragment: CommentsFragment,
    config: CommentsConfigUI
): @Composable LazyItemScope.() -> Unit = {
    fragment.PostLayout(post, config.postConfigUI, config.separatorColor)
}

/**
 * One comment with its replies, separated from the next comment by a line.
 */
internal fun loadedLayoutItems(
    config: CommentsConfigUI,
    comments: List<CommentItem.Comment>,
    fragment: CommentsFragment
): @Composable LazyItemScope.(Int, CommentItem.Comment) -> Unit = { index, comment ->
    CommentLayout(comment, config.commentConfigUI.itemConfigUI, fragment)
    if (index < comments.lastIndex) {
        // No divider follows the last comment: with 3 comments, indices 0 and 1 get a divider and
        // index 2 does not. The 24 dp start inset matches the comment's own start padding.
        Divider(color = config.separatorColor, thickness = 1.dp, modifier = Modifier.padding(start = 24.dp))
    }
}

/**
 * Author, date and the more-options button (delete for one's own comments, report or block for
 * the others'), the text, and for a comment its reply button, its replies once shown, or the
 * button that shows them.
 */
@Composable
private fun CommentLayout(item: CommentItem, config: CommentItemConfigUI, fragment: CommentsFragment, modifier: Modifier = Modifier) {
    // A bound reference, so every click below sends its action straight to the view model.
    val onAction = fragment.viewModel::executeAction
    // Decides which menu the more-options button asks for: the view model offers deletion for the
    // user's own comments and report or block for everyone else's.
    val isOwnComment = item.author.id == fragment.localPreferencesDataSource.userId
    Column(modifier = modifier.fillMaxWidth().padding(start = 24.dp, top = 12.dp, end = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextWithConfig(
                text = item.author.name,
                configUI = config.authorLabelParamsUI,
                modifier = Modifier.clickable { onAction(CommentsViewAction.UserClick(item.author)) }
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the date all the remaining width, which pushes the more-options
            // icon to the end of the row.
            TextWithConfig(text = item.date, configUI = config.dateLabelParamsUI, modifier = Modifier.weight(1f))
            // Modifier order matters here: size(32) comes before clickable, so the whole 32 dp
            // square is tappable, while the padding after it shrinks only the drawn icon. The icon
            // takes the date's colour.
            HelpOnTourIcon(
                painter = painterResource(R.drawable.more_icon),
                contentDescription = stringResource(R.string.comments_more_options),
                modifier = Modifier
                    .size(32.dp)
                    .clickable { onAction(CommentsViewAction.MoreOptionsClick(item, isOwnComment)) }
                    .padding(4.dp),
                color = config.dateLabelParamsUI.color
            )
        }
        // Taps on links and mentions inside the body come back as a CommentUrl and reach the view
        // model as LinkClick.
        CommentBodyText(config = config, commentBody = item.body) { onAction(CommentsViewAction.LinkClick(it)) }
        // Only top-level comments have a reply button and replies; a Reply takes the else branch
        // and gets a bottom spacer instead.
        if (item is CommentItem.Comment) {
            Row {
                CommentAction(stringResource(R.string.comments_reply), config) { onAction(CommentsViewAction.ReplyClick(item)) }
                // The show-replies button appears only while no replies are loaded and the server
                // count is above zero. For example, empty replies with repliesCount 3 show the
                // button with 3. Once loadReplies fills the replies, the button goes away.
                if (item.replies.isEmpty() && item.repliesCount > 0) {
                    CommentAction(stringResource(R.string.comments_show_replies, item.repliesCount), config) {
                        onAction(CommentsViewAction.ShowRepliesClick(item))
                    }
                }
            }
            // Replies are drawn with this same layout. Being Replies, they take the else branch,
            // so nesting stops at one level, indented by the 24 dp start padding.
            item.replies.forEach { reply -> CommentLayout(reply, config, fragment) }
        } else {
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * A text button in the comment's action style; the padding is applied inside the clickable, so it
 * enlarges the tap area.
 */
@Composable
private fun CommentAction(text: String, config: CommentItemConfigUI, onClick: () -> Unit) {
    TextWithConfig(
        text = text,
        configUI = config.actionLabelParamsUI,
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(top = 8.dp, end = 16.dp, bottom = 8.dp)
    )
}
