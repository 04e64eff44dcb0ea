/*
 * Fills the dependency fields of a MainActivity from ten javax.inject Providers that are held from
 * construction on. The constructor, or create, only stores the providers. injectMembers then calls
 * get on each provider in a fixed order and hands each result to a static setter that assigns one
 * field of the activity. The navigator is the exception: it goes through
 * BaseActivity_MembersInjector, so the base class's own injector sets that field. Because the
 * setters assign the activity's fields directly from this class, those fields cannot be private.
 */
package com.jalverel.helpontour.presentation.features.main;

import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider;
import com.jalverel.helpontour.core.logging.EventsTracker;
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource;
import com.jalverel.helpontour.domain.configuration.ConfigurationRepository;
import com.jalverel.helpontour.presentation.features.main.base.BaseActivity_MembersInjector;
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator;
import com.jalverel.helpontour.presentation.features.main.navigation.deeplink.BaseDeepLinkBuilder;
import com.jalverel.helpontour.presentation.legacy.modules.Profile.IsUserProfileNativeUseCase;
import com.jalverel.helpontour.presentation.usecase.compress.ConvertToByteArrayUseCase;
import com.jalverel.helpontour.presentation.usecase.permissions.AskForPermissionsUseCase;
import com.jalverel.helpontour.presentation.usecase.permissions.HasPermissionAddedUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector, so it sets fields on an activity that already exists rather
 * than creating one. No provider is called until injectMembers runs, and each pass asks every
 * provider again, so whether the activity gets a new or a shared object depends on each provider's
 * scope.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Supplies the field declared in the base activity rather than in MainActivity itself.
   */
  private final Provider<Navigator> navigatorProvider;

  private final Provider<AskForPermissionsUseCase> askForPermissionsUseCaseProvider;

  private final Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider;

  private final Provider<EventsTracker> eventsTrackerProvider;

  private final Provider<ConvertToByteArrayUseCase> convertToByteArrayUseCaseProvider;

  private final Provider<BaseDeepLinkBuilder> baseDeepLinkBuilderProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<IsUserProfileNativeUseCase> isUserProfileNativeProvider;

  private final Provider<HasPermissionAddedUseCase> hasPermissionAddedUseCaseProvider;

  private final Provider<FeatureFlagsProvider> featureFlagsProvider;

  /**
   * Stores the providers without calling or checking them. A null provider is only noticed when
   * injectMembers calls get on it, which throws NullPointerException.
   */
  public MainActivity_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<AskForPermissionsUseCase> askForPermissionsUseCaseProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<EventsTracker> eventsTrackerProvider,
      Provider<ConvertToByteArrayUseCase> convertToByteArrayUseCaseProvider,
      Provider<BaseDeepLinkBuilder> baseDeepLinkBuilderProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<IsUserProfileNativeUseCase> isUserProfileNativeProvider,
      Provider<HasPermissionAddedUseCase> hasPermissionAddedUseCaseProvider,
      Provider<FeatureFlagsProvider> featureFlagsProvider) {
    this.navigatorProvider = navigatorProvider;
    this.askForPermissionsUseCaseProvider = askForPermissionsUseCaseProvider;
    this.localPreferencesDataSourceProvider = localPreferencesDataSourceProvider;
    this.eventsTrackerProvider = eventsTrackerProvider;
    this.convertToByteArrayUseCaseProvider = convertToByteArrayUseCaseProvider;
    this.baseDeepLinkBuilderProvider = baseDeepLinkBuilderProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.isUserProfileNativeProvider = isUserProfileNativeProvider;
    this.hasPermissionAddedUseCaseProvider = hasPermissionAddedUseCaseProvider;
    this.featureFlagsProvider = featureFlagsProvider;
  }

  /**
   * Forwards the ten providers to the constructor unchanged and in the same order. Every parameter
   * has a distinct type, so putting two of them in the wrong order fails to compile instead of
   * wiring a wrong object into a field.
   */
  public static MembersInjector<MainActivity> create(Provider<Navigator> navigatorProvider,
      Provider<AskForPermissionsUseCase> askForPermissionsUseCaseProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<EventsTracker> eventsTrackerProvider,
      Provider<ConvertToByteArrayUseCase> convertToByteArrayUseCaseProvider,
      Provider<BaseDeepLinkBuilder> baseDeepLinkBuilderProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<IsUserProfileNativeUseCase> isUserProfileNativeProvider,
      Provider<HasPermissionAddedUseCase> hasPermissionAddedUseCaseProvider,
      Provider<FeatureFlagsProvider> featureFlagsProvider) {
    return new MainActivity_MembersInjector(navigatorProvider, askForPermissionsUseCaseProvider, localPreferencesDataSourceProvider, eventsTrackerProvider, convertToByteArrayUseCaseProvider, baseDeepLinkBuilderProvider, configurationRepositoryProvider, isUserProfileNativeProvider, hasPermissionAddedUseCaseProvider, featureFlagsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The navigator field belongs to the base activity, so this step uses the base class's
    // injector, which sets only that field.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectAskForPermissionsUseCase(instance, askForPermissionsUseCaseProvider.get());
    injectLocalPreferencesDataSource(instance, localPreferencesDataSourceProvider.get());
    injectEventsTracker(instance, eventsTrackerProvider.get());
    injectConvertToByteArrayUseCase(instance, convertToByteArrayUseCaseProvider.get());
    injectBaseDeepLinkBuilder(instance, baseDeepLinkBuilderProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    injectIsUserProfileNative(instance, isUserProfileNativeProvider.get());
    injectHasPermissionAddedUseCase(instance, hasPermissionAddedUseCaseProvider.get());
    injectFeatureFlagsProvider(instance, featureFlagsProvider.get());
  }

  /**
   * Each static setter assigns exactly one field and does no null check, so passing null leaves
   * that field null. The setters can be called one at a time to set a single field without
   * touching the providers.
   */
  public static void injectAskForPermissionsUseCase(MainActivity instance,
      AskForPermissionsUseCase askForPermissionsUseCase) {
    instance.askForPermissionsUseCase = askForPermissionsUseCase;
  }

  public static void injectLocalPreferencesDataSource(MainActivity instance,
      LocalPreferencesDataSource localPreferencesDataSource) {
    instance.localPreferencesDataSource = localPreferencesDataSource;
  }

  public static void injectEventsTracker(MainActivity instance, EventsTracker eventsTracker) {
    instance.eventsTracker = eventsTracker;
  }

  public static void injectConvertToByteArrayUseCase(MainActivity instance,
      ConvertToByteArrayUseCase convertToByteArrayUseCase) {
    instance.convertToByteArrayUseCase = convertToByteArrayUseCase;
  }

  public static void injectBaseDeepLinkBuilder(MainActivity instance,
      BaseDeepLinkBuilder baseDeepLinkBuilder) {
    instance.baseDeepLinkBuilder = baseDeepLinkBuilder;
  }

  public static void injectConfigurationRepository(MainActivity instance,
      ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }

  public static void injectIsUserProfileNative(MainActivity instance,
      IsUserProfileNativeUseCase isUserProfileNative) {
    instance.isUserProfileNative = isUserProfileNative;
  }

  public static void injectHasPermissionAddedUseCase(MainActivity instance,
      HasPermissionAddedUseCase hasPermissionAddedUseCase) {
    instance.hasPermissionAddedUseCase = hasPermissionAddedUseCase;
  }

  /**
   * The last field set in injectMembers. Its parameter shares the name featureFlagsProvider with
   * the injector's field, but here it is the FeatureFlagsProvider value itself, not a javax.inject
   * Provider.
   */
  public static void injectFeatureFlagsProvider(MainActivity instance,
      FeatureFlagsProvider featureFlagsProvider) {
    instance.featureFlagsProvider = featureFlagsProvider;
  }
}
