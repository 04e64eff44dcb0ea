/*
 * Shows one feed section's posts, loaded in pages of PAGE_SIZE. init loads page 1, LoadPosts
 * starts again from page 1, and LoadNextPortion appends nextPage. A generation counter drops
 * answers from loads that a refresh has replaced. Taps turn into one-shot navigation, option or
 * error events. Liking, deleting, reporting and blocking call PostsNetworkService and change the
 * posts array only after the server succeeds. Each PostDTO is mapped to a PostUIModel, which is
 * locked when the post is members-only and the user is not a subscriber.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalverel.helpontour.API.PostsNetworkService
import com.jalverel.helpontour.API.Requests.BlockUserRequest
import com.jalverel.helpontour.API.Requests.DeletePostRequest
import com.jalverel.helpontour.API.Requests.PostReportRequest
import com.jalverel.helpontour.API.Requests.PostsRequest
import com.jalverel.helpontour.API.Requests.PostsRequestInterface
import com.jalverel.helpontour.API.Requests.likes.DeleteLikeRequest
import com.jalverel.helpontour.API.Requests.likes.PostLikeRequest
import com.jalverel.helpontour.Models.Like
import com.jalverel.helpontour.Models.UIModels.PostUIModel
import com.jalverel.helpontour.core.SingleLiveEvent
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.ApiServerBusyError
import com.jalverel.helpontour.data.legacy.api.ApiUnauthorizedError
import com.jalverel.helpontour.data.legacy.api.ApiUnknownError
import com.jalverel.helpontour.data.models.FeedSection
import com.jalverel.helpontour.data.models.PostDTO
import com.jalverel.helpontour.domain.user.IsOwnUserUseCase
import com.jalverel.helpontour.presentation.core.BaseHandleErrorViewModel
import com.jalverel.helpontour.presentation.legacy.modules.Updates.UpdatesNavigation
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import com.jalverel.helpontour.presentation.usecase.userpolicy.UserPolicyLegacy
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * One section of a feed: its posts, loaded a page at a time, and what a tap on a post leads to.
 */
