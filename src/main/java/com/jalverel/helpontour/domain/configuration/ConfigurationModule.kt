package com.jalverel.helpontour.domain.configuration

import com.jalverel.helpontour.domain.configuration.audioPlayer.GetAudioPlayerConfigUseCase
import com.jalverel.helpontour.domain.configuration.audioPlayer.GetAudioPlayerConfigUseCaseImpl
import com.jalverel.helpontour.domain.configuration.fanlivestream.GetFanLiveStreamConfigurationUseCase
import com.jalverel.helpontour.domain.configuration.fanlivestream.GetFanLiveStreamConfigurationUseCaseImpl
import com.jalverel.helpontour.domain.configuration.home.GetHomeConfigurationUseCase
import com.jalverel.helpontour.domain.configuration.home.GetHomeConfigurationUseCaseImpl
import com.jalverel.helpontour.domain.configuration.loyalty.rewardDetails.GetLoyaltyRewardDetailsConfigurationUseCase
import com.jalverel.helpontour.domain.configuration.loyalty.rewardDetails.GetLoyaltyRewardDetailsConfigurationUseCaseImpl
import com.jalverel.helpontour.domain.configuration.loyalty.rewards.GetLoyaltyRewardsConfigurationUseCase
import com.jalverel.helpontour.domain.configuration.loyalty.rewards.GetLoyaltyRewardsConfigurationUseCaseImpl
import com.jalverel.helpontour.domain.configuration.loyalty.transactions.GetLoyaltyTransactionsConfigurationUseCase
import com.jalverel.helpontour.domain.configuration.loyalty.transactions.GetLoyaltyTransactionsConfigurationUseCaseImpl
import com.jalverel.helpontour.domain.configuration.notificationCenter.GetNotificationCenterConfigUseCase
import com.jalverel.helpontour.domain.configuration.notificationCenter.GetNotificationCenterConfigUseCaseImpl
import com.jalverel.helpontour.domain.configuration.postWithComments.GetCommentsConfigurationUseCase
import com.jalverel.helpontour.domain.configuration.postWithComments.GetCommentsConfigurationUseCaseImpl
import com.jalverel.helpontour.domain.configuration.profile.GetProfileConfigUseCase
import com.jalverel.helpontour.domain.configuration.profile.GetProfileConfigUseCaseImpl
import com.jalverel.helpontour.domain.configuration.profile.dateOfBirth.GetDateOfBirthConfigUseCase
import com.jalverel.helpontour.domain.configuration.profile.dateOfBirth.GetDateOfBirthConfigUseCaseImpl
import com.jalverel.helpontour.domain.configuration.tour.event.GetTourEventConfigUseCase
import com.jalverel.helpontour.domain.configuration.tour.event.GetTourEventConfigUseCaseImpl
import com.jalverel.helpontour.domain.splash.ShouldShowWelcomeUseCase
import com.jalverel.helpontour.domain.splash.ShouldShowWelcomeUseCaseImpl
import dagger.Binds
import dagger.Module

@Module
abstract class ConfigurationModule {

    /**
     * Binding a second implementation to any of these interfaces in the same component causes a
     * compile-time duplicate binding error. Each interface here must therefore have exactly one
     * binding.
     */
    @Binds
    abstract fun bindGetAppConfiguration(
        useCase: GetAppConfigurationImpl
    ): GetAppConfiguration

    @Binds
    abstract fun bindGetProfileConfigurationUseCase(
        useCase: GetProfileConfigUseCaseImpl
    ): GetProfileConfigUseCase

    @Binds
    abstract fun bindGetDateOfBirthConfigUseCase(
        useCase: GetDateOfBirthConfigUseCaseImpl
    ): GetDateOfBirthConfigUseCase

    @Binds
    abstract fun bindGetLoyaltyRewardsConfigurationUseCase(
        useCase: GetLoyaltyRewardsConfigurationUseCaseImpl
    ): GetLoyaltyRewardsConfigurationUseCase

    @Binds
    abstract fun bindGetArtistConfiguration(
        useCase: GetArtistConfigurationImpl
    ): GetArtistConfiguration

    @Binds
    abstract fun bindGetLoyaltyRewardDetailsConfigurationUseCase(
        useCase: GetLoyaltyRewardDetailsConfigurationUseCaseImpl
    ): GetLoyaltyRewardDetailsConfigurationUseCase

    @Binds
    abstract fun bindGetTourEventConfigurationUseCase(
        useCase: GetTourEventConfigUseCaseImpl
    ): GetTourEventConfigUseCase

    @Binds
    abstract fun bindGetCommentsConfigurationUseCase(
        useCase: GetCommentsConfigurationUseCaseImpl
    ): GetCommentsConfigurationUseCase

    @Binds
    abstract fun bindGetAudioPlayerConfigUseCase(
        useCase: GetAudioPlayerConfigUseCaseImpl
    ): GetAudioPlayerConfigUseCase

    @Binds
    abstract fun bindGetLoyaltyTransactionsConfigurationUseCase(
        useCase: GetLoyaltyTransactionsConfigurationUseCaseImpl
    ): GetLoyaltyTransactionsConfigurationUseCase

    @Binds
    abstract fun bindGetHomeConfigurationUseCase(
        useCase: GetHomeConfigurationUseCaseImpl
    ): GetHomeConfigurationUseCase

    @Binds
    abstract fun bindGetNotificationCenterConfigUseCase(
        useCase: GetNotificationCenterConfigUseCaseImpl
    ): GetNotificationCenterConfigUseCase

    /**
     * ShouldShowWelcomeUseCase comes from the splash package but is bound in this module. If this
     * module is left out of a component, injecting it fails at compile time.
     */
    @Binds
    abstract fun bindShouldShowWelcomeUseCase(
        useCase: ShouldShowWelcomeUseCaseImpl
    ): ShouldShowWelcomeUseCase

    /**
     * This binds HandleBaseUrlOverrideUseCase even though the method name refers to a different
     * type. Dagger matches on parameter and return types only, so renaming the method changes
     * nothing.
     */
    @Binds
    abstract fun bindHandleAndroidStudioDebugAppConfigurationUrlUseCase(
        useCase: HandleBaseUrlOverrideUseCaseImpl
    ): HandleBaseUrlOverrideUseCase

    @Binds
    abstract fun bindGetFanLiveStreamConfigurationUseCase(
        useCase: GetFanLiveStreamConfigurationUseCaseImpl
    ): GetFanLiveStreamConfigurationUseCase

}
