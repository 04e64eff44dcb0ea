/*
 * Shows a single post with its comment thread and a comment input field, built in Jetpack Compose
 * inside a fragment. Every user gesture (refresh, paging, typing, sending, likes, image taps,
 * alert choices) becomes a CommentsViewAction handed to CommentsViewModel.executeAction, and
 * CommentsScreen redraws from the CommentsUIState the view model produces. CommentsScreen picks
 * between the loaded layout, an alert and a loading overlay. PostLayout draws the post header with
 * its media pager, and AlertLayout maps each CommentsAlert to a dialog. The host activity's
 * toolbar is reconfigured from the state on each recomposition.
 */
package com.jalverel.helpontour.presentation.features.main.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.core.UiState
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.domain.comment.CommentItem
import com.jalverel.helpontour.domain.configuration.postWithComments.CommentsConfigUI
import com.jalverel.helpontour.domain.configuration.postWithComments.PostConfigUI
import com.jalverel.helpontour.domain.core.models.PostDomain
import com.jalverel.helpontour.domain.core.models.PostMediaDomain
import com.jalverel.helpontour.presentation.components.alerts.AlertButtonUI
import com.jalverel.helpontour.presentation.components.alerts.ClickableListAlertLayout
import com.jalverel.helpontour.presentation.components.alerts.MessageAlertLayout
import com.jalverel.helpontour.presentation.components.card.ChipComposable
import com.jalverel.helpontour.presentation.components.card.ChipStaticConfig
import com.jalverel.helpontour.presentation.components.field.CommentField
import com.jalverel.helpontour.presentation.components.generic.PagerList
import com.jalverel.helpontour.presentation.components.image.ZoomableImage
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI
import com.jalverel.helpontour.presentation.components.pager.HorizontalPagerComposable
import com.jalverel.helpontour.presentation.components.progress.FullScreenCircularProgress
import com.jalverel.helpontour.presentation.components.text.TextWithConfig
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconState
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconType
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.comments.CommentsViewAction.AlertClosed
import com.jalverel.helpontour.presentation.features.main.comments.CommentsViewAction.CloseReplyClick
import com.jalverel.helpontour.presentation.features.main.comments.CommentsViewAction.CommentTextChanged
import com.jalverel.helpontour.presentation.features.main.comments.CommentsViewAction.DeleteCommentItemClick
import com.jalverel.helpontour.presentation.features.main.comments.CommentsViewAction.GetCommentsNextPage
import com.jalverel.helpontour.presentation.features.main.comments.CommentsViewAction.OtherUsersCommentMoreOptionsClick
import com.jalverel.helpontour.presentation.features.main.comments.CommentsViewAction.PostImageClick
import com.jalverel.helpontour.presentation.features.main.comments.CommentsViewAction.PostLikeClick
import com.jalverel.helpontour.presentation.features.main.comments.CommentsViewAction.RefreshPost
import com.jalverel.helpontour.presentation.features.main.comments.CommentsViewAction.ScrolledToPosition
import com.jalverel.helpontour.presentation.features.main.comments.CommentsViewAction.SendClick
import com.jalverel.helpontour.presentation.features.main.comments.CommentsViewAction.UserClick
import com.jalverel.helpontour.presentation.features.main.comments.CommentsViewAction.UserToMentionClick
import com.jalverel.helpontour.presentation.features.main.comments.composable.PostTextComposable
import com.jalverel.helpontour.presentation.features.main.comments.model.CommentToReply
import com.jalverel.helpontour.presentation.features.main.comments.model.CommentsAlert
import com.jalverel.helpontour.presentation.features.main.comments.model.CommentsUIState
import com.jalverel.helpontour.presentation.features.main.comments.model.OtherUsersCommentMoreOptions
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * With the annotation given an explicit base, the class extends Hilt_CommentsFragment, which
 * carries out the field injection below.
 */
@AndroidEntryPoint(Fragment::class)
class CommentsFragment : Hilt_CommentsFragment() {
    /**
     * Hilt fills this in when the fragment attaches, so it cannot be read before onAttach.
     */
    @Inject
    lateinit var localPreferencesDataSource: LocalPreferencesDataSource

