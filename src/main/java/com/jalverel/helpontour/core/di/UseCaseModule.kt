/*
 * Hilt module that builds use cases for injection into ViewModels. Some providers take their
 * collaborators from the graph as parameters, while others read global stores on App directly, so
 * those stores must be set up before any ViewModel is injected. No provider carries a scope
 * annotation, so each injection gets a fresh instance.
 */
package com.jalverel.helpontour.core.di

import android.content.Context

import com.jalverel.helpontour.App
import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.domain.loyalty.balance.GetLoyaltyBalanceUseCase
import com.jalverel.helpontour.domain.loyalty.balance.GetLoyaltyBalanceUseCaseImpl
import com.jalverel.helpontour.domain.sign.IsUserSignedInUseCase
import com.jalverel.helpontour.domain.sign.IsUserSignedInUseCaseImpl
import com.jalverel.helpontour.domain.waitingRoom.GetWaitingRoomInfoUseCase
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.features.main.navigation.deeplink.BaseDeepLinkBuilder
import com.jalverel.helpontour.presentation.usecase.CopyTextToClipboardUseCase
import com.jalverel.helpontour.presentation.usecase.CopyTextToClipboardUseCaseImpl
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCaseImpl
import com.jalverel.helpontour.presentation.usecase.userpolicy.UserPolicy
import com.jalverel.helpontour.presentation.usecase.userpolicy.UserPolicyImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object UseCaseModule {
    @Provides
    fun providesIsUserSignedIn(): IsUserSignedInUseCase = IsUserSignedInUseCaseImpl(App.credentialsStore)

    @Provides
    fun providesUserPolicy(preferencesRepository: LocalPreferencesDataSource): UserPolicy = UserPolicyImpl(
        userRepository = App.userRepository,
        preferencesRepository = preferencesRepository,
    )

    @Provides
    fun providesGetLoyaltyBalanceUseCase(): GetLoyaltyBalanceUseCase = GetLoyaltyBalanceUseCaseImpl()

    @Provides
    fun providesCopyTextToClipboardUseCase(
        @ApplicationContext context: Context
    ): CopyTextToClipboardUseCase = CopyTextToClipboardUseCaseImpl(context)

    @Provides
    fun providesHandleApiServerBusyErrorUseCase(
        getWaitingRoomInfoUseCase: GetWaitingRoomInfoUseCase,
        baseDeepLinkBuilder: BaseDeepLinkBuilder,
        pendingActionRepository: PendingActionRepository,
        navigator: Navigator,
        dispatcherProvider: DispatcherProvider,
    ): HandleApiServerBusyErrorUseCase = HandleApiServerBusyErrorUseCaseImpl(
        getWaitingRoomInfoUseCase = getWaitingRoomInfoUseCase,
        deepLinkBuilder = baseDeepLinkBuilder,
        pendingActionRepository = pendingActionRepository,
        navigator = navigator,
        dispatcherProvider = dispatcherProvider,
    )
}
