package com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalverel.helpontour.API.Requests.PostsRequest
import com.jalverel.helpontour.API.Requests.PostsRequestInterface
import com.jalverel.helpontour.Models.UIModels.PostUIModel
import com.jalverel.helpontour.core.SingleLiveEvent
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.ApiServerBusyError
import com.jalverel.helpontour.data.legacy.api.ApiUnauthorizedError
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
    private val postsRequest: PostsRequestInterface = PostsRequest()
) : BaseHandleErrorViewModel<UpdatesViewAction>(handleApiServerBusyErrorUseCase, pendingActionRepository) {

    private val _posts = MutableLiveData<Array<PostUIModel>>()
    private val _displayLoadingCell = MutableLiveData(false)
    private val _isActivityIndicatorVisible = MutableLiveData(false)
    private val _isNoPostsLabelVisible = MutableLiveData(false)
    private val _error = SingleLiveEvent<UpdatesError>()
    private val _navigator = SingleLiveEvent<UpdatesNavigation>()
    private val _action = SingleLiveEvent<UpdatesAction>()

    val posts: LiveData<Array<PostUIModel>> get() = _posts
    val displayLoadingCell: LiveData<Boolean> get() = _displayLoadingCell
    val error: LiveData<UpdatesError> get() = _error
    val usageHint: LiveData<String?> = MutableLiveData(section.usageHint)
    val navigator: LiveData<UpdatesNavigation> get() = _navigator
    val action: LiveData<UpdatesAction> get() = _action

    fun isNoPostsLabelVisible(): LiveData<Boolean> = _isNoPostsLabelVisible
    fun isActivityIndicatorVisible(): LiveData<Boolean> = _isActivityIndicatorVisible

    /** The page the next portion comes from, counted from 1. */
    private var nextPage = 1
    private var isLoading = false

    /** Counts the loads from the first page, so a page still on its way from an older one is dropped. */
    private var generation = 0

    init {
        loadPage(1, UpdatesViewAction.LoadPosts(true))
    }

    override fun executeAction(viewAction: UpdatesViewAction) {
        when (viewAction) {
            UpdatesViewAction.Resume -> handleAfterNavigationViewAction { }
            is UpdatesViewAction.LoadPosts -> loadPage(1, viewAction)
            UpdatesViewAction.LoadNextPortion -> if (!isLoading && _displayLoadingCell.value == true) loadPage(nextPage, viewAction)
            is UpdatesViewAction.ItemClick -> post(viewAction.postId)?.let { post ->
                val videoUrl = post.media.getOrNull(viewAction.mediaIndex)?.videoUrl
                when {
                    post.isLocked -> _navigator.value = UpdatesNavigation.WebSubscription
                    videoUrl != null -> _navigator.value = UpdatesNavigation.PlayVideo(post.id, videoUrl)
                }
            }
            is UpdatesViewAction.LockedTextImageClick -> _navigator.value = UpdatesNavigation.WebSubscription
            is UpdatesViewAction.CommentButtonClick -> post(viewAction.postId)?.let { post ->
                when {
                    post.isLocked -> _navigator.value = UpdatesNavigation.WebSubscription
                    post.chat != null -> _navigator.value = UpdatesNavigation.Comments(post.id, post.chat)
                }
            }
            is UpdatesViewAction.PostProfileClick -> post(viewAction.postId)?.let { post ->
                post.authorPublicProfileURL?.let { _navigator.value = UpdatesNavigation.PublicProfile(post.id, post.author, it) }
            }
            UpdatesViewAction.CreateNewPostClick ->
                if (userPolicy.isSignedIn()) _navigator.value = UpdatesNavigation.NewPost else _error.value = UpdatesError.Unauthorized
            is UpdatesViewAction.MoreButtonClick -> _action.value =
                if (viewAction.postIsOwnedByUser) UpdatesAction.ShowOwnPostOptions(viewAction.postId)
                else UpdatesAction.ShowOtherUserPostOptions(viewAction.postId)
            UpdatesViewAction.NavigateToSignup -> _navigator.value = UpdatesNavigation.Signup
            is UpdatesViewAction.WatchLivestream -> {
                val livestream = viewAction.livestream ?: return
                val chat = livestream.chat ?: return
                val playbackUrl = livestream.playbackUrl ?: return
                _navigator.value = UpdatesNavigation.WatchLivestream(livestream, chat, playbackUrl)
            }
            UpdatesViewAction.LivestreamServerBusyError -> handleError(ApiServerBusyError(null), viewAction) { }
            // Liking, deleting and reporting posts and blocking their authors come with their
            // requests (feed actions).
            is UpdatesViewAction.LikeClick, is UpdatesViewAction.DeletePostClick, is UpdatesViewAction.ReportPostClick,
            is UpdatesViewAction.BlockAuthorOfPostClick, is UpdatesViewAction.ReportAuthorOfPostClick -> Unit
        }
    }

    private fun post(id: Int): PostUIModel? = _posts.value?.firstOrNull { it.id == id }

    private fun loadPage(page: Int, viewAction: UpdatesViewAction) {
        if (page == 1) {
            generation++
            _isActivityIndicatorVisible.value = true
        }
        val loadGeneration = generation
        isLoading = true
        val url = "api/posts?feed_type=$feedType&section_id=${section.id}&size=$PAGE_SIZE&page=$page"
        postsRequest.loadPosts(url, object : PostsRequestInterface.Completion {
            override fun success(posts: List<PostDTO>) {
                if (loadGeneration != generation) return
                isLoading = false
                val loaded = if (page == 1) emptyList() else _posts.value.orEmpty().toList()
                val all = loaded + posts.map { it.toUIModel() }
                nextPage = page + 1
                _posts.value = all.toTypedArray()
                _displayLoadingCell.value = posts.size == PAGE_SIZE
                _isNoPostsLabelVisible.value = all.isEmpty()
                _isActivityIndicatorVisible.value = false
            }

            override fun failure(error: ApiError) {
                if (loadGeneration != generation) return
                isLoading = false
                _isActivityIndicatorVisible.value = false
                errorHandleErrorHelper.log(error.description, UpdatesAnalytics.ErrorLoadingPosts(feedType, error.description), error.throwable)
                handleError(error, viewAction) {
                    _error.value = if (it is ApiUnauthorizedError) UpdatesError.Unauthorized else UpdatesError.AlertError(it.description)
                }
            }
        })
    }

    private fun PostDTO.toUIModel(): PostUIModel {
        val isLocked = membersOnly && !userPolicy.isSubscriber()
        val images = images.orEmpty()
        val media = images.mapIndexed { index, image ->
            PostUIModel.Media(image.imageUrl, image.imageWidth ?: 1, image.imageHeight ?: 1, videoUrl.takeIf { index == 0 })
        }.ifEmpty { listOfNotNull(videoUrl?.let { PostUIModel.Media(null, 16, 9, it) }) }
        return PostUIModel(
            id = id,
            text = body.orEmpty(),
            links = urls.orEmpty().map { PostUIModel.PostCommentURL(it.url, it.start, it.length) },
            lockedTextImage = null,
            media = media,
            date = createdAt?.let(::formatDate).orEmpty(),
            author = author?.username.orEmpty(),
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
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val date = runCatching { parser.parse(isoDate) }.getOrNull() ?: return isoDate
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
