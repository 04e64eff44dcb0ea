/*
 * Fills the injectable fields of a ProfileFragmentLegacy that already exists, for Dagger. Twelve
 * providers are captured at construction and stay unresolved until injectMembers runs.
 * injectMembers then pulls one value from each provider and writes it through a matching static
 * setter, one field per setter. The setters assign the fragment's fields directly, so those fields
 * must stay visible to this package.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile;

import com.jalverel.helpontour.core.ResourcesProvider;
import com.jalverel.helpontour.core.coroutines.DispatcherProvider;
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider;
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase;
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource;
import com.jalverel.helpontour.data.legacy.PendingActionRepository;
import com.jalverel.helpontour.domain.achievement.GetAchievementsUseCase;
import com.jalverel.helpontour.domain.configuration.ConfigurationRepository;
import com.jalverel.helpontour.domain.configuration.EnableLoyaltyProgramUseCase;
import com.jalverel.helpontour.domain.loyalty.balance.GetLoyaltyBalanceUseCase;
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator;
import com.jalverel.helpontour.presentation.usecase.compress.ConvertToByteArrayUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragmentLegacy_MembersInjector implements MembersInjector<ProfileFragmentLegacy> {
  /**
   * One provider per injected field, resolved only inside injectMembers; none is read at
   * construction.
   */
  private final Provider<FeatureFlagsProvider> featureFlagsProvider;

  private final Provider<ConvertToByteArrayUseCase> convertToByteArrayUseCaseProvider;

  private final Provider<EnableLoyaltyProgramUseCase> enableLoyaltyProgramUseCaseProvider;

  private final Provider<GetLoyaltyBalanceUseCase> getLoyaltyBalanceUseCaseProvider;

  private final Provider<GetAchievementsUseCase> getAchievementsUseCaseProvider;

  private final Provider<ResourcesProvider> resourcesProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider;

  private final Provider<PendingActionRepository> pendingActionRepositoryProvider;

  /**
   * Every parameter has a distinct Provider type, so passing them in the wrong order fails to
   * compile rather than crossing fields.
   */
  public ProfileFragmentLegacy_MembersInjector(
      Provider<FeatureFlagsProvider> featureFlagsProvider,
      Provider<ConvertToByteArrayUseCase> convertToByteArrayUseCaseProvider,
      Provider<EnableLoyaltyProgramUseCase> enableLoyaltyProgramUseCaseProvider,
      Provider<GetLoyaltyBalanceUseCase> getLoyaltyBalanceUseCaseProvider,
      Provider<GetAchievementsUseCase> getAchievementsUseCaseProvider,
      Provider<ResourcesProvider> resourcesProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<Navigator> navigatorProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider,
      Provider<PendingActionRepository> pendingActionRepositoryProvider) {
    this.featureFlagsProvider = featureFlagsProvider;
    this.convertToByteArrayUseCaseProvider = convertToByteArrayUseCaseProvider;
    this.enableLoyaltyProgramUseCaseProvider = enableLoyaltyProgramUseCaseProvider;
    this.getLoyaltyBalanceUseCaseProvider = getLoyaltyBalanceUseCaseProvider;
    this.getAchievementsUseCaseProvider = getAchievementsUseCaseProvider;
    this.resourcesProvider = resourcesProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.localPreferencesDataSourceProvider = localPreferencesDataSourceProvider;
    this.navigatorProvider = navigatorProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.handleLoggingUseCaseProvider = handleLoggingUseCaseProvider;
    this.pendingActionRepositoryProvider = pendingActionRepositoryProvider;
  }

  /**
   * Static entry point that returns the injector typed as the MembersInjector interface; its
   * argument order mirrors the constructor.
   */
  public static MembersInjector<ProfileFragmentLegacy> create(
      Provider<FeatureFlagsProvider> featureFlagsProvider,
      Provider<ConvertToByteArrayUseCase> convertToByteArrayUseCaseProvider,
      Provider<EnableLoyaltyProgramUseCase> enableLoyaltyProgramUseCaseProvider,
      Provider<GetLoyaltyBalanceUseCase> getLoyaltyBalanceUseCaseProvider,
      Provider<GetAchievementsUseCase> getAchievementsUseCaseProvider,
      Provider<ResourcesProvider> resourcesProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<Navigator> navigatorProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider,
      Provider<PendingActionRepository> pendingActionRepositoryProvider) {
    return new ProfileFragmentLegacy_MembersInjector(featureFlagsProvider, convertToByteArrayUseCaseProvider, enableLoyaltyProgramUseCaseProvider, getLoyaltyBalanceUseCaseProvider, getAchievementsUseCaseProvider, resourcesProvider, dispatcherProvider, localPreferencesDataSourceProvider, navigatorProvider, configurationRepositoryProvider, handleLoggingUseCaseProvider, pendingActionRepositoryProvider);
  }

  /**
   * Populates one fragment instance per call. Calling it again on the same fragment replaces every
   * field with fresh get() results.
   */
  @Override
  public void injectMembers(ProfileFragmentLegacy instance) {
    // Each provider is asked once, top to bottom. If a get() throws, the fields set above it stay
    // set and those below keep their earlier values.
    injectFeatureFlagsProvider(instance, featureFlagsProvider.get());
    injectConvertToByteArrayUseCase(instance, convertToByteArrayUseCaseProvider.get());
    injectEnableLoyaltyProgramUseCase(instance, enableLoyaltyProgramUseCaseProvider.get());
    injectGetLoyaltyBalanceUseCase(instance, getLoyaltyBalanceUseCaseProvider.get());
    injectGetAchievementsUseCase(instance, getAchievementsUseCaseProvider.get());
    injectResourcesProvider(instance, resourcesProvider.get());
    injectDispatcherProvider(instance, dispatcherProvider.get());
    injectLocalPreferencesDataSource(instance, localPreferencesDataSourceProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    injectHandleLoggingUseCase(instance, handleLoggingUseCaseProvider.get());
    // PendingActionRepository is the same type ProfileViewModel takes in its constructor, so the
    // fragment and the view model each request one.
    injectPendingActionRepository(instance, pendingActionRepositoryProvider.get());
  }

  /**
   * Each static setter writes one field with no null check, so a null argument is stored as is. A
   * single setter can be called without building this class.
   */
  public static void injectFeatureFlagsProvider(ProfileFragmentLegacy instance,
      FeatureFlagsProvider featureFlagsProvider) {
    // This is a direct field write, so declaring the field private in the fragment would stop this
    // line from compiling.
    instance.featureFlagsProvider = featureFlagsProvider;
  }

  public static void injectConvertToByteArrayUseCase(ProfileFragmentLegacy instance,
      ConvertToByteArrayUseCase convertToByteArrayUseCase) {
    instance.convertToByteArrayUseCase = convertToByteArrayUseCase;
  }

  public static void injectEnableLoyaltyProgramUseCase(ProfileFragmentLegacy instance,
      EnableLoyaltyProgramUseCase enableLoyaltyProgramUseCase) {
    instance.enableLoyaltyProgramUseCase = enableLoyaltyProgramUseCase;
  }

  public static void injectGetLoyaltyBalanceUseCase(ProfileFragmentLegacy instance,
      GetLoyaltyBalanceUseCase getLoyaltyBalanceUseCase) {
    instance.getLoyaltyBalanceUseCase = getLoyaltyBalanceUseCase;
  }

  public static void injectGetAchievementsUseCase(ProfileFragmentLegacy instance,
      GetAchievementsUseCase getAchievementsUseCase) {
    instance.getAchievementsUseCase = getAchievementsUseCase;
  }

  public static void injectResourcesProvider(ProfileFragmentLegacy instance,
      ResourcesProvider resourcesProvider) {
    instance.resourcesProvider = resourcesProvider;
  }

  public static void injectDispatcherProvider(ProfileFragmentLegacy instance,
      DispatcherProvider dispatcherProvider) {
    instance.dispatcherProvider = dispatcherProvider;
  }

  public static void injectLocalPreferencesDataSource(ProfileFragmentLegacy instance,
      LocalPreferencesDataSource localPreferencesDataSource) {
    instance.localPreferencesDataSource = localPreferencesDataSource;
  }

  public static void injectNavigator(ProfileFragmentLegacy instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectConfigurationRepository(ProfileFragmentLegacy instance,
      ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }

  public static void injectHandleLoggingUseCase(ProfileFragmentLegacy instance,
      HandleLoggingUseCase handleLoggingUseCase) {
    instance.handleLoggingUseCase = handleLoggingUseCase;
  }

  /**
   * Adding an injected field to the fragment requires, in step, a new field, constructor
   * parameter, create parameter, injectMembers call and setter here.
   */
  public static void injectPendingActionRepository(ProfileFragmentLegacy instance,
      PendingActionRepository pendingActionRepository) {
    instance.pendingActionRepository = pendingActionRepository;
  }
}
