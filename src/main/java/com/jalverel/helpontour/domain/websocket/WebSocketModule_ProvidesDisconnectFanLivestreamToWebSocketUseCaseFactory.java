/*
 * Provides the DisconnectFromActionCableWebSocketUseCase interface through
 * WebSocketModule.providesDisconnectFanLivestreamToWebSocketUseCase, in the same way as the
 * connect factory. The stored ActionCableManager Provider is resolved in get() and passed to the
 * static provider method, which builds the result.
 */
package com.jalverel.helpontour.domain.websocket;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebSocketModule_ProvidesDisconnectFanLivestreamToWebSocketUseCaseFactory implements Factory<DisconnectFromActionCableWebSocketUseCase> {
  private final Provider<ActionCableManager> actionCableManagerProvider;

  public WebSocketModule_ProvidesDisconnectFanLivestreamToWebSocketUseCaseFactory(
      Provider<ActionCableManager> actionCableManagerProvider) {
    this.actionCableManagerProvider = actionCableManagerProvider;
  }

  @Override
  public DisconnectFromActionCableWebSocketUseCase get() {
    // Each call resolves the manager again and asks the module for a new use case; whether connect
    // and disconnect share one manager depends on that binding's scope.
    return providesDisconnectFanLivestreamToWebSocketUseCase(actionCableManagerProvider.get());
  }

  public static WebSocketModule_ProvidesDisconnectFanLivestreamToWebSocketUseCaseFactory create(
      Provider<ActionCableManager> actionCableManagerProvider) {
    return new WebSocketModule_ProvidesDisconnectFanLivestreamToWebSocketUseCaseFactory(actionCableManagerProvider);
  }

  public static DisconnectFromActionCableWebSocketUseCase providesDisconnectFanLivestreamToWebSocketUseCase(
      ActionCableManager actionCableManager) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(WebSocketModule.INSTANCE.providesDisconnectFanLivestreamToWebSocketUseCase(actionCableManager));
  }
}
