/*
 * Holds the state of one post's comments screen. That state changes only through executeAction and
 * the results of its requests. Every request except the mention search is a Flow run in
 * viewModelScope through collect or complete; these write into the single CommentsUIState flow and
 * turn failures into a message alert. Pages are chained by nextPageUrl, and replies and mentions
 * are fetched from URLs carried by the comments and the arguments. The comment box is a
 * TextFieldValue whose text and cursor the mention and reply handlers rewrite. Without chatUrl
 * nothing loads and nothing is sent.
 */
package com.jalverel.helpontour.presentation.features.main.comments

import android.os.Bundle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.core.UiState
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.block.BlockUserUseCase
import com.jalverel.helpontour.domain.comment.CommentItem
import com.jalverel.helpontour.domain.comment.CommentUrl
import com.jalverel.helpontour.domain.comment.CommentsPage
import com.jalverel.helpontour.domain.comment.DeleteCommentUseCase
import com.jalverel.helpontour.domain.comment.GetCommentRepliesUseCase
import com.jalverel.helpontour.domain.comment.GetCommentsUseCase
import com.jalverel.helpontour.domain.comment.GetUsersToMentionUseCase
import com.jalverel.helpontour.domain.comment.SendCommentUseCase
import com.jalverel.helpontour.domain.configuration.postWithComments.GetCommentsConfigUseCase
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.core.models.PostMediaDomain
import com.jalverel.helpontour.domain.like.LikeUseCase
import com.jalverel.helpontour.domain.report.ReportUseCase
import com.jalverel.helpontour.presentation.features.main.comments.CommentsViewAction.*
import com.jalverel.helpontour.presentation.features.main.comments.model.CommentToReply
import com.jalverel.helpontour.presentation.features.main.comments.model.CommentsAlert
import com.jalverel.helpontour.presentation.features.main.comments.model.CommentsUIState
import com.jalverel.helpontour.presentation.features.main.comments.model.OtherUsersCommentMoreOptions
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The comments of one post's chat, read from the navigation arguments chatUrl (the chat's messages
 * URL) and usersToMentionUrl (where mentions are looked up). The first page loads at once; the
 * next ones as the list reaches its end.
 */
