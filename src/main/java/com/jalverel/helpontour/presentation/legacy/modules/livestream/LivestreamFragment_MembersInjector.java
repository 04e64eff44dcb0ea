/*
 * Fills the eighteen dependency fields of an already-built LivestreamFragment from javax.inject
 * Provider objects, under Dagger's MembersInjector contract. The providers arrive once, through
 * the constructor or the static create factory, and stay in final fields. Each injectMembers call
 * asks every provider for a value with get() and hands it to a matching static inject method,
 * which writes it straight into the fragment's field. Nothing is cached between calls, so every
 * injection calls get() again. The static inject methods also work on their own, writing one field
 * without any provider.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream;

import com.jalverel.helpontour.core.ResourcesProvider;
import com.jalverel.helpontour.core.coroutines.DispatcherProvider;
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider;
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase;
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource;
import com.jalverel.helpontour.data.legacy.PendingActionRepository;
import com.jalverel.helpontour.domain.fanlivestream.CancelJoinLivestreamRequestUseCase;
import com.jalverel.helpontour.domain.fanlivestream.JoinLivestreamRequestUseCase;
import com.jalverel.helpontour.domain.livestream.GetLatestJoinLivestreamRequestUseCase;
import com.jalverel.helpontour.domain.livestream.GetLivestreamParticipantInfoUseCase;
import com.jalverel.helpontour.domain.livestream.RemoveLivestreamEventsSubscriptionUseCase;
import com.jalverel.helpontour.domain.livestream.SubscribeToLivestreamEventsUseCase;
import com.jalverel.helpontour.domain.websocket.ActionCableManagerLegacy;
import com.jalverel.helpontour.domain.websocket.ConnectToActionCableWebSocketUseCase;
import com.jalverel.helpontour.domain.websocket.DisconnectFromActionCableWebSocketUseCase;
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator;
import com.jalverel.helpontour.presentation.usecase.permissions.ArePermissionsGrantedUseCase;
import com.jalverel.helpontour.presentation.usecase.permissions.AskForPermissionsUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state but the providers, so one injector can fill many fragment instances. The fragment
 * is never constructed here, only filled in after it exists.
 */
public final class LivestreamFragment_MembersInjector implements MembersInjector<LivestreamFragment> {
  /**
   * Each provider field is read only inside injectMembers, once per call. Whether get() returns a
   * fresh or a shared object depends on how that binding is scoped where the providers are built.
   */
  private final Provider<Navigator> navigatorProvider;

  private final Provider<ActionCableManagerLegacy> actionCableManagerLegacyProvider;

  private final Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider;

  /**
   * Despite the name, this is the javax Provider that wraps a DispatcherProvider. Its get() result
   * lands in the fragment's own field of the same name.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider;

  private final Provider<PendingActionRepository> pendingActionRepositoryProvider;

  private final Provider<JoinLivestreamRequestUseCase> joinLivestreamRequestUseCaseProvider;

  private final Provider<CancelJoinLivestreamRequestUseCase> cancelJoinLivestreamRequestUseCaseProvider;

  /**
   * A Provider wrapping a FeatureFlagsProvider, not a FeatureFlagsProvider itself. Calling get()
   * unwraps one level before the value is stored on the fragment.
   */
  private final Provider<FeatureFlagsProvider> featureFlagsProvider;

  /**
   * Same wrapping as above. get() yields the ResourcesProvider value that the fragment keeps.
   */
  private final Provider<ResourcesProvider> resourcesProvider;

  private final Provider<GetLatestJoinLivestreamRequestUseCase> getLatestJoinLivestreamRequestUseCaseProvider;

  private final Provider<SubscribeToLivestreamEventsUseCase> subscribeToLivestreamEventsUseCaseProvider;

  private final Provider<RemoveLivestreamEventsSubscriptionUseCase> removeLivestreamEventsSubscriptionUseCaseProvider;

  private final Provider<GetLivestreamParticipantInfoUseCase> getLivestreamParticipantInfoUseCaseProvider;

  private final Provider<ConnectToActionCableWebSocketUseCase> connectToActionCableWebSocketUseCaseProvider;

  private final Provider<DisconnectFromActionCableWebSocketUseCase> disconnectFromActionCableWebSocketUseCaseProvider;

  private final Provider<ArePermissionsGrantedUseCase> arePermissionsGrantedUseCaseProvider;

  private final Provider<AskForPermissionsUseCase> askForPermissionsUseCaseProvider;

