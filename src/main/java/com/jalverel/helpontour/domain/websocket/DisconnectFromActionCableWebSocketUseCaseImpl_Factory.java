/*
 * Supplies DisconnectFromActionCableWebSocketUseCaseImpl to Dagger in the same way as the connect
 * factory. get() resolves the stored ActionCableManager Provider, and newInstance calls the
 * constructor with the result.
 */
package com.jalverel.helpontour.domain.websocket;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisconnectFromActionCableWebSocketUseCaseImpl_Factory implements Factory<DisconnectFromActionCableWebSocketUseCaseImpl> {
  private final Provider<ActionCableManager> actionCableManagerProvider;

  public DisconnectFromActionCableWebSocketUseCaseImpl_Factory(
      Provider<ActionCableManager> actionCableManagerProvider) {
    this.actionCableManagerProvider = actionCableManagerProvider;
  }

  @Override
  public DisconnectFromActionCableWebSocketUseCaseImpl get() {
    return newInstance(actionCableManagerProvider.get());
  }

  public static DisconnectFromActionCableWebSocketUseCaseImpl_Factory create(
      Provider<ActionCableManager> actionCableManagerProvider) {
    return new DisconnectFromActionCableWebSocketUseCaseImpl_Factory(actionCableManagerProvider);
  }

  /**
   * A caller holding a resolved ActionCableManager can build the use case here without a Provider;
   * each call creates a new object.
   */
  public static DisconnectFromActionCableWebSocketUseCaseImpl newInstance(
      ActionCableManager actionCableManager) {
    return new DisconnectFromActionCableWebSocketUseCaseImpl(actionCableManager);
  }
}
