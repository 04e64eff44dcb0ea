/*
 * Binds the ConnectToActionCableWebSocketUseCase interface through
 * WebSocketModule.providesConnectFanLivestreamToWebSocketUseCase, passing it an ActionCableManager
 * resolved from a Provider. create only wraps the provider, so nothing is resolved until get()
 * runs and calls the static method.
 */
package com.jalverel.helpontour.domain.websocket;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebSocketModule_ProvidesConnectFanLivestreamToWebSocketUseCaseFactory implements Factory<ConnectToActionCableWebSocketUseCase> {
  private final Provider<ActionCableManager> actionCableManagerProvider;

  public WebSocketModule_ProvidesConnectFanLivestreamToWebSocketUseCaseFactory(
      Provider<ActionCableManager> actionCableManagerProvider) {
    this.actionCableManagerProvider = actionCableManagerProvider;
  }

  @Override
  public ConnectToActionCableWebSocketUseCase get() {
    return providesConnectFanLivestreamToWebSocketUseCase(actionCableManagerProvider.get());
  }

  public static WebSocketModule_ProvidesConnectFanLivestreamToWebSocketUseCaseFactory create(
      Provider<ActionCableManager> actionCableManagerProvider) {
    return new WebSocketModule_ProvidesConnectFanLivestreamToWebSocketUseCaseFactory(actionCableManagerProvider);
  }

  public static ConnectToActionCableWebSocketUseCase providesConnectFanLivestreamToWebSocketUseCase(
      ActionCableManager actionCableManager) {
    // Delegates construction to the module's shared INSTANCE and fails with NullPointerException
    // if it returns null, so injection points never receive a null use case.
    return Preconditions.checkNotNullFromProvides(WebSocketModule.INSTANCE.providesConnectFanLivestreamToWebSocketUseCase(actionCableManager));
  }
}
