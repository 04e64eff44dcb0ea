/*
 * Holds the sections of one feed and the view model of the selected one. Resume loads the sections
 * once; ReloadCategoriesAndData loads them again and then reloads the active section's posts;
 * SwitchSortOrder selects a section by index. select keeps one UpdatesViewModel per section id in
 * feeds, so switching back to a section reuses its loaded posts. A failed load is logged and
 * passed to the base class's handleError; the fallback sets the error event to Unauthorized or to
 * an alert.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalverel.helpontour.core.SingleLiveEvent
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.ApiUnauthorizedError
import com.jalverel.helpontour.data.legacy.api.Requests.FeedSectionsRequest
import com.jalverel.helpontour.data.models.FeedSection
import com.jalverel.helpontour.domain.user.IsOwnUserUseCase
import com.jalverel.helpontour.presentation.legacy.modules.Updates.UpdatesBaseFragment.FeedType
import com.jalverel.helpontour.presentation.core.BaseHandleErrorViewModel
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import com.jalverel.helpontour.presentation.usecase.userpolicy.UserPolicyLegacy

/**
 * A feed's sections: loads them, keeps one section view model each, and makes the selected one the
 * active feed.
 */
class MasterUpdatesViewModel(
    private val feedType: FeedType,
    private val feedSectionRequest: FeedSectionsRequest,
    private val userPolicy: UserPolicyLegacy,
    private val errorHandleErrorHelper: HandleLoggingUseCase,
    private val isOnwUserUseCase: IsOwnUserUseCase,
    private val handleApiServerBusyErrorUseCase: HandleApiServerBusyErrorUseCase,
    private val pendingActionRepository: PendingActionRepository
) : BaseHandleErrorViewModel<UpdatesBaseMasterViewAction>(handleApiServerBusyErrorUseCase, pendingActionRepository) {

    /**
     * Null while no section is selected, for example before the first load or after an empty list.
     */
    private val _activeFeed = MutableLiveData<UpdatesViewModel?>()
    private val _categories = MutableLiveData<List<FeedSection>>()
    private val _indexOfSelectedCategory = MutableLiveData<Int?>()
    private val _error = SingleLiveEvent<UpdatesError>()

    val activeFeed: LiveData<UpdatesViewModel?> get() = _activeFeed
    val categories: LiveData<List<FeedSection>> get() = _categories
    val indexOfSelectedCategory: LiveData<Int?> get() = _indexOfSelectedCategory
    val error: LiveData<UpdatesError> get() = _error

    /**
     * Reads the current LiveData value, so before the first load it is an empty list.
     */
    private val sections: List<FeedSection> get() = _categories.value.orEmpty()
    /**
     * Keyed by section id rather than by index, so a cached model still matches its section when
     * the order changes after a reload.
     */
    private val feeds = mutableMapOf<Int, UpdatesViewModel>()

    /**
     * Falls back to 0 when nothing is selected or the index is out of range. Example: index 2 with
     * two sections gives 0.
     */
    val selectedPostsSectionId: Int
        get() = _indexOfSelectedCategory.value?.let { sections.getOrNull(it) }?.id ?: 0

    /**
     * False for an index outside the list.
     */
    fun canPost(index: Int): Boolean = sections.getOrNull(index)?.canPost == true

    fun getCanPostSections(): List<FeedSection> = sections.filter { it.canPost }

    /**
     * Returns -1 when no section has that id.
     */
    fun getPostsSectionIndex(id: Int): Int = sections.indexOfFirst { it.id == id }

    override fun executeAction(viewAction: UpdatesBaseMasterViewAction) {
        when (viewAction) {
            // Sections load once; a pull to refresh loads them again.
            UpdatesBaseMasterViewAction.Resume -> handleAfterNavigationViewAction {
                // Runs inside the base class's after-navigation handling.
                if (_categories.value == null) loadSections(viewAction)
            }
            UpdatesBaseMasterViewAction.ReloadCategoriesAndData -> loadSections(viewAction)
            is UpdatesBaseMasterViewAction.SwitchSortOrder -> select(viewAction.index)
        }
    }

    private fun loadSections(viewAction: UpdatesBaseMasterViewAction) {
        // Captured before the request. On a first load the new section model loads its first page
        // from its own init, so only a reload needs the explicit LoadPosts below.
        val reload = _categories.value != null
        feedSectionRequest.execute(object : FeedSectionsRequest.Completion {
            override fun success(sections: List<FeedSection>) {
                // The selected section stays selected when it is still there.
                val selectedId = selectedPostsSectionId
                _categories.value = sections
                select(sections.indexOfFirst { it.id == selectedId }.coerceAtLeast(0))
                // Runs on whichever feed select has just made active, and it forces the activity
                // indicator.
                if (reload) _activeFeed.value?.executeAction(UpdatesViewAction.LoadPosts(true))
            }

            override fun failure(error: ApiError) {
                // The analytics event names the feed by the enum's name.
                errorHandleErrorHelper.log(error.description, UpdatesAnalytics.ErrorLoadingSections(feedType.name, error.description), error.throwable)
                handleError(error, viewAction) {
                    _error.value = if (it is ApiUnauthorizedError) UpdatesError.Unauthorized else UpdatesError.AlertError(it.description)
                }
            }
        })
    }

    private fun select(index: Int) {
        val section = sections.getOrNull(index)
        // An index outside the list clears both the selected index and the active feed.
        _indexOfSelectedCategory.value = section?.let { index }
        _activeFeed.value = section?.let {
            // A section's model is created only on its first selection, and that creation starts
            // the load of its first page. The feed type passed here is the request's string value,
            // not the enum.
            feeds.getOrPut(it.id) {
                UpdatesViewModel(
                    section = it,
                    feedType = feedSectionRequest.feedType,
                    userPolicy = userPolicy,
                    errorHandleErrorHelper = errorHandleErrorHelper,
                    isOnwUserUseCase = isOnwUserUseCase,
                    handleApiServerBusyErrorUseCase = handleApiServerBusyErrorUseCase,
                    pendingActionRepository = pendingActionRepository
                )
            }
        }
    }
}
