/*
 * Builds ConnectToActionCableWebSocketUseCaseImpl from an ActionCableManager Provider: get()
 * resolves the manager and delegates to newInstance. It yields the concrete Impl type, while
 * WebSocketModule_ProvidesConnectFanLivestreamToWebSocketUseCaseFactory returns the
 * ConnectToActionCableWebSocketUseCase interface.
 */
package com.jalverel.helpontour.domain.websocket;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectToActionCableWebSocketUseCaseImpl_Factory implements Factory<ConnectToActionCableWebSocketUseCaseImpl> {
  private final Provider<ActionCableManager> actionCableManagerProvider;

  public ConnectToActionCableWebSocketUseCaseImpl_Factory(
      Provider<ActionCableManager> actionCableManagerProvider) {
    this.actionCableManagerProvider = actionCableManagerProvider;
  }

  @Override
  public ConnectToActionCableWebSocketUseCaseImpl get() {
    // The manager is resolved on each call, so whether use cases share one manager depends on how
    // it is bound.
    return newInstance(actionCableManagerProvider.get());
  }

  public static ConnectToActionCableWebSocketUseCaseImpl_Factory create(
      Provider<ActionCableManager> actionCableManagerProvider) {
    return new ConnectToActionCableWebSocketUseCaseImpl_Factory(actionCableManagerProvider);
  }

  public static ConnectToActionCableWebSocketUseCaseImpl newInstance(
      ActionCableManager actionCableManager) {
    return new ConnectToActionCableWebSocketUseCaseImpl(actionCableManager);
  }
}
