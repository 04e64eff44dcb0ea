/*
 * Builds the legacy profile view model for the ViewModelProvider machinery. The factory keeps the
 * dependencies it is given once. On each create call it joins them with two newly built request
 * objects and the app-wide update service held by App. All fourteen values go to
 * ProfileViewModelLegacy by position, in the order its constructor takes them.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalverel.helpontour.App
import com.jalverel.helpontour.core.ResourcesProvider
import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.data.legacy.UserRepositoryLegacy
import com.jalverel.helpontour.data.legacy.api.Requests.UpdateUserAvatarRequest
import com.jalverel.helpontour.data.legacy.api.Requests.UpdateUserRequest
import com.jalverel.helpontour.domain.achievement.GetAchievementsUseCase
import com.jalverel.helpontour.domain.configuration.EnableLoyaltyProgramUseCase
import com.jalverel.helpontour.domain.loyalty.balance.GetLoyaltyBalanceUseCase
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import com.jalverel.helpontour.presentation.usecase.compress.ConvertToByteArrayUseCase

/**
 * Each constructor value is stored unchanged and reused for every view model this factory creates.
 * Extending NewInstanceFactory supplies the create signature that the provider calls.
 */
class ProfileViewModelFactory(
    private val userRepository: UserRepositoryLegacy,
    private val convertToByteArrayUseCase: ConvertToByteArrayUseCase,
    private val featureFlagsProvider: FeatureFlagsProvider,
    private val enableLoyaltyProgramUseCase: EnableLoyaltyProgramUseCase,
    private val getLoyaltyBalanceUseCase: GetLoyaltyBalanceUseCase,
    private val getAchievementsUseCase: GetAchievementsUseCase,
    private val resourcesProvider: ResourcesProvider,
    private val dispatcherProvider: DispatcherProvider,
    private val handleLoggingUseCase: HandleLoggingUseCase,
    private val handleApiServerBusyErrorUseCase: HandleApiServerBusyErrorUseCase,
    private val pendingActionRepository: PendingActionRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is never read: whatever class is requested, the result is a new
     * ProfileViewModelLegacy cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The arguments are positional, so their order must match ProfileViewModelLegacy's
        // constructor. Both request objects are new for each view model, while the update service
        // comes from App.
        return ProfileViewModelLegacy(
            userRepository,
            UpdateUserRequest(),
            App.updateCurrentUserService,
            UpdateUserAvatarRequest(),
            convertToByteArrayUseCase,
            featureFlagsProvider,
            enableLoyaltyProgramUseCase,
            getLoyaltyBalanceUseCase,
            getAchievementsUseCase,
            resourcesProvider,
            dispatcherProvider,
            handleLoggingUseCase,
            handleApiServerBusyErrorUseCase,
            pendingActionRepository
        ) as T
    }
}