  /**
   * Stores the providers in the same order as the fields, without any null check. A null provider
   * is only noticed when injectMembers calls get() on it and throws NullPointerException.
   */
  public LivestreamFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<ActionCableManagerLegacy> actionCableManagerLegacyProvider,
      Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<PendingActionRepository> pendingActionRepositoryProvider,
      Provider<JoinLivestreamRequestUseCase> joinLivestreamRequestUseCaseProvider,
      Provider<CancelJoinLivestreamRequestUseCase> cancelJoinLivestreamRequestUseCaseProvider,
      Provider<FeatureFlagsProvider> featureFlagsProvider,
      Provider<ResourcesProvider> resourcesProvider,
      Provider<GetLatestJoinLivestreamRequestUseCase> getLatestJoinLivestreamRequestUseCaseProvider,
      Provider<SubscribeToLivestreamEventsUseCase> subscribeToLivestreamEventsUseCaseProvider,
      Provider<RemoveLivestreamEventsSubscriptionUseCase> removeLivestreamEventsSubscriptionUseCaseProvider,
      Provider<GetLivestreamParticipantInfoUseCase> getLivestreamParticipantInfoUseCaseProvider,
      Provider<ConnectToActionCableWebSocketUseCase> connectToActionCableWebSocketUseCaseProvider,
      Provider<DisconnectFromActionCableWebSocketUseCase> disconnectFromActionCableWebSocketUseCaseProvider,
      Provider<ArePermissionsGrantedUseCase> arePermissionsGrantedUseCaseProvider,
      Provider<AskForPermissionsUseCase> askForPermissionsUseCaseProvider) {
    // Plain assignments; no provider is invoked during construction, so building the injector has
    // no side effects on the dependency graph.
    this.navigatorProvider = navigatorProvider;
    this.actionCableManagerLegacyProvider = actionCableManagerLegacyProvider;
    this.handleLoggingUseCaseProvider = handleLoggingUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.localPreferencesDataSourceProvider = localPreferencesDataSourceProvider;
    this.pendingActionRepositoryProvider = pendingActionRepositoryProvider;
    this.joinLivestreamRequestUseCaseProvider = joinLivestreamRequestUseCaseProvider;
    this.cancelJoinLivestreamRequestUseCaseProvider = cancelJoinLivestreamRequestUseCaseProvider;
    this.featureFlagsProvider = featureFlagsProvider;
    this.resourcesProvider = resourcesProvider;
    this.getLatestJoinLivestreamRequestUseCaseProvider = getLatestJoinLivestreamRequestUseCaseProvider;
    this.subscribeToLivestreamEventsUseCaseProvider = subscribeToLivestreamEventsUseCaseProvider;
    this.removeLivestreamEventsSubscriptionUseCaseProvider = removeLivestreamEventsSubscriptionUseCaseProvider;
    this.getLivestreamParticipantInfoUseCaseProvider = getLivestreamParticipantInfoUseCaseProvider;
    this.connectToActionCableWebSocketUseCaseProvider = connectToActionCableWebSocketUseCaseProvider;
    this.disconnectFromActionCableWebSocketUseCaseProvider = disconnectFromActionCableWebSocketUseCaseProvider;
    this.arePermissionsGrantedUseCaseProvider = arePermissionsGrantedUseCaseProvider;
    this.askForPermissionsUseCaseProvider = askForPermissionsUseCaseProvider;
  }

  /**
   * Static factory that only forwards to the constructor and returns the result typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<LivestreamFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<ActionCableManagerLegacy> actionCableManagerLegacyProvider,
      Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<PendingActionRepository> pendingActionRepositoryProvider,
      Provider<JoinLivestreamRequestUseCase> joinLivestreamRequestUseCaseProvider,
      Provider<CancelJoinLivestreamRequestUseCase> cancelJoinLivestreamRequestUseCaseProvider,
      Provider<FeatureFlagsProvider> featureFlagsProvider,
      Provider<ResourcesProvider> resourcesProvider,
      Provider<GetLatestJoinLivestreamRequestUseCase> getLatestJoinLivestreamRequestUseCaseProvider,
      Provider<SubscribeToLivestreamEventsUseCase> subscribeToLivestreamEventsUseCaseProvider,
      Provider<RemoveLivestreamEventsSubscriptionUseCase> removeLivestreamEventsSubscriptionUseCaseProvider,
      Provider<GetLivestreamParticipantInfoUseCase> getLivestreamParticipantInfoUseCaseProvider,
      Provider<ConnectToActionCableWebSocketUseCase> connectToActionCableWebSocketUseCaseProvider,
      Provider<DisconnectFromActionCableWebSocketUseCase> disconnectFromActionCableWebSocketUseCaseProvider,
      Provider<ArePermissionsGrantedUseCase> arePermissionsGrantedUseCaseProvider,
      Provider<AskForPermissionsUseCase> askForPermissionsUseCaseProvider) {
    // The argument order must match the constructor's parameter list. Every parameter has a
    // different Provider type argument, so a swapped pair fails to compile rather than injecting
    // the wrong object.
    return new LivestreamFragment_MembersInjector(navigatorProvider, actionCableManagerLegacyProvider, handleLoggingUseCaseProvider, dispatcherProvider, localPreferencesDataSourceProvider, pendingActionRepositoryProvider, joinLivestreamRequestUseCaseProvider, cancelJoinLivestreamRequestUseCaseProvider, featureFlagsProvider, resourcesProvider, getLatestJoinLivestreamRequestUseCaseProvider, subscribeToLivestreamEventsUseCaseProvider, removeLivestreamEventsSubscriptionUseCaseProvider, getLivestreamParticipantInfoUseCaseProvider, connectToActionCableWebSocketUseCaseProvider, disconnectFromActionCableWebSocketUseCaseProvider, arePermissionsGrantedUseCaseProvider, askForPermissionsUseCaseProvider);
  }

  /**
   * Calls get() on each provider in declaration order and writes the result through that field's
   * static setter. If a get() throws, the fields written earlier keep their new values and the
   * later ones stay as they were, so a failed injection can leave the fragment partly filled. For
   * example, if the third provider throws, navigator and actionCableManagerLegacy are set but
   * handleLoggingUseCase and the fields after it are not.
   */
  @Override
  public void injectMembers(LivestreamFragment instance) {
    // The argument navigatorProvider.get() is evaluated before injectNavigator runs. With a null
    // instance, the provider is therefore consulted first, and the NullPointerException comes from
    // the field write.
    injectNavigator(instance, navigatorProvider.get());
    injectActionCableManagerLegacy(instance, actionCableManagerLegacyProvider.get());
    injectHandleLoggingUseCase(instance, handleLoggingUseCaseProvider.get());
    // The outer dispatcherProvider here is the Provider field, so this call passes the unwrapped
    // DispatcherProvider to the setter.
    injectDispatcherProvider(instance, dispatcherProvider.get());
    injectLocalPreferencesDataSource(instance, localPreferencesDataSourceProvider.get());
    injectPendingActionRepository(instance, pendingActionRepositoryProvider.get());
    injectJoinLivestreamRequestUseCase(instance, joinLivestreamRequestUseCaseProvider.get());
    injectCancelJoinLivestreamRequestUseCase(instance, cancelJoinLivestreamRequestUseCaseProvider.get());
    // As with the dispatcher, get() on the wrapper field yields the FeatureFlagsProvider value
    // that the fragment stores.
    injectFeatureFlagsProvider(instance, featureFlagsProvider.get());
    injectResourcesProvider(instance, resourcesProvider.get());
    injectGetLatestJoinLivestreamRequestUseCase(instance, getLatestJoinLivestreamRequestUseCaseProvider.get());
    injectSubscribeToLivestreamEventsUseCase(instance, subscribeToLivestreamEventsUseCaseProvider.get());
    injectRemoveLivestreamEventsSubscriptionUseCase(instance, removeLivestreamEventsSubscriptionUseCaseProvider.get());
    injectGetLivestreamParticipantInfoUseCase(instance, getLivestreamParticipantInfoUseCaseProvider.get());
    injectConnectToActionCableWebSocketUseCase(instance, connectToActionCableWebSocketUseCaseProvider.get());
    injectDisconnectFromActionCableWebSocketUseCase(instance, disconnectFromActionCableWebSocketUseCaseProvider.get());
    injectArePermissionsGrantedUseCase(instance, arePermissionsGrantedUseCaseProvider.get());
    // Last write of the sequence. When this returns normally, every one of the eighteen fields has
    // been written once during this call.
    injectAskForPermissionsUseCase(instance, askForPermissionsUseCaseProvider.get());
  }

  /**
   * Writes the field directly, so LivestreamFragment.navigator must be visible from this package.
   * The same holds for every setter below, which means making any of those fields private would
   * stop this class compiling. A null argument is stored as given.
   */
  public static void injectNavigator(LivestreamFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * Overwrites whatever the field held before. Calling it twice leaves only the second value, and
   * no earlier value is released or checked here.
   */
  public static void injectActionCableManagerLegacy(LivestreamFragment instance,
      ActionCableManagerLegacy actionCableManagerLegacy) {
    instance.actionCableManagerLegacy = actionCableManagerLegacy;
  }

  /**
   * Independent of the other setters. It can be called alone, for example to replace one
   * dependency after injectMembers has run, without touching the remaining fields.
   */
  public static void injectHandleLoggingUseCase(LivestreamFragment instance,
      HandleLoggingUseCase handleLoggingUseCase) {
    instance.handleLoggingUseCase = handleLoggingUseCase;
  }

  public static void injectDispatcherProvider(LivestreamFragment instance,
      DispatcherProvider dispatcherProvider) {
    instance.dispatcherProvider = dispatcherProvider;
  }

  public static void injectLocalPreferencesDataSource(LivestreamFragment instance,
      LocalPreferencesDataSource localPreferencesDataSource) {
    instance.localPreferencesDataSource = localPreferencesDataSource;
  }

  public static void injectPendingActionRepository(LivestreamFragment instance,
      PendingActionRepository pendingActionRepository) {
    instance.pendingActionRepository = pendingActionRepository;
  }

  /**
   * Sets only the join use case. Nothing here requires the cancel use case to be set as well, so
   * callers filling fields by hand must set both if the fragment uses both.
   */
  public static void injectJoinLivestreamRequestUseCase(LivestreamFragment instance,
      JoinLivestreamRequestUseCase joinLivestreamRequestUseCase) {
    instance.joinLivestreamRequestUseCase = joinLivestreamRequestUseCase;
  }

  public static void injectCancelJoinLivestreamRequestUseCase(LivestreamFragment instance,
      CancelJoinLivestreamRequestUseCase cancelJoinLivestreamRequestUseCase) {
    instance.cancelJoinLivestreamRequestUseCase = cancelJoinLivestreamRequestUseCase;
  }

  /**
   * Receives the already unwrapped FeatureFlagsProvider value, not the javax Provider held by the
   * injector.
   */
  public static void injectFeatureFlagsProvider(LivestreamFragment instance,
      FeatureFlagsProvider featureFlagsProvider) {
    instance.featureFlagsProvider = featureFlagsProvider;
  }

  public static void injectResourcesProvider(LivestreamFragment instance,
      ResourcesProvider resourcesProvider) {
    instance.resourcesProvider = resourcesProvider;
  }

  /**
   * Like every setter, it accepts any value of the declared type, including null, and performs no
   * validation before the assignment.
   */
  public static void injectGetLatestJoinLivestreamRequestUseCase(LivestreamFragment instance,
      GetLatestJoinLivestreamRequestUseCase getLatestJoinLivestreamRequestUseCase) {
    instance.getLatestJoinLivestreamRequestUseCase = getLatestJoinLivestreamRequestUseCase;
  }

  public static void injectSubscribeToLivestreamEventsUseCase(LivestreamFragment instance,
      SubscribeToLivestreamEventsUseCase subscribeToLivestreamEventsUseCase) {
    instance.subscribeToLivestreamEventsUseCase = subscribeToLivestreamEventsUseCase;
  }

  /**
   * The same direct assignment as the other setters. The split signature only keeps the parameter
   * list readable and carries no different behaviour.
   */
  public static void injectRemoveLivestreamEventsSubscriptionUseCase(
      LivestreamFragment instance,
      RemoveLivestreamEventsSubscriptionUseCase removeLivestreamEventsSubscriptionUseCase) {
    instance.removeLivestreamEventsSubscriptionUseCase = removeLivestreamEventsSubscriptionUseCase;
  }

  public static void injectGetLivestreamParticipantInfoUseCase(LivestreamFragment instance,
      GetLivestreamParticipantInfoUseCase getLivestreamParticipantInfoUseCase) {
    instance.getLivestreamParticipantInfoUseCase = getLivestreamParticipantInfoUseCase;
  }

  /**
   * The connect and disconnect use cases are written by separate calls with no link between them
   * here. Setting one by hand does not set the other.
   */
  public static void injectConnectToActionCableWebSocketUseCase(LivestreamFragment instance,
      ConnectToActionCableWebSocketUseCase connectToActionCableWebSocketUseCase) {
    instance.connectToActionCableWebSocketUseCase = connectToActionCableWebSocketUseCase;
  }

  public static void injectDisconnectFromActionCableWebSocketUseCase(LivestreamFragment instance,
      DisconnectFromActionCableWebSocketUseCase disconnectFromActionCableWebSocketUseCase) {
    instance.disconnectFromActionCableWebSocketUseCase = disconnectFromActionCableWebSocketUseCase;
  }

  /**
   * The permission-check and permission-request use cases are likewise stored separately. Either
   * may be null if a caller skips injectMembers and uses only these setters.
   */
  public static void injectArePermissionsGrantedUseCase(LivestreamFragment instance,
      ArePermissionsGrantedUseCase arePermissionsGrantedUseCase) {
    instance.arePermissionsGrantedUseCase = arePermissionsGrantedUseCase;
  }

  public static void injectAskForPermissionsUseCase(LivestreamFragment instance,
      AskForPermissionsUseCase askForPermissionsUseCase) {
    // Plain assignment with no return value. The injector keeps no reference to the instance
    // afterwards, so the fragment alone owns the injected objects from here on.
    instance.askForPermissionsUseCase = askForPermissionsUseCase;
  }
}
