package com.jalverel.helpontour.core.di

import com.jalverel.helpontour.App
import com.jalverel.helpontour.data.achievements.AchievementsApi
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.domain.achievement.GetAchievementsUseCase
import com.jalverel.helpontour.domain.achievement.GetAchievementsUseCaseImpl
import com.jalverel.helpontour.domain.loyalty.balance.GetLoyaltyBalanceUseCase
import com.jalverel.helpontour.domain.loyalty.balance.GetLoyaltyBalanceUseCaseImpl
import com.jalverel.helpontour.domain.user.IsOwnUserUseCase
import com.jalverel.helpontour.domain.user.IsOwnUserUseCaseImpl
import com.jalverel.helpontour.presentation.usecase.userpolicy.UserPolicyImpl
import com.jalverel.helpontour.presentation.usecase.userpolicy.UserPolicyLegacy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

/**
 * The use cases the legacy fragments are injected with.
 */
@Module
@InstallIn(FragmentComponent::class)
object UseCaseFragmentModule {

    @Provides
    fun providesUserPolicyLegacy(preferencesRepository: LocalPreferencesDataSource): UserPolicyLegacy = UserPolicyImpl(
        userRepository = App.userRepository,
        preferencesRepository = preferencesRepository,
    )

    @Provides
    fun providesIsOwnUserUseCase(localPreferencesDataSource: LocalPreferencesDataSource): IsOwnUserUseCase =
        IsOwnUserUseCaseImpl(localPreferencesDataSource)

    @Provides
    fun providesGetAchievementsUseCase(): GetAchievementsUseCase = GetAchievementsUseCaseImpl(AchievementsApi())

    @Provides
    fun providesGetLoyaltyBalanceUseCase(): GetLoyaltyBalanceUseCase = GetLoyaltyBalanceUseCaseImpl()
}
