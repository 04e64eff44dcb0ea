/*
 * Builds MainViewModel objects from eleven javax.inject Providers that are captured at
 * construction. Each call to get takes one value from every provider, in constructor-parameter
 * order, and passes them to newInstance, which calls the MainViewModel constructor. Nothing is
 * cached here, so every get returns a new view model, and any sharing of dependencies comes from
 * the providers' own scopes. newInstance can also be called directly with objects that are already
 * built, which bypasses the providers entirely.
 */
package com.jalverel.helpontour.presentation.features.main;

import com.jalverel.helpontour.core.coroutines.CancelableMainScope;
import com.jalverel.helpontour.core.coroutines.DispatcherProvider;
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource;
import com.jalverel.helpontour.data.legacy.PendingActionRepository;
import com.jalverel.helpontour.domain.pushNotifications.DeletePushNotificationsTokenUseCase;
import com.jalverel.helpontour.domain.pushNotifications.HandlePostPushNotificationsTokenUseCase;
import com.jalverel.helpontour.domain.sign.IsUserSignedInUseCase;
import com.jalverel.helpontour.domain.websocket.ActionCableManagerLegacy;
import com.jalverel.helpontour.presentation.features.main.audioPlayer.serviceActions.AudioPlayerServiceActionsHandlerUseCase;
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator;
import com.jalverel.helpontour.presentation.usecase.permissions.ArePermissionsGrantedUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, which extends Provider, so an instance of this class can itself be
 * handed anywhere a Provider of MainViewModel is expected.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<PendingActionRepository> pendingActionRepositoryProvider;

  private final Provider<IsUserSignedInUseCase> isUserSignedInUseCaseProvider;

  private final Provider<ArePermissionsGrantedUseCase> arePermissionsGrantedUseCaseProvider;

  private final Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider;

  private final Provider<ActionCableManagerLegacy> actionCableManagerLegacyProvider;

  private final Provider<HandlePostPushNotificationsTokenUseCase> handlePostPushNotificationsTokenUseCaseProvider;

  private final Provider<DeletePushNotificationsTokenUseCase> deletePushNotificationsTokenUseCaseProvider;

  /**
   * This CancelableMainScope reaches the view model as its own constructor argument, separate from
   * the dispatcher provider passed after it.
   */
  private final Provider<CancelableMainScope> deletePushNotificationScopeProvider;

  /**
   * The name means a Provider whose get returns the DispatcherProvider object. That object is
   * passed on as-is; it is not itself called here.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<AudioPlayerServiceActionsHandlerUseCase> audioPlayerServiceActionsHandlerUseCaseProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Stores the providers without calling them, so building this factory creates none of the view
   * model's dependencies. A null provider only shows up later, as a NullPointerException when get
   * is called.
   */
  public MainViewModel_Factory(Provider<PendingActionRepository> pendingActionRepositoryProvider,
      Provider<IsUserSignedInUseCase> isUserSignedInUseCaseProvider,
      Provider<ArePermissionsGrantedUseCase> arePermissionsGrantedUseCaseProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<ActionCableManagerLegacy> actionCableManagerLegacyProvider,
      Provider<HandlePostPushNotificationsTokenUseCase> handlePostPushNotificationsTokenUseCaseProvider,
      Provider<DeletePushNotificationsTokenUseCase> deletePushNotificationsTokenUseCaseProvider,
      Provider<CancelableMainScope> deletePushNotificationScopeProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<AudioPlayerServiceActionsHandlerUseCase> audioPlayerServiceActionsHandlerUseCaseProvider,
      Provider<Navigator> navigatorProvider) {
    this.pendingActionRepositoryProvider = pendingActionRepositoryProvider;
    this.isUserSignedInUseCaseProvider = isUserSignedInUseCaseProvider;
    this.arePermissionsGrantedUseCaseProvider = arePermissionsGrantedUseCaseProvider;
    this.localPreferencesDataSourceProvider = localPreferencesDataSourceProvider;
    this.actionCableManagerLegacyProvider = actionCableManagerLegacyProvider;
    this.handlePostPushNotificationsTokenUseCaseProvider = handlePostPushNotificationsTokenUseCaseProvider;
    this.deletePushNotificationsTokenUseCaseProvider = deletePushNotificationsTokenUseCaseProvider;
    this.deletePushNotificationScopeProvider = deletePushNotificationScopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.audioPlayerServiceActionsHandlerUseCaseProvider = audioPlayerServiceActionsHandlerUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(pendingActionRepositoryProvider.get(), isUserSignedInUseCaseProvider.get(), arePermissionsGrantedUseCaseProvider.get(), localPreferencesDataSourceProvider.get(), actionCableManagerLegacyProvider.get(), handlePostPushNotificationsTokenUseCaseProvider.get(), deletePushNotificationsTokenUseCaseProvider.get(), deletePushNotificationScopeProvider.get(), dispatcherProvider.get(), audioPlayerServiceActionsHandlerUseCaseProvider.get(), navigatorProvider.get());
  }

  /**
   * Forwards the eleven providers to the constructor in the same order. Their types are all
   * distinct, so a misordered argument is a compile error rather than a miswired dependency.
   */
  public static MainViewModel_Factory create(
      Provider<PendingActionRepository> pendingActionRepositoryProvider,
      Provider<IsUserSignedInUseCase> isUserSignedInUseCaseProvider,
      Provider<ArePermissionsGrantedUseCase> arePermissionsGrantedUseCaseProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<ActionCableManagerLegacy> actionCableManagerLegacyProvider,
      Provider<HandlePostPushNotificationsTokenUseCase> handlePostPushNotificationsTokenUseCaseProvider,
      Provider<DeletePushNotificationsTokenUseCase> deletePushNotificationsTokenUseCaseProvider,
      Provider<CancelableMainScope> deletePushNotificationScopeProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<AudioPlayerServiceActionsHandlerUseCase> audioPlayerServiceActionsHandlerUseCaseProvider,
      Provider<Navigator> navigatorProvider) {
    return new MainViewModel_Factory(pendingActionRepositoryProvider, isUserSignedInUseCaseProvider, arePermissionsGrantedUseCaseProvider, localPreferencesDataSourceProvider, actionCableManagerLegacyProvider, handlePostPushNotificationsTokenUseCaseProvider, deletePushNotificationsTokenUseCaseProvider, deletePushNotificationScopeProvider, dispatcherProvider, audioPlayerServiceActionsHandlerUseCaseProvider, navigatorProvider);
  }

  /**
   * Passes its arguments straight through to the MainViewModel constructor in the same order, with
   * no null checks of its own. Callers that already hold built dependencies can use it without any
   * providers.
   */
  public static MainViewModel newInstance(PendingActionRepository pendingActionRepository,
      IsUserSignedInUseCase isUserSignedInUseCase,
      ArePermissionsGrantedUseCase arePermissionsGrantedUseCase,
      LocalPreferencesDataSource localPreferencesDataSource,
      ActionCableManagerLegacy actionCableManagerLegacy,
      HandlePostPushNotificationsTokenUseCase handlePostPushNotificationsTokenUseCase,
      DeletePushNotificationsTokenUseCase deletePushNotificationsTokenUseCase,
      CancelableMainScope deletePushNotificationScope, DispatcherProvider dispatcherProvider,
      AudioPlayerServiceActionsHandlerUseCase audioPlayerServiceActionsHandlerUseCase,
      Navigator navigator) {
    return new MainViewModel(pendingActionRepository, isUserSignedInUseCase, arePermissionsGrantedUseCase, localPreferencesDataSource, actionCableManagerLegacy, handlePostPushNotificationsTokenUseCase, deletePushNotificationsTokenUseCase, deletePushNotificationScope, dispatcherProvider, audioPlayerServiceActionsHandlerUseCase, navigator);
  }
}
