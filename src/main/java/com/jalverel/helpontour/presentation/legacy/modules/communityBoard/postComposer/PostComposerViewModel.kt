/*
 * Turns the post composer screen's view actions into a create-post request and exposes loading,
 * error and one-off navigation state as LiveData. A create-post action either posts at once to the
 * selected section, asks the screen to choose a category, or posts to the only section. createPost
 * converts the picked image to bytes off the main thread and hands them to requestCreatePost.
 * requestCreatePost sends the request and emits PostCreated on success. On failure it logs the
 * error and passes handleError a CreatePostRequest action with the same arguments, which
 * executeAction can run again.
 */
package com.jalverel.helpontour.presentation.legacy.modules.communityBoard.postComposer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.core.SingleLiveEvent
import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.Requests.CreatePostRequest
import com.jalverel.helpontour.data.models.FeedSection
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.presentation.core.BaseHandleErrorViewModel
import com.jalverel.helpontour.presentation.features.main.comments.BoardAnalytics
import com.jalverel.helpontour.presentation.legacy.misc.ImagePickerResult
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import com.jalverel.helpontour.presentation.usecase.compress.ConvertToByteArrayUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class PostComposerViewModel @Inject constructor(
    private val request: CreatePostRequest,
    private val convertToByteArrayUseCase: ConvertToByteArrayUseCase,
    private val featureFlagsProvider: FeatureFlagsProvider,
    private val dispatcherProvider: DispatcherProvider,
    private val handleLoggingUseCase: HandleLoggingUseCase,
    handleApiServerBusyErrorUseCase: HandleApiServerBusyErrorUseCase,
    pendingActionRepository: PendingActionRepository
) : BaseHandleErrorViewModel<PostComposerViewAction>(handleApiServerBusyErrorUseCase, pendingActionRepository) {

    /**
     * Set to true before each conversion and request, and set back to false only by the success
     * callback or the handleError callback.
     */
    private val _isActivityIndicatorVisible = MutableLiveData<Boolean>()
    val isActivityIndicatorVisible: LiveData<Boolean> = _isActivityIndicatorVisible
    /**
     * A null value means no error is shown; DismissError resets it to null.
     */
    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error
    /**
     * Carries one-off navigation commands: the category selector or the created post.
     */
    private val _navigator = SingleLiveEvent<PostComposerNavigation>()
    val navigator: LiveData<PostComposerNavigation> = _navigator

    override fun executeAction(viewAction: PostComposerViewAction) {
        when (viewAction) {
            PostComposerViewAction.Resume -> {
                handleAfterNavigationViewAction { }
            }
            is PostComposerViewAction.HandleCreatePostAction -> {
                handleCreatePost(
                    comment = viewAction.comment,
                    image = viewAction.image,
                    sectionsToPost = viewAction.sectionsToPost,
                    selectedSectionId = viewAction.selectedSectionId
                )
            }
            is PostComposerViewAction.CreatePost -> {
                createPost(viewAction.comment, viewAction.image, viewAction.postCategoryId)
            }
            is PostComposerViewAction.CreatePostRequest -> {
                // This action is the one built in failure(), so a retry reuses bytes that were
                // already converted and does not convert the image again.
                requestCreatePost(viewAction.comment, viewAction.imageByteArray, viewAction.postCategoryId)
            }
            PostComposerViewAction.DismissError -> {
                dismissError()
            }
        }
    }

    private fun handleCreatePost(
        comment: String?,
        image: ImagePickerResult?,
        sectionsToPost: List<FeedSection>,
        selectedSectionId: Int
    ) {
        when {
            // When the flag is on, sectionsToPost is ignored and the id chosen on screen is used,
            // even if there are several sections.
            featureFlagsProvider.get(FeatureFlag.Boolean.TopBarCreatePostButton) -> {
                createPost(comment, image, selectedSectionId)
            }
            // For example, with three sections no request is sent yet; the screen gets the list so
            // the user can pick one.
            sectionsToPost.size > 1 -> {
                _navigator.value = PostComposerNavigation.ShowPostCategoriesSelector(sectionsToPost)
            }
            else -> {
                // With exactly one section its id is used; with an empty list the post is sent
                // with a null category id.
                val singleSection = sectionsToPost.firstOrNull()
                createPost(comment, image, singleSection?.id)
            }
        }
    }

    private fun createPost(
        comment: String?,
        image: ImagePickerResult?,
        postCategoryId: Int?,
    ) {
        _isActivityIndicatorVisible.value = true
        viewModelScope.launch(dispatcherProvider.main) {
            // Conversion runs on the IO dispatcher. The result is null when no image was picked
            // (or it could not be converted), and the request then continues on main.
            val imageByteArray = withContext(dispatcherProvider.io) {
                // Only the first value emitted by the conversion flow is used.
                image?.let { (convertToByteArrayUseCase(it).first() as? DomainResponse.Success)?.response }
            }
            requestCreatePost(comment, imageByteArray, postCategoryId)
        }
    }

    private fun dismissError() {
        _error.value = null
    }

    /**
     * Internal so it can also be reached from executeAction when a failed request is retried.
     */
    internal fun requestCreatePost(comment: String?, imageByteArray: ByteArray?, postCategoryId: Int?) {
        _isActivityIndicatorVisible.value = true
        request.execute(comment, imageByteArray, postCategoryId,object : CreatePostRequest.Completion {
            override fun success() {
                viewModelScope.launch(dispatcherProvider.io) {
                    // MutableLiveData.value may only be set on the main thread, so both updates
                    // switch to the main dispatcher.
                    withContext(dispatcherProvider.main) {
                        _isActivityIndicatorVisible.value = false
                        // The category id is passed through unchanged and may be null.
                        _navigator.value = PostComposerNavigation.PostCreated(postCategoryId)
                    }
                }
            }

            override fun failure(error: ApiError) {
                val errorMessage = error.description
                handleLoggingUseCase.log(
                    errorMessage,
                    BoardAnalytics.BoardFeedPage.ErrorCreatingPost(errorMessage),
                    error.throwable
                )
                // The retry action holds the same comment, bytes and category id, so running it
                // sends an identical request.
                handleError(
                    error,
                    PostComposerViewAction.CreatePostRequest(comment, imageByteArray, postCategoryId)
                ) { failureMessage ->
                    _isActivityIndicatorVisible.value = false
                    // Only this callback hides the indicator on failure; the message shown is the
                    // description handed back by handleError.
                    _error.value = failureMessage.description
                }
            }
        })
    }
}
