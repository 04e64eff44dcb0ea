/*
 * Builds FanLiveStreamViewModel instances from seventeen dependency providers. The constructor
 * stores each provider; get pulls one value from every provider and passes them all to
 * newInstance, which calls the view model constructor with them in a fixed order. create is a
 * static shorthand for the constructor, so callers can hold the factory and ask for view models
 * later. Nothing is resolved until get is called, so a provider that cannot produce its value
 * fails only at that point. Whether repeated get calls share dependency objects depends on how
 * each binding is scoped, but every call to get builds a new view model.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream;

import androidx.lifecycle.SavedStateHandle;

import com.jalverel.helpontour.core.coroutines.DispatcherProvider;
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase;
import com.jalverel.helpontour.data.legacy.PendingActionRepository;
import com.jalverel.helpontour.domain.chatMessages.RemoveChatMessagesSubscriptionUseCase;
import com.jalverel.helpontour.domain.chatMessages.SendChatMessageUseCase;
import com.jalverel.helpontour.domain.configuration.fanlivestream.GetFanLiveStreamConfigurationUseCase;
import com.jalverel.helpontour.domain.fanlivestream.IVSStageManager;
import com.jalverel.helpontour.domain.fanlivestream.LeaveLivestreamUseCase;
import com.jalverel.helpontour.domain.fanlivestream.SubscribeToFanLivestreamChannelsUseCase;
import com.jalverel.helpontour.domain.livestream.GetLatestJoinLivestreamRequestUseCase;
import com.jalverel.helpontour.domain.livestream.RemoveLivestreamEventsSubscriptionUseCase;
import com.jalverel.helpontour.domain.livestream.SubscribeToLivestreamEventsUseCase;
import com.jalverel.helpontour.domain.websocket.ConnectToActionCableWebSocketUseCase;
import com.jalverel.helpontour.domain.websocket.DisconnectFromActionCableWebSocketUseCase;
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator;
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FanLiveStreamViewModel_Factory implements Factory<FanLiveStreamViewModel> {
  /**
   * Supplies the SavedStateHandle read on each get call. Like every provider field here, it is
   * final and is set once in the constructor.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetFanLiveStreamConfigurationUseCase> getFanLiveStreamConfigurationUseCaseProvider;

  /**
   * Unlike the other fields, this name lacks the usual Provider suffix, but it is still a Provider
   * that wraps a DispatcherProvider.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<IVSStageManager> ivsStageManagerProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider;

  private final Provider<LeaveLivestreamUseCase> leaveLivestreamUseCaseProvider;

  private final Provider<GetLatestJoinLivestreamRequestUseCase> getLatestJoinLivestreamRequestUseCaseProvider;

  private final Provider<ConnectToActionCableWebSocketUseCase> connectToActionCableWebSocketUseCaseProvider;

  private final Provider<DisconnectFromActionCableWebSocketUseCase> disconnectFromActionCableWebSocketUseCaseProvider;

  private final Provider<SubscribeToFanLivestreamChannelsUseCase> subscribeToFanLivestreamChannelsUseCaseProvider;

  private final Provider<SendChatMessageUseCase> sendChatMessageUseCaseProvider;

  private final Provider<SubscribeToLivestreamEventsUseCase> subscribeToLivestreamEventsUseCaseProvider;

  private final Provider<RemoveLivestreamEventsSubscriptionUseCase> removeLivestreamEventsSubscriptionUseCaseProvider;

  private final Provider<RemoveChatMessagesSubscriptionUseCase> removeChatMessagesSubscriptionUseCaseProvider;

  /**
   * Supplies the HandleApiServerBusyErrorUseCase, which goes sixteenth to newInstance and then on
   * to the view model constructor.
   */
  private final Provider<HandleApiServerBusyErrorUseCase> handleWaitingRoomUseCaseProvider;

  /**
   * Supplies the PendingActionRepository, the last argument in every parameter list here.
   */
  private final Provider<PendingActionRepository> pendingActionRepositoryProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory cannot fail because
   * of a dependency. Its parameter order is the order that create and get rely on.
   */
  public FanLiveStreamViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetFanLiveStreamConfigurationUseCase> getFanLiveStreamConfigurationUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<IVSStageManager> ivsStageManagerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider,
      Provider<LeaveLivestreamUseCase> leaveLivestreamUseCaseProvider,
      Provider<GetLatestJoinLivestreamRequestUseCase> getLatestJoinLivestreamRequestUseCaseProvider,
      Provider<ConnectToActionCableWebSocketUseCase> connectToActionCableWebSocketUseCaseProvider,
      Provider<DisconnectFromActionCableWebSocketUseCase> disconnectFromActionCableWebSocketUseCaseProvider,
      Provider<SubscribeToFanLivestreamChannelsUseCase> subscribeToFanLivestreamChannelsUseCaseProvider,
      Provider<SendChatMessageUseCase> sendChatMessageUseCaseProvider,
      Provider<SubscribeToLivestreamEventsUseCase> subscribeToLivestreamEventsUseCaseProvider,
      Provider<RemoveLivestreamEventsSubscriptionUseCase> removeLivestreamEventsSubscriptionUseCaseProvider,
      Provider<RemoveChatMessagesSubscriptionUseCase> removeChatMessagesSubscriptionUseCaseProvider,
      Provider<HandleApiServerBusyErrorUseCase> handleWaitingRoomUseCaseProvider,
      Provider<PendingActionRepository> pendingActionRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getFanLiveStreamConfigurationUseCaseProvider = getFanLiveStreamConfigurationUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.ivsStageManagerProvider = ivsStageManagerProvider;
    this.navigatorProvider = navigatorProvider;
    this.handleLoggingUseCaseProvider = handleLoggingUseCaseProvider;
    this.leaveLivestreamUseCaseProvider = leaveLivestreamUseCaseProvider;
    this.getLatestJoinLivestreamRequestUseCaseProvider = getLatestJoinLivestreamRequestUseCaseProvider;
    this.connectToActionCableWebSocketUseCaseProvider = connectToActionCableWebSocketUseCaseProvider;
    this.disconnectFromActionCableWebSocketUseCaseProvider = disconnectFromActionCableWebSocketUseCaseProvider;
    this.subscribeToFanLivestreamChannelsUseCaseProvider = subscribeToFanLivestreamChannelsUseCaseProvider;
    this.sendChatMessageUseCaseProvider = sendChatMessageUseCaseProvider;
    this.subscribeToLivestreamEventsUseCaseProvider = subscribeToLivestreamEventsUseCaseProvider;
    this.removeLivestreamEventsSubscriptionUseCaseProvider = removeLivestreamEventsSubscriptionUseCaseProvider;
    this.removeChatMessagesSubscriptionUseCaseProvider = removeChatMessagesSubscriptionUseCaseProvider;
    this.handleWaitingRoomUseCaseProvider = handleWaitingRoomUseCaseProvider;
    this.pendingActionRepositoryProvider = pendingActionRepositoryProvider;
  }

  @Override
  public FanLiveStreamViewModel get() {
    // Calls get once on each provider in declaration order, then hands the values to newInstance.
    // For example, two calls to get produce two distinct FanLiveStreamViewModel objects, because
    // newInstance always uses new, even when every provider returns the same objects both times.
    return newInstance(savedStateHandleProvider.get(), getFanLiveStreamConfigurationUseCaseProvider.get(), dispatcherProvider.get(), ivsStageManagerProvider.get(), navigatorProvider.get(), handleLoggingUseCaseProvider.get(), leaveLivestreamUseCaseProvider.get(), getLatestJoinLivestreamRequestUseCaseProvider.get(), connectToActionCableWebSocketUseCaseProvider.get(), disconnectFromActionCableWebSocketUseCaseProvider.get(), subscribeToFanLivestreamChannelsUseCaseProvider.get(), sendChatMessageUseCaseProvider.get(), subscribeToLivestreamEventsUseCaseProvider.get(), removeLivestreamEventsSubscriptionUseCaseProvider.get(), removeChatMessagesSubscriptionUseCaseProvider.get(), handleWaitingRoomUseCaseProvider.get(), pendingActionRepositoryProvider.get());
  }

  /**
   * Returns a new factory around the given providers, taken in the same order as the constructor.
   * It adds no checks, so a null provider is stored as is and only throws a NullPointerException
   * when get calls it.
   */
  public static FanLiveStreamViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetFanLiveStreamConfigurationUseCase> getFanLiveStreamConfigurationUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<IVSStageManager> ivsStageManagerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider,
      Provider<LeaveLivestreamUseCase> leaveLivestreamUseCaseProvider,
      Provider<GetLatestJoinLivestreamRequestUseCase> getLatestJoinLivestreamRequestUseCaseProvider,
      Provider<ConnectToActionCableWebSocketUseCase> connectToActionCableWebSocketUseCaseProvider,
      Provider<DisconnectFromActionCableWebSocketUseCase> disconnectFromActionCableWebSocketUseCaseProvider,
      Provider<SubscribeToFanLivestreamChannelsUseCase> subscribeToFanLivestreamChannelsUseCaseProvider,
      Provider<SendChatMessageUseCase> sendChatMessageUseCaseProvider,
      Provider<SubscribeToLivestreamEventsUseCase> subscribeToLivestreamEventsUseCaseProvider,
      Provider<RemoveLivestreamEventsSubscriptionUseCase> removeLivestreamEventsSubscriptionUseCaseProvider,
      Provider<RemoveChatMessagesSubscriptionUseCase> removeChatMessagesSubscriptionUseCaseProvider,
      Provider<HandleApiServerBusyErrorUseCase> handleWaitingRoomUseCaseProvider,
      Provider<PendingActionRepository> pendingActionRepositoryProvider) {
    return new FanLiveStreamViewModel_Factory(savedStateHandleProvider, getFanLiveStreamConfigurationUseCaseProvider, dispatcherProvider, ivsStageManagerProvider, navigatorProvider, handleLoggingUseCaseProvider, leaveLivestreamUseCaseProvider, getLatestJoinLivestreamRequestUseCaseProvider, connectToActionCableWebSocketUseCaseProvider, disconnectFromActionCableWebSocketUseCaseProvider, subscribeToFanLivestreamChannelsUseCaseProvider, sendChatMessageUseCaseProvider, subscribeToLivestreamEventsUseCaseProvider, removeLivestreamEventsSubscriptionUseCaseProvider, removeChatMessagesSubscriptionUseCaseProvider, handleWaitingRoomUseCaseProvider, pendingActionRepositoryProvider);
  }

  /**
   * Builds a view model from values that are already resolved and skips the providers entirely.
   * Each argument goes through unchanged and in the order the view model constructor expects, so
   * any change to that constructor's parameter list must be copied here and in get.
   */
  public static FanLiveStreamViewModel newInstance(SavedStateHandle savedStateHandle,
      GetFanLiveStreamConfigurationUseCase getFanLiveStreamConfigurationUseCase,
      DispatcherProvider dispatcherProvider, IVSStageManager ivsStageManager, Navigator navigator,
      HandleLoggingUseCase handleLoggingUseCase, LeaveLivestreamUseCase leaveLivestreamUseCase,
      GetLatestJoinLivestreamRequestUseCase getLatestJoinLivestreamRequestUseCase,
      ConnectToActionCableWebSocketUseCase connectToActionCableWebSocketUseCase,
      DisconnectFromActionCableWebSocketUseCase disconnectFromActionCableWebSocketUseCase,
      SubscribeToFanLivestreamChannelsUseCase subscribeToFanLivestreamChannelsUseCase,
      SendChatMessageUseCase sendChatMessageUseCase,
      SubscribeToLivestreamEventsUseCase subscribeToLivestreamEventsUseCase,
      RemoveLivestreamEventsSubscriptionUseCase removeLivestreamEventsSubscriptionUseCase,
      RemoveChatMessagesSubscriptionUseCase removeChatMessagesSubscriptionUseCase,
      HandleApiServerBusyErrorUseCase handleWaitingRoomUseCase,
      PendingActionRepository pendingActionRepository) {
    return new FanLiveStreamViewModel(savedStateHandle, getFanLiveStreamConfigurationUseCase, dispatcherProvider, ivsStageManager, navigator, handleLoggingUseCase, leaveLivestreamUseCase, getLatestJoinLivestreamRequestUseCase, connectToActionCableWebSocketUseCase, disconnectFromActionCableWebSocketUseCase, subscribeToFanLivestreamChannelsUseCase, sendChatMessageUseCase, subscribeToLivestreamEventsUseCase, removeLivestreamEventsSubscriptionUseCase, removeChatMessagesSubscriptionUseCase, handleWaitingRoomUseCase, pendingActionRepository);
  }
}