class UpdatesViewModel(
    private val section: FeedSection,
    private val feedType: String,
    private val userPolicy: UserPolicyLegacy,
    private val errorHandleErrorHelper: HandleLoggingUseCase,
    private val isOnwUserUseCase: IsOwnUserUseCase,
    handleApiServerBusyErrorUseCase: HandleApiServerBusyErrorUseCase,
    pendingActionRepository: PendingActionRepository,
    private val postsRequest: PostsRequestInterface = PostsRequest(),
    private val postsNetworkService: PostsNetworkService = PostsNetworkService()
) : BaseHandleErrorViewModel<UpdatesViewAction>(handleApiServerBusyErrorUseCase, pendingActionRepository) {

    /**
     * The array is replaced on every change rather than edited in place, so observers receive each
     * new state.
     */
    private val _posts = MutableLiveData<Array<PostUIModel>>()
    private val _displayLoadingCell = MutableLiveData(false)
    private val _isActivityIndicatorVisible = MutableLiveData(false)
    private val _isNoPostsLabelVisible = MutableLiveData(false)
    /**
     * The error, navigator and action streams are SingleLiveEvents, used for one-time events.
     */
    private val _error = SingleLiveEvent<UpdatesError>()
    private val _navigator = SingleLiveEvent<UpdatesNavigation>()
    private val _action = SingleLiveEvent<UpdatesAction>()

    val posts: LiveData<Array<PostUIModel>> get() = _posts
    val displayLoadingCell: LiveData<Boolean> get() = _displayLoadingCell
    val error: LiveData<UpdatesError> get() = _error
    /**
     * Set once from the section when the model is created and never updated.
     */
    val usageHint: LiveData<String?> = MutableLiveData(section.usageHint)
    val navigator: LiveData<UpdatesNavigation> get() = _navigator
    val action: LiveData<UpdatesAction> get() = _action

    fun isNoPostsLabelVisible(): LiveData<Boolean> = _isNoPostsLabelVisible
    fun isActivityIndicatorVisible(): LiveData<Boolean> = _isActivityIndicatorVisible

    /** The page the next portion comes from, counted from 1. */
    private var nextPage = 1
    /**
     * True from the start of a request until an answer of the current generation arrives. It
     * blocks LoadNextPortion from starting a second page load.
     */
    private var isLoading = false

    /** Counts the loads from the first page, so a page still on its way from an older one is dropped. */
    private var generation = 0

    init {
        // Loading starts as soon as the model exists, so MasterUpdatesViewModel creating it is
        // enough to fill the section.
        loadPage(1, UpdatesViewAction.LoadPosts(true))
    }

    override fun executeAction(viewAction: UpdatesViewAction) {
        when (viewAction) {
            UpdatesViewAction.Resume -> handleAfterNavigationViewAction { }
            is UpdatesViewAction.LoadPosts -> loadPage(1, viewAction)
            // Example with PAGE_SIZE 10: a last page of 10 posts keeps the loading cell, so the
            // next page is fetched. A page of 7 hides it and stops paging.
            UpdatesViewAction.LoadNextPortion -> if (!isLoading && _displayLoadingCell.value == true) loadPage(nextPage, viewAction)
            is UpdatesViewAction.ItemClick -> post(viewAction.postId)?.let { post ->
                val videoUrl = post.media.getOrNull(viewAction.mediaIndex)?.videoUrl
                // A locked post always leads to the subscription page, even when the tapped media
                // has a video. An unlocked tap without a video does nothing.
                when {
                    post.isLocked -> _navigator.value = UpdatesNavigation.WebSubscription
                    videoUrl != null -> _navigator.value = UpdatesNavigation.PlayVideo(post.id, videoUrl)
                }
            }
            is UpdatesViewAction.LockedTextImageClick -> _navigator.value = UpdatesNavigation.WebSubscription
            is UpdatesViewAction.CommentButtonClick -> post(viewAction.postId)?.let { post ->
                when {
                    post.isLocked -> _navigator.value = UpdatesNavigation.WebSubscription
                    // Comments open only for unlocked posts that have a chat; otherwise the tap
                    // does nothing.
                    post.chat != null -> _navigator.value = UpdatesNavigation.Comments(post.id, post.chat)
                }
            }
            is UpdatesViewAction.PostProfileClick -> post(viewAction.postId)?.let { post ->
                post.authorPublicProfileURL?.let { _navigator.value = UpdatesNavigation.PublicProfile(post.id, post.author, it) }
            }
            // Guests get the Unauthorized error instead of the new-post screen.
            UpdatesViewAction.CreateNewPostClick ->
                if (userPolicy.isSignedIn()) _navigator.value = UpdatesNavigation.NewPost else _error.value = UpdatesError.Unauthorized
            is UpdatesViewAction.MoreButtonClick -> _action.value =
                if (viewAction.postIsOwnedByUser) UpdatesAction.ShowOwnPostOptions(viewAction.postId)
                else UpdatesAction.ShowOtherUserPostOptions(viewAction.postId)
            UpdatesViewAction.NavigateToSignup -> _navigator.value = UpdatesNavigation.Signup
            is UpdatesViewAction.WatchLivestream -> {
                // Each return leaves executeAction quietly when a piece of the livestream is
                // missing.
                val livestream = viewAction.livestream ?: return
                val chat = livestream.chat ?: return
                val playbackUrl = livestream.playbackUrl ?: return
                _navigator.value = UpdatesNavigation.WatchLivestream(livestream, chat, playbackUrl)
            }
            // Creates a server-busy error so that the base class's handleError deals with it, with
            // an empty fallback.
            UpdatesViewAction.LivestreamServerBusyError -> handleError(ApiServerBusyError(null), viewAction) { }
            is UpdatesViewAction.LikeClick -> post(viewAction.postId)?.let { post -> changeLike(post, viewAction) }
            // A deleted, reported or blocked post leaves the feed once the server took the action.
            is UpdatesViewAction.DeletePostClick -> postsNetworkService.deletePost(viewAction.postId, object : DeletePostRequest.Completion {
                // Posts with this id leave the list, and the empty label shows if none remain.
                override fun success() = removePosts { it.id == viewAction.postId }
                override fun failure(error: ApiError) = showError(error, viewAction)
            })
            is UpdatesViewAction.ReportPostClick -> postsNetworkService.reportPostRequest(viewAction.postId, object : PostReportRequest.Completion {
                override fun postReportPostSuccess() = removePosts { it.id == viewAction.postId }
                // The report callbacks carry no error, so the generic unknown-error message is
                // shown.
                override fun postReportPostFailure() { _error.value = UpdatesError.AlertError(ApiUnknownError.errorMessage) }
            })
            is UpdatesViewAction.BlockAuthorOfPostClick -> post(viewAction.postId)?.authorId?.let { authorId ->
                postsNetworkService.blockUser(authorId, object : BlockUserRequest.Completion {
                    // Removes every loaded post by the blocked author, not just the one tapped.
                    override fun success() = removePosts { it.authorId == authorId }
                    override fun failure(error: ApiError) = showError(error, viewAction)
                })
            }
            is UpdatesViewAction.ReportAuthorOfPostClick -> post(viewAction.postId)?.authorId?.let { authorId ->
                postsNetworkService.reportUserRequest(authorId, object : PostReportRequest.Completion {
                    // As with blocking, every loaded post by the reported author leaves the feed.
                    override fun postReportUserSuccess() = removePosts { it.authorId == authorId }
                    override fun postReportUserFailure() { _error.value = UpdatesError.AlertError(ApiUnknownError.errorMessage) }
                })
            }
        }
    }

    /**
     * Returns null for ids not among the loaded posts, which turns actions on them into no-ops.
     */
    private fun post(id: Int): PostUIModel? = _posts.value?.firstOrNull { it.id == id }

    /** Likes the post, or takes its like back; the count follows the server's answer. */
    private fun changeLike(post: PostUIModel, viewAction: UpdatesViewAction) {
        // Guests get the Unauthorized error and no request is sent.
        if (!userPolicy.isSignedIn()) {
            _error.value = UpdatesError.Unauthorized
            return
        }
        val likeId = post.likeId
        // Unliking needs both the liked flag and a like id. A liked post without a like id goes to
        // the like branch.
        if (post.isLiked && likeId != null) {
            postsNetworkService.deleteLike(likeId, object : DeleteLikeRequest.Completion {
                // The change is applied to the post as it is when the answer arrives (it), not to
                // the copy captured at the tap.
                override fun success() = updatePost(post.id) { it.copy(isLiked = false, likeId = null, likesCount = it.likesCount - 1) }
                override fun failure(error: ApiError) = showError(error, viewAction)
            })
        } else {
            postsNetworkService.postLike(post.id, object : PostLikeRequest.Completion {
                // The like id comes from the server's answer and may be null. In that case a later
                // tap on this post sends a new like instead of a delete.
                override fun success(like: Like?) = updatePost(post.id) { it.copy(isLiked = true, likeId = like?.id, likesCount = it.likesCount + 1) }
                override fun failure(error: ApiError) = showError(error, viewAction)
            })
        }
    }

    private fun updatePost(id: Int, change: (PostUIModel) -> PostUIModel) {
        // If no posts have loaded yet, the value stays null.
        _posts.value = _posts.value?.map { if (it.id == id) change(it) else it }?.toTypedArray()
    }

    private fun removePosts(predicate: (PostUIModel) -> Boolean) {
        // A missing list counts as empty, so the no-posts label then shows.
        val left = _posts.value.orEmpty().filterNot(predicate)
        _posts.value = left.toTypedArray()
        _isNoPostsLabelVisible.value = left.isEmpty()
    }

    private fun showError(error: ApiError, viewAction: UpdatesViewAction) = handleError(error, viewAction) {
        // Unauthorized errors become the sign-up prompt; every other error becomes an alert with
        // its description.
        _error.value = if (it is ApiUnauthorizedError) UpdatesError.Unauthorized else UpdatesError.AlertError(it.description)
    }

    private fun loadPage(page: Int, viewAction: UpdatesViewAction) {
        if (page == 1) {
            // Only a load of page 1 starts a new generation, so a refresh invalidates every load
            // still in flight, including next pages. A next page keeps the current generation.
            generation++
            _isActivityIndicatorVisible.value = true
        }
        val loadGeneration = generation
        isLoading = true
        // Example: feed type "updates", section id 5 and page 2 give
        // api/posts?feed_type=updates&section_id=5&size=10&page=2.
        val url = "api/posts?feed_type=$feedType&section_id=${section.id}&size=$PAGE_SIZE&page=$page"
        postsRequest.loadPosts(url, object : PostsRequestInterface.Completion {
            override fun success(posts: List<PostDTO>) {
                // Example: a page 2 load of generation 1 is in flight when a refresh raises the
                // count to 2. The page 2 answer then returns here and changes nothing.
                if (loadGeneration != generation) return
                isLoading = false
                // Page 1 replaces the list; any later page is appended to the posts already shown.
                val loaded = if (page == 1) emptyList() else _posts.value.orEmpty().toList()
                val all = loaded + posts.map { it.toUIModel() }
                // nextPage moves on only after a success, so a failed page is requested again on
                // the next LoadNextPortion.
                nextPage = page + 1
                _posts.value = all.toTypedArray()
                // A full page of PAGE_SIZE posts is taken to mean that more may follow.
                _displayLoadingCell.value = posts.size == PAGE_SIZE
                _isNoPostsLabelVisible.value = all.isEmpty()
                _isActivityIndicatorVisible.value = false
            }

            override fun failure(error: ApiError) {
                // Stale failures are dropped as well, so they log nothing and show no error.
                if (loadGeneration != generation) return
                isLoading = false
                _isActivityIndicatorVisible.value = false
                // The failure is logged with the feed type before it goes to the shared error
                // handling.
                errorHandleErrorHelper.log(error.description, UpdatesAnalytics.ErrorLoadingPosts(feedType, error.description), error.throwable)
                showError(error, viewAction)
            }
        })
    }

    private fun PostDTO.toUIModel(): PostUIModel {
        // Only members-only posts can be locked, and only for users who are not subscribers.
        val isLocked = membersOnly && !userPolicy.isSubscriber()
        val images = images.orEmpty()
        // A missing width or height becomes 1, and the post's video URL goes to the first image
        // only. With no images, a video becomes a single 16:9 entry without an image. A post with
        // neither has no media.
        val media = images.mapIndexed { index, image ->
            PostUIModel.Media(image.imageUrl, image.imageWidth ?: 1, image.imageHeight ?: 1, videoUrl.takeIf { index == 0 })
        }.ifEmpty { listOfNotNull(videoUrl?.let { PostUIModel.Media(null, 16, 9, it) }) }
        // Missing text, author name and date become empty strings, and ownership is decided by
        // IsOwnUserUseCase from the author's id.
        return PostUIModel(
            id = id,
            text = body.orEmpty(),
            links = urls.orEmpty().map { PostUIModel.PostCommentURL(it.url, it.start, it.length) },
            lockedTextImage = null,
            media = media,
            date = createdAt?.let(::formatDate).orEmpty(),
            author = author?.username.orEmpty(),
            authorId = author?.id,
            authorBadgeUrl = author?.verifiedIconUrl,
            authorPublicProfileURL = author?.publicProfileHtmlUrl,
            isOwnedByUser = isOnwUserUseCase(author?.id),
            isLocked = isLocked,
            isMembersOnly = membersOnly,
            isFeatured = featured,
            likesCount = likesCount,
            isLiked = liked,
            likeId = likeId,
            commentsCount = commentsCount,
            chat = chat
        )
    }

    private fun formatDate(isoDate: String): String {
        // The timestamp is read as UTC, and any text after the seconds is ignored by
        // SimpleDateFormat's parse.
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // A string that cannot be parsed is shown as it is.
        val date = runCatching { parser.parse(isoDate) }.getOrNull() ?: return isoDate
        // The result uses the default locale's medium date style and the device's default time
        // zone.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
    }

    companion object {
        /**
         * Used both as the page size in the request and as the test for whether another page may
         * follow.
         */
        const val PAGE_SIZE = 10
    }
}