@HiltViewModel
class CommentsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    getCommentsConfigUseCase: GetCommentsConfigUseCase,
    private val getCommentsUseCase: GetCommentsUseCase,
    private val getCommentRepliesUseCase: GetCommentRepliesUseCase,
    private val sendCommentUseCase: SendCommentUseCase,
    private val deleteCommentUseCase: DeleteCommentUseCase,
    private val getUsersToMentionUseCase: GetUsersToMentionUseCase,
    private val likeUseCase: LikeUseCase,
    private val reportUseCase: ReportUseCase,
    private val blockUserUseCase: BlockUserUseCase,
    private val navigator: Navigator
) : ViewModel() {

    /**
     * Read once at construction; when it is absent, loadFirstPage and sendComment return early and
     * the screen stays empty.
     */
    private val chatUrl: String? = savedStateHandle["chatUrl"]
    /**
     * When absent, no mention search runs and the suggestions stay empty.
     */
    private val usersToMentionUrl: String? = savedStateHandle["usersToMentionUrl"]

    /**
     * Starts with only the toolbar title and configuration; the first page is requested from init.
     */
    private val _uiState = MutableStateFlow(
        CommentsUIState(toolbarTitle = getCommentsConfigUseCase.toolbarTitle(), configuration = getCommentsConfigUseCase())
    )
    val uiState: StateFlow<CommentsUIState> = _uiState

    /**
     * The pending mention lookup. Each new change to the text, and each picked name, cancels it,
     * so an older answer cannot overwrite a newer one.
     */
    private var mentionSearch: Job? = null
    /**
     * Blocks a second send while one is in flight; it is cleared on success and on error.
     */
    private var isSending = false

    /**
     * The first page is requested as soon as the view model exists, not when the screen resumes.
     */
    init {
        loadFirstPage()
    }

    fun executeAction(viewAction: CommentsViewAction) {
        when (viewAction) {
            // The comments stay as they are when the screen comes back.
            Resume -> Unit
            // Clears whichever alert is shown, including error messages.
            AlertClosed -> _uiState.update { it.copy(uiState = UiState.None) }
            RefreshPost -> {
                // loadFirstPage resets isRefreshing on both success and error, so the refresh
                // indicator ends either way.
                _uiState.update { it.copy(isRefreshing = true) }
                loadFirstPage()
            }
            // Does nothing while a page is loading or when there is no next page.
            GetCommentsNextPage -> loadNextPage()
            // Clears the one-shot scroll request so the list scrolls to it only once.
            ScrolledToPosition -> _uiState.update { it.copy(scrollToPosition = null) }
            is CommentTextChanged -> onCommentTextChanged(viewAction.text)
            is UserToMentionClick -> onUserToMentionClick(viewAction.username)
            SendClick -> sendComment()
            is ReplyClick -> onReplyClick(viewAction.comment)
            // Drops only the reply target; the "@name " already inserted into the text stays.
            CloseReplyClick -> _uiState.update { it.copy(commentToReply = null) }
            is ShowRepliesClick -> loadReplies(viewAction.comment.id, viewAction.comment.repliesUrl)
            is MoreOptionsClick -> showAlert(
                if (viewAction.isOwnComment) CommentsAlert.OwnUserCommentMoreOptions(viewAction.commentItem)
                else CommentsAlert.OtherUsersCommentMoreOptions(viewAction.commentItem)
            )
            is DeleteCommentItemClick -> complete(deleteCommentUseCase(viewAction.commentItem.id)) {
                // The deleted item leaves the page only after the server confirms; setting
                // UiState.None then closes the alert that offered the deletion.
                removeComments { it.id == viewAction.commentItem.id }
                _uiState.update { it.copy(uiState = UiState.None) }
            }
            is OtherUsersCommentMoreOptionsClick -> onOtherUsersCommentOption(viewAction)
            is PostLikeClick -> collect(likeUseCase(viewAction.postId, "post", viewAction.like)) { like ->
                _uiState.update { it.copy(postUI = it.postUI.copy(like = like)) }
            }
            is PostImageClick -> navigator.openExternalBrowser(
                (viewAction.postMedia as? PostMediaDomain.Video)?.videoUrl ?: viewAction.postMedia.imageUrl
            )
            is UserClick -> viewAction.author.authorUrl?.let { openPublicProfile(viewAction.author.name, it) }
            is LinkClick -> when (val url = viewAction.url) {
                is CommentUrl.Mention -> openPublicProfile(url.username, url.url)
                is CommentUrl.ExternalLink -> navigator.openExternalBrowser(url.url)
            }
        }
    }

    /**
     * Replaces whatever was loaded with the first page; the list keeps showing until it arrives.
     */
    private fun loadFirstPage() {
        // A missing chatUrl leaves the list as it is.
        val url = chatUrl ?: return
        // On error only the refresh flag is reset; the comments already shown stay, and collect
        // shows the message. On success, a page without a post keeps the previous post, and a
        // Loading state is cleared while an alert shown meanwhile is kept.
        collect(getCommentsUseCase(url), onError = { _uiState.update { it.copy(isRefreshing = false) } }) { page ->
            _uiState.update { state ->
                state.copy(
                    postUI = page.post ?: state.postUI,
                    commentsPage = page,
                    isRefreshing = false,
                    uiState = if (state.uiState == UiState.Loading) UiState.None else state.uiState
                )
            }
        }
    }

    /**
     * Comments that moved onto the next page while it was on its way (after new ones were posted)
     * are shown once.
     */
    private fun loadNextPage() {
        // Decides from a snapshot and sets the flag right after, before the request starts, so a
        // second end-of-list call returns at the check below.
        val state = _uiState.value
        // A null nextPageUrl means the last page was reached or nothing has loaded yet.
        val url = state.commentsPage?.nextPageUrl ?: return
        if (state.nextPageLoading) return
        _uiState.update { it.copy(nextPageLoading = true) }
        // Success appends only comments whose ids are not yet in the list. For example, if the
        // page brings ids 7 and 8 and 7 is already shown (pushed down by a newly sent comment),
        // only 8 is added. nextPageUrl is replaced by the new page's, and a null there ends
        // paging.
        collect(getCommentsUseCase(url), onError = { _uiState.update { it.copy(nextPageLoading = false) } }) { page ->
            _uiState.update { current ->
                val loaded = current.commentsPage ?: return@update current.copy(nextPageLoading = false)
                // A set keeps each id check fast however long the list grows.
                val ids = loaded.comments.map { it.id }.toSet()
                current.copy(
                    commentsPage = loaded.copy(comments = loaded.comments + page.comments.filter { it.id !in ids }, nextPageUrl = page.nextPageUrl),
                    nextPageLoading = false
                )
            }
        }
    }

    /**
     * Replaces the parent's replies with the fetched list and sets repliesCount to its size, which
     * hides the show-replies button. A comment without a repliesUrl does nothing.
     */
    private fun loadReplies(commentId: Int, repliesUrl: String?) {
        val url = repliesUrl ?: return
        collect(getCommentRepliesUseCase(url)) { replies ->
            updateComments { comment ->
                if (comment.id == commentId) comment.copy(replies = replies, repliesCount = replies.size) else comment
            }
        }
    }

    /**
     * Looks up the names that start with what follows the "@" before the cursor, 300 ms after the
     * typing stops; without such an "@" no names are offered.
     */
    private fun onCommentTextChanged(text: TextFieldValue) {
        // The text is stored first, whether or not a lookup follows, so typing never waits on the
        // search.
        _uiState.update { it.copy(commentText = text) }
        // Cancelling here debounces the search: only a change followed by 300 ms without another
        // change reaches the request.
        mentionSearch?.cancel()
        val range = text.mentionRange()
        val url = usersToMentionUrl
        // Leaving a mention, for example by typing a space after "@an", clears the suggestions at
        // once.
        if (range == null || url == null) {
            _uiState.update { it.copy(usersToMention = emptyList()) }
            return
        }
        mentionSearch = viewModelScope.launch {
            delay(MENTION_SEARCH_DELAY_MILLIS)
            // The query is the text between the "@" and the cursor. For "hi @ann" with the cursor
            // at 7, the range is 4 until 7 and the query is "ann".
            getUsersToMentionUseCase(url, text.text.substring(range)).collect { response ->
                val names = (response as? DomainResponse.Success)?.response.orEmpty()
                // Any response other than success yields an empty list, so a failed lookup shows
                // no names and no alert.
                _uiState.update { it.copy(usersToMention = names) }
            }
        }
    }

    /**
     * Puts the name, and a space that ends the mention, in place of what was typed after the "@".
     */
    private fun onUserToMentionClick(username: String) {
        // Cancels a pending lookup so it cannot bring the suggestions back after the pick.
        mentionSearch?.cancel()
        val text = _uiState.value.commentText
        // If the cursor is no longer inside a mention, the pick is ignored.
        val range = text.mentionRange() ?: return
        val inserted = "$username "
        // Example: "hi @an" with the cursor at 6 and the name "anna". The range 4 until 6 becomes
        // "anna ", giving "hi @anna " with the cursor at 4 + 5 = 9, just after the space. Any text
        // after the old cursor is kept.
        _uiState.update {
            it.copy(
                commentText = TextFieldValue(text.text.replaceRange(range, inserted), TextRange(range.first + inserted.length)),
                usersToMention = emptyList()
            )
        }
    }

    /**
     * Answers the comment: the banner names its author, and "@author " goes in at the cursor.
     */
    private fun onReplyClick(comment: CommentItem.Comment) {
        val text = _uiState.value.commentText
        val mention = "@${comment.author.name} "
        // The mention is inserted at the selection start; a selected range is not replaced but
        // pushed after the mention. For example, an empty box and the author "Bo" give "@Bo " with
        // the cursor at 4.
        val cursor = text.selection.start
        _uiState.update {
            it.copy(
                commentToReply = CommentToReply(comment.id, comment.author.name),
                commentText = TextFieldValue(text.text.replaceRange(cursor, cursor, mention), TextRange(cursor + mention.length))
            )
        }
    }

    /**
     * An empty comment is not sent. A new comment goes on top of the list, which scrolls to it; a
     * reply shows among its comment's replies, which are loaded again with it.
     */
    private fun sendComment() {
        val state = _uiState.value
        val text = state.commentText.text
        val url = chatUrl
        // isSending rejects a second tap while the first send is in flight.
        if (text.isEmpty() || url == null || isSending) return
        isSending = true
        // The reply target is read before sending, because success clears commentToReply from the
        // state.
        val replyTo = state.commentToReply
        collect(sendCommentUseCase(url, text, replyTo?.commentId), onError = { isSending = false }) { comment ->
            isSending = false
            // Success empties the text box, the reply banner and the suggestions.
            _uiState.update { it.copy(commentText = TextFieldValue(), commentToReply = null, usersToMention = emptyList()) }
            // The type of the sent item picks the update. A Comment is added locally with no
            // reload. A Reply makes its parent, looked up in the snapshot taken before sending,
            // reload its replies.
            when (comment) {
                is CommentItem.Comment -> _uiState.update { current ->
                    val page = current.commentsPage ?: CommentsPage(null, emptyList(), null)
                    // A missing page is started from an empty one so the first comment still
                    // shows. scrollToPosition 0 asks the list to show the top, and the screen
                    // answers with ScrolledToPosition.
                    current.copy(commentsPage = page.copy(comments = listOf(comment) + page.comments), scrollToPosition = 0)
                }
                is CommentItem.Reply -> state.commentsPage?.comments?.firstOrNull { it.id == replyTo?.commentId }?.let { parent ->
                    loadReplies(parent.id, parent.repliesUrl)
                }
            }
        }
    }

    /**
     * A reported comment and a blocked user's comments leave the list; each report and block is
     * confirmed with a message.
     */
    private fun onOtherUsersCommentOption(viewAction: OtherUsersCommentMoreOptionsClick) {
        val item = viewAction.commentItem
        // A comment report sends the comment's id with "Message"; blocking and the user report
        // send the author's id.
        val request = when (viewAction.option) {
            OtherUsersCommentMoreOptions.ReportComment -> reportUseCase(item.id, "Message")
            OtherUsersCommentMoreOptions.BlockUser -> blockUserUseCase(item.author.id)
            OtherUsersCommentMoreOptions.ReportUser -> reportUseCase(item.author.id, "User")
        }
        // The list changes only after the server confirms. A reported comment leaves, a block
        // removes every item by that author, and a user report leaves the list as it is.
        complete(request) {
            when (viewAction.option) {
                OtherUsersCommentMoreOptions.ReportComment -> removeComments { it.id == item.id }
                OtherUsersCommentMoreOptions.BlockUser -> removeComments { it.author.id == item.author.id }
                OtherUsersCommentMoreOptions.ReportUser -> Unit
            }
            // Blocking gets its own message; both report options share one.
            val message = if (viewAction.option == OtherUsersCommentMoreOptions.BlockUser) R.string.comments_user_blocked else R.string.comments_report_sent
            showAlert(CommentsAlert.CommentsMessageAlert(UIText.StringResource(message)))
        }
    }

    /**
     * Keeps the items that do not match the predicate; with no page loaded, nothing changes.
     */
    private fun removeComments(predicate: (CommentItem) -> Boolean) {
        _uiState.update { state -> state.copy(commentsPage = state.commentsPage?.filter { !predicate(it) }) }
    }

    /**
     * Maps only top-level comments; replies change by replacing them inside their parent.
     */
    private fun updateComments(transform: (CommentItem.Comment) -> CommentItem.Comment) {
        _uiState.update { state ->
            state.copy(commentsPage = state.commentsPage?.let { page -> page.copy(comments = page.comments.map(transform)) })
        }
    }

    /**
     * All alerts share the one uiState slot, so a new alert replaces any that is shown.
     */
    private fun showAlert(alert: CommentsAlert) {
        _uiState.update { it.copy(uiState = UiState.ShowAlert(alert)) }
    }

    /**
     * Sends an ad hoc NavDirections with the name and profile URL through the Navigator.
     * BaseActivity only logs the command when the graph does not know the id.
     */
    private fun openPublicProfile(username: String, profileUrl: String) {
        navigator.navigate(NavigationCommand.ToDirection(object : NavDirections {
            override val actionId = R.id.publicProfileFragment
            override val arguments: Bundle = bundleOf("username" to username, "profileUrl" to profileUrl)
        }))
    }

    /**
     * Runs the request; a failure shows its message, after onError.
     */
    private fun <R> collect(
        request: Flow<DomainResponse<R, ApiError>>,
        onError: () -> Unit = {},
        onSuccess: (R) -> Unit
    ) {
        // Each request runs in its own coroutine that ends with the view model, and every response
        // the flow emits is handled, not just the first.
        viewModelScope.launch {
            request.collect { response ->
                when (response) {
                    is DomainResponse.Success -> onSuccess(response.response)
                    is DomainResponse.Error -> {
                        // onError runs before the alert, so flags such as isRefreshing and
                        // isSending are reset first.
                        onError()
                        showError(response.error)
                    }
                }
            }
        }
    }

    /**
     * For requests that report only success or failure; a failure shows the message and skips
     * onSuccess.
     */
    private fun complete(request: Flow<CompleteResponse<ApiError>>, onSuccess: () -> Unit) {
        viewModelScope.launch {
            request.collect { response ->
                when (response) {
                    is CompleteResponse.Success -> onSuccess()
                    is CompleteResponse.Error -> showError(response.error)
                }
            }
        }
    }

    private fun showError(error: ApiError) {
        // The server's description is shown as it is.
        showAlert(CommentsAlert.CommentsMessageAlert(UIText.DynamicString(error.description)))
    }

    companion object {
        private const val MENTION_SEARCH_DELAY_MILLIS = 300L
    }
}

/**
 * The range after the last "@" before the cursor, while no space follows that "@"; null when the
 * cursor is not in a mention.
 */
private fun TextFieldValue.mentionRange(): IntRange? {
    val cursor = selection.start
    val beforeCursor = text.take(cursor)
    // Only the text before the cursor counts. In "a@b" with the cursor at 3, the last "@" is at 1
    // and the range is 2 until 3. Right after typing "@", the range is empty and the query is "".
    val at = beforeCursor.lastIndexOf('@').takeIf { it >= 0 } ?: return null
    // A space after the "@" ends the mention: "@ann bob" with the cursor at the end gives null.
    if (beforeCursor.substring(at + 1).contains(' ')) return null
    return (at + 1) until cursor
}