    /**
     * Injected like the field above. The toolbar back icon uses it to pop this screen.
     */
    @Inject
    lateinit var navigator: Navigator

    /**
     * Scoped to this fragment and created lazily on first access. It outlives configuration
     * changes, so the UI state survives rotation.
     */
    internal val viewModel by viewModels<CommentsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // context!! throws if the fragment is not attached. It is attached here, since the
        // framework calls onCreateView only for an attached fragment.
        return ComposeView(context!!).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to
            // window detach, so it is torn down when the fragment's view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    CommentsContent(this@CommentsFragment)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including a return from another screen, so the view model can
        // react each time the screen becomes visible again.
        viewModel.executeAction(CommentsViewAction.Resume)
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    internal fun CommentsScreen(state: CommentsUIState) {
        // Runs during composition, so the activity toolbar is set again on every recomposition of
        // this screen, not only once.
        configureToolbar(state.toolbarTitle)
        val post = state.postUI
        val postConfig = state.configuration
        val commentsPage = state.commentsPage
        val comments = commentsPage?.comments
        // Children of the Box stack in order. The loaded content is drawn first, then any alert
        // over it, then the loading overlay on top of both.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(postConfig.backgroundColor)
        ) {
            // A null page or a null comment list means nothing has loaded yet. In that case only
            // the background and any overlay are drawn.
            if (comments != null) {
                LoadedLayout(
                    postConfig,
                    post,
                    comments,
                    state.commentToReply,
                    state.usersToMention,
                    state.commentText,
                    state.isRefreshing,
                    state.nextPageLoading,
                    state.scrollToPosition
                )
            }
            val uiState = state.uiState
            if (uiState is UiState.ShowAlert) {
                // The cast assumes every alert shown on this screen carries a CommentsAlert type.
                // Any other type fails at run time.
                AlertLayout(uiState.type as CommentsAlert)
            }
            if (uiState is UiState.Loading) {
                // Drawn last in the Box, so the progress overlay covers the whole screen while
                // loading.
                LoadingDataLayout(postConfig.backgroundColor, postConfig.progressColor)
            }
        }
    }

    @Composable
    private fun LoadedLayout(
        postConfig: CommentsConfigUI,
        post: PostDomain,
        comments: List<CommentItem.Comment>,
        commentToReply: CommentToReply?,
        usersToMention: List<String>,
        commentText: TextFieldValue,
        isRefreshing: Boolean,
        nextPageLoading: Boolean,
        scrollToPosition: Int?,
    ) {
        // The list below takes all leftover height through weight(1f), which keeps the comment
        // field pinned to the bottom of the screen.
        Column(
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .background(postConfig.backgroundColor)
        ) {
            // Paging, pull-to-refresh and one-off scrolling are all reported back as actions.
            // ScrolledToPosition lets the view model clear scrollToPosition once the jump is done,
            // so it does not repeat.
            PagerList(
                isLoadingNextPage = nextPageLoading,
                isRefreshing = isRefreshing,
                scrollToPosition = scrollToPosition,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                items = comments,
                keyBlock = loadedLayoutItemKey,
                progressIndicatorColor = postConfig.progressColor,
                fullPageLoading = true,
                headerLayout = loadedLayoutHeader(post, this@CommentsFragment, postConfig),
                emptyListLayout = { EmptyMessagesLayout(postConfig.commentConfigUI.infoLabelParamsUI) },
                itemLayout = loadedLayoutItems(postConfig, comments, this@CommentsFragment),
                onRefresh = { viewModel.executeAction(RefreshPost) },
                onNextPageLoad = { viewModel.executeAction(GetCommentsNextPage) },
                onScrolledToPosition = { viewModel.executeAction(ScrolledToPosition) }
            )
            // With no comment being replied to, an empty author name is passed. Text edits,
            // mention picks, send and closing the reply all go through the view model.
            CommentField(
                inputFieldConfig = postConfig.inputFieldConfigUI,
                commentText = commentText,
                authorToReply = commentToReply?.authorName ?: "",
                usersToMention = usersToMention,
                onTextChange = { viewModel.executeAction(CommentTextChanged(it)) },
                onCloseReplyClick = { viewModel.executeAction(CloseReplyClick) },
                onSendClick = { viewModel.executeAction(SendClick) },
                onUserToMentionClick = { viewModel.executeAction(UserToMentionClick(it)) },
            )
        }
    }

    /**
     * Passed to PagerList as its emptyListLayout. It shows the no-comments text centered, in the
     * info label style.
     */
    @Composable
    private fun EmptyMessagesLayout(labelParamsUI: LabelParamsUI) {
        TextWithConfig(
            getString(R.string.no_comments),
            labelParamsUI,
            Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            TextAlign.Center
        )
    }

    /**
     * A thin wrapper that gives the full-screen progress indicator the screen's colors.
     */
    @Composable
    private fun LoadingDataLayout(
        backgroundColor: Color,
        progressColor: Color
    ) {
        FullScreenCircularProgress(
            backgroundColor = backgroundColor,
            progressColor = progressColor
        )
    }

    /**
     * Draws the post header: the media pager with an optional featured chip over it, then the text
     * block, then a divider that separates the post from the comments.
     */
    @Composable
    internal fun PostLayout(
        post: PostDomain,
        postConfig: PostConfigUI,
        dividerColor: Color
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(top = 8.dp)
        ) {
            Box(modifier = Modifier) {
                // All pages share the aspect ratio of the first media item. Compose's aspectRatio
                // requires a ratio above zero, so a first item with zero width (unknown size) is
                // shown square. For example, 1080 by 1350 gives 0.8 for every page.
                val imagesCount = post.postMediaDomainList.size
                // A post with no media skips the pager entirely. The featured chip is then drawn
                // at the top of an empty Box.
                if (imagesCount > 0) {
                    val image = post.postMediaDomainList.first()
                    PostImagesPager(
                        pageCount = imagesCount,
                        postConfig = postConfig,
                        aspectRatio = if (image.width == 0f) 1f else image.width / image.height,
                        post = post
                    )
                }
                // The chip is placed in the same Box as the pager, aligned top-start, so it sits
                // over the first visible image.
                if (post.isFeatured) {
                    // textSize reuses the number from the configured font size as a dp value; for
                    // example, 14.sp gives 14.dp. The !! requires featured posts to have text set
                    // in featuredConfigUI.
                    ChipComposable(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(start = 24.dp, top = 8.dp, bottom = 8.dp),
                        configUI = postConfig.featuredConfigUI,
                        chipStaticConfig = ChipStaticConfig.featured(
                            textSize = postConfig.featuredConfigUI.text!!.style.fontSize.value.dp
                        )
                    )
                }
            }
            // Sends the post's id and its current like value, so the view model can tell which
            // post was tapped and its like state at that moment.
            PostTextComposable(
                post = post,
                postConfig = postConfig,
                modifier = Modifier.padding(horizontal = 24.dp),
                onLikeClick = { viewModel.executeAction(PostLikeClick(post.id, post.like)) },
                onUserClick = { viewModel.executeAction(UserClick(it)) }
            )
            // These 16dp of space plus a 1dp divider are the only separation between the header
            // and the first comment.
            Spacer(Modifier.height(16.dp))
            Divider(color = dividerColor, thickness = 1.dp)
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun PostImagesPager(
        pageCount: Int,
        postConfig: PostConfigUI,
        aspectRatio: Float,
        post: PostDomain
    ) {
        // The lambda receives the page index. pageCount equals the media list size, so each index
        // maps to one media item.
        HorizontalPagerComposable(pageCount, postConfig.pageIndicatorColors) {
            PostImage(aspectRatio, postConfig, post, it)
        }
    }

    /**
     * Draws one pager page, with `it` as the page index into post.postMediaDomainList. The index
     * must stay below the list size or the lookup throws.
     */
    @Composable
    private fun PostImage(
        aspectRatio: Float,
        postConfig: PostConfigUI,
        post: PostDomain,
        it: Int
    ) {
        val postMedia = post.postMediaDomainList[it]
        // Modifier order matters here. Padding comes before clip, so the rounded corners sit
        // inside the 16dp margin. The background is applied after the aspect-ratio sizing, so it
        // fills exactly the clipped image area.
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(16.dp))
            .aspectRatio(aspectRatio)
            .background(postConfig.imageBackgroundColor)
            .clickable {
                // A tap anywhere on the page sends that page's media item, whether it is an image
                // or a video.
                viewModel.executeAction(
                    PostImageClick(postMedia)
                )
            }
        ) {
            ZoomableImage(
                url = postMedia.imageUrl,
                modifier = Modifier.fillMaxSize(),
            )
            // Videos show the image from imageUrl, with a play badge in the bottom-right corner to
            // mark them.
            if (postMedia is PostMediaDomain.Video) {
                ChipComposable(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(8.dp),
                    configUI = postConfig.playVideoBadgeConfig,
                    chipStaticConfig = ChipStaticConfig.video
                )
            }
        }
    }

    @Composable
    private fun AlertLayout(alert: CommentsAlert) {
        // Alert types not handled below fall into the empty else branch and show nothing.
        when (alert) {
            is CommentsAlert.CommentsMessageAlert -> MessageAlertLayout(
                message = alert.message,
                positiveAction = AlertButtonUI(
                    text = UIText.StringResource(R.string.ok),
                    onClick = { viewModel.executeAction(AlertClosed) },
                ),
                onDismiss = { viewModel.executeAction(AlertClosed) }
            )

            is CommentsAlert.OtherUsersCommentMoreOptions -> {
                // This list order sets the index handed back by onSelected. For example, choosing
                // the second row gives index 1, which is BlockUser. The labels are mapped from the
                // same list, so rows and options always line up.
                val options = listOf(
                    OtherUsersCommentMoreOptions.ReportComment,
                    OtherUsersCommentMoreOptions.BlockUser,
                    OtherUsersCommentMoreOptions.ReportUser
                )
                // Each selection sends the chosen option together with the comment the alert was
                // opened for. Dismissing sends only AlertClosed.
                ClickableListAlertLayout(
                    options = options.map { it.textResId },
                    onSelected = {
                        viewModel.executeAction(
                            OtherUsersCommentMoreOptionsClick(
                                options[it],
                                alert.commentItem
                            )
                        )
                    },
                    onDismiss = {
                        viewModel.executeAction(AlertClosed)
                    },
                )
            }

            is CommentsAlert.OwnUserCommentMoreOptions -> MessageAlertLayout(
                title = UIText.StringResource(R.string.delete_comment_title),
                message = UIText.StringResource(R.string.delete_comment_description),
                positiveAction = AlertButtonUI(
                    text = UIText.StringResource(R.string.delete_comment_confirm),
                    onClick = { viewModel.executeAction(DeleteCommentItemClick(alert.commentItem)) }),
                negativeAction = AlertButtonUI(
                    text = UIText.StringResource(R.string.cancel),
                    onClick = { viewModel.executeAction(AlertClosed) }
                ),
                onDismiss = {
                    viewModel.executeAction(AlertClosed)
                }
            )

            else -> {}
        }
    }

    /**
     * The safe cast makes this do nothing when the host is not MainActivity. Only a back icon is
     * set; the right icon slot is cleared with null.
     */
    private fun configureToolbar(toolbarTitle: HelpOnTourToolbarConfig) {
        (activity as? MainActivity)?.configureToolbar(
            config = toolbarTitle,
            leftIconState = ToolbarIconState(
                iconType = ToolbarIconType.Back,
            ) {
                // The back icon navigates through the injected Navigator instead of the fragment
                // manager, so back handling stays in one place.
                navigator.navigate(NavigationCommand.Back)
            },
            rightIconState = null
        )
    }
}
