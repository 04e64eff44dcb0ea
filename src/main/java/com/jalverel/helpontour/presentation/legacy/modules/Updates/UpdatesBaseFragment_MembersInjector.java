/*
 * Populates the injectable fields of an existing UpdatesBaseFragment for Dagger. Eleven providers
 * are stored when the injector is built and are resolved only when injectMembers runs, with one
 * get() per provider per call. Each resolved value goes through a static setter that writes one
 * fragment field directly, so the fragment's fields must be reachable from this package.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates;

import com.jalverel.helpontour.core.coroutines.DispatcherProvider;
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider;
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase;
import com.jalverel.helpontour.data.core.SetCookieUseCase;
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource;
import com.jalverel.helpontour.data.legacy.PendingActionRepository;
import com.jalverel.helpontour.domain.user.IsOwnUserUseCase;
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator;
import com.jalverel.helpontour.presentation.legacy.modules.Profile.IsUserProfileNativeUseCase;
import com.jalverel.helpontour.presentation.usecase.permissions.HasPermissionAddedUseCase;
import com.jalverel.helpontour.presentation.usecase.userpolicy.UserPolicyLegacy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdatesBaseFragment_MembersInjector implements MembersInjector<UpdatesBaseFragment> {
  private final Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider;

  private final Provider<UserPolicyLegacy> userPolicyProvider;

  private final Provider<FeatureFlagsProvider> featureFlagsProvider;

  /**
   * Supplies an IsOwnUserUseCase. The field, parameter and setter all use the spelling
   * isOnwUserUseCase, and the fragment field written in injectIsOnwUserUseCase has that same name.
   */
  private final Provider<IsOwnUserUseCase> isOnwUserUseCaseProvider;

  private final Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<IsUserProfileNativeUseCase> isUserProfileNativeProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<SetCookieUseCase> setCookieUseCaseProvider;

  private final Provider<HasPermissionAddedUseCase> hasPermissionAddedUseCaseProvider;

  private final Provider<PendingActionRepository> pendingActionRepositoryProvider;

  /**
   * Only captures the providers. Because the generic types are distinct, a misordered argument is
   * a compile error.
   */
  public UpdatesBaseFragment_MembersInjector(
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<UserPolicyLegacy> userPolicyProvider,
      Provider<FeatureFlagsProvider> featureFlagsProvider,
      Provider<IsOwnUserUseCase> isOnwUserUseCaseProvider,
      Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider,
      Provider<Navigator> navigatorProvider,
      Provider<IsUserProfileNativeUseCase> isUserProfileNativeProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<SetCookieUseCase> setCookieUseCaseProvider,
      Provider<HasPermissionAddedUseCase> hasPermissionAddedUseCaseProvider,
      Provider<PendingActionRepository> pendingActionRepositoryProvider) {
    this.localPreferencesDataSourceProvider = localPreferencesDataSourceProvider;
    this.userPolicyProvider = userPolicyProvider;
    this.featureFlagsProvider = featureFlagsProvider;
    this.isOnwUserUseCaseProvider = isOnwUserUseCaseProvider;
    this.handleLoggingUseCaseProvider = handleLoggingUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
    this.isUserProfileNativeProvider = isUserProfileNativeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.setCookieUseCaseProvider = setCookieUseCaseProvider;
    this.hasPermissionAddedUseCaseProvider = hasPermissionAddedUseCaseProvider;
    this.pendingActionRepositoryProvider = pendingActionRepositoryProvider;
  }

  /**
   * Factory method that can be used in place of the constructor; it returns the MembersInjector
   * interface type.
   */
  public static MembersInjector<UpdatesBaseFragment> create(
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<UserPolicyLegacy> userPolicyProvider,
      Provider<FeatureFlagsProvider> featureFlagsProvider,
      Provider<IsOwnUserUseCase> isOnwUserUseCaseProvider,
      Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider,
      Provider<Navigator> navigatorProvider,
      Provider<IsUserProfileNativeUseCase> isUserProfileNativeProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<SetCookieUseCase> setCookieUseCaseProvider,
      Provider<HasPermissionAddedUseCase> hasPermissionAddedUseCaseProvider,
      Provider<PendingActionRepository> pendingActionRepositoryProvider) {
    return new UpdatesBaseFragment_MembersInjector(localPreferencesDataSourceProvider, userPolicyProvider, featureFlagsProvider, isOnwUserUseCaseProvider, handleLoggingUseCaseProvider, navigatorProvider, isUserProfileNativeProvider, dispatcherProvider, setCookieUseCaseProvider, hasPermissionAddedUseCaseProvider, pendingActionRepositoryProvider);
  }

  @Override
  public void injectMembers(UpdatesBaseFragment instance) {
    // If any get() throws, earlier fields are already assigned and later ones are left untouched.
    injectLocalPreferencesDataSource(instance, localPreferencesDataSourceProvider.get());
    injectUserPolicy(instance, userPolicyProvider.get());
    injectFeatureFlagsProvider(instance, featureFlagsProvider.get());
    injectIsOnwUserUseCase(instance, isOnwUserUseCaseProvider.get());
    injectHandleLoggingUseCase(instance, handleLoggingUseCaseProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectIsUserProfileNative(instance, isUserProfileNativeProvider.get());
    injectDispatcherProvider(instance, dispatcherProvider.get());
    injectSetCookieUseCase(instance, setCookieUseCaseProvider.get());
    injectHasPermissionAddedUseCase(instance, hasPermissionAddedUseCaseProvider.get());
    injectPendingActionRepository(instance, pendingActionRepositoryProvider.get());
  }

  /**
   * There is no null check, so whatever is passed, null included, is stored in the field.
   */
  public static void injectLocalPreferencesDataSource(UpdatesBaseFragment instance,
      LocalPreferencesDataSource localPreferencesDataSource) {
    instance.localPreferencesDataSource = localPreferencesDataSource;
  }

  public static void injectUserPolicy(UpdatesBaseFragment instance, UserPolicyLegacy userPolicy) {
    instance.userPolicy = userPolicy;
  }

  public static void injectFeatureFlagsProvider(UpdatesBaseFragment instance,
      FeatureFlagsProvider featureFlagsProvider) {
    instance.featureFlagsProvider = featureFlagsProvider;
  }

  public static void injectIsOnwUserUseCase(UpdatesBaseFragment instance,
      IsOwnUserUseCase isOnwUserUseCase) {
    instance.isOnwUserUseCase = isOnwUserUseCase;
  }

  public static void injectHandleLoggingUseCase(UpdatesBaseFragment instance,
      HandleLoggingUseCase handleLoggingUseCase) {
    instance.handleLoggingUseCase = handleLoggingUseCase;
  }

  public static void injectNavigator(UpdatesBaseFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * The type is IsUserProfileNativeUseCase from the Profile module package, stored under the field
   * name isUserProfileNative.
   */
  public static void injectIsUserProfileNative(UpdatesBaseFragment instance,
      IsUserProfileNativeUseCase isUserProfileNative) {
    instance.isUserProfileNative = isUserProfileNative;
  }

  public static void injectDispatcherProvider(UpdatesBaseFragment instance,
      DispatcherProvider dispatcherProvider) {
    instance.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Setters can also be called one at a time, for instance to replace one dependency on a fragment
   * without running the whole injector.
   */
  public static void injectSetCookieUseCase(UpdatesBaseFragment instance,
      SetCookieUseCase setCookieUseCase) {
    instance.setCookieUseCase = setCookieUseCase;
  }

  public static void injectHasPermissionAddedUseCase(UpdatesBaseFragment instance,
      HasPermissionAddedUseCase hasPermissionAddedUseCase) {
    instance.hasPermissionAddedUseCase = hasPermissionAddedUseCase;
  }

  /**
   * The order of fields here and in injectMembers does not change what gets stored, only which
   * get() runs first.
   */
  public static void injectPendingActionRepository(UpdatesBaseFragment instance,
      PendingActionRepository pendingActionRepository) {
    instance.pendingActionRepository = pendingActionRepository;
  }
}
