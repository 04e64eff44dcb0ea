/*
 * Constructs ChatMessagesRepositoryImpl by calling its constructor directly, with the ActionCable
 * manager and chat messages API fetched from providers on every get(). No null check is applied,
 * since a constructor cannot return null.
 */
package com.jalverel.helpontour.data.chatMessages;

import com.jalverel.helpontour.domain.websocket.ActionCableManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatMessagesRepositoryImpl_Factory implements Factory<ChatMessagesRepositoryImpl> {
  private final Provider<ActionCableManager> actionCableManagerProvider;

  private final Provider<ChatMessagesApi> chatMessagesApiProvider;

  public ChatMessagesRepositoryImpl_Factory(Provider<ActionCableManager> actionCableManagerProvider,
      Provider<ChatMessagesApi> chatMessagesApiProvider) {
    this.actionCableManagerProvider = actionCableManagerProvider;
    this.chatMessagesApiProvider = chatMessagesApiProvider;
  }

  @Override
  public ChatMessagesRepositoryImpl get() {
    // Each call fetches fresh values from both providers and builds a new repository. This factory
    // caches nothing, so sharing depends only on the providers.
    return newInstance(actionCableManagerProvider.get(), chatMessagesApiProvider.get());
  }

  public static ChatMessagesRepositoryImpl_Factory create(
      Provider<ActionCableManager> actionCableManagerProvider,
      Provider<ChatMessagesApi> chatMessagesApiProvider) {
    return new ChatMessagesRepositoryImpl_Factory(actionCableManagerProvider, chatMessagesApiProvider);
  }

  public static ChatMessagesRepositoryImpl newInstance(ActionCableManager actionCableManager,
      ChatMessagesApi chatMessagesApi) {
    return new ChatMessagesRepositoryImpl(actionCableManager, chatMessagesApi);
  }
}
