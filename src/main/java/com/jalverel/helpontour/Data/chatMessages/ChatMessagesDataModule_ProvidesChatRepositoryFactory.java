/*
 * Builds the chat messages repository from an ActionCable manager and a chat messages API, each
 * taken from its own Provider when get() runs. The static providesChatRepository lets callers skip
 * the providers and pass ready instances. Both routes go through the module singleton, and a null
 * return from it becomes an exception rather than a result.
 */
package com.jalverel.helpontour.data.chatMessages;

import com.jalverel.helpontour.domain.chatMessages.ChatMessagesRepository;
import com.jalverel.helpontour.domain.websocket.ActionCableManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatMessagesDataModule_ProvidesChatRepositoryFactory implements Factory<ChatMessagesRepository> {
  private final Provider<ActionCableManager> actionCableManagerProvider;

  private final Provider<ChatMessagesApi> chatMessagesApiProvider;

  public ChatMessagesDataModule_ProvidesChatRepositoryFactory(
      Provider<ActionCableManager> actionCableManagerProvider,
      Provider<ChatMessagesApi> chatMessagesApiProvider) {
    this.actionCableManagerProvider = actionCableManagerProvider;
    this.chatMessagesApiProvider = chatMessagesApiProvider;
  }

  @Override
  public ChatMessagesRepository get() {
    // The manager is resolved before the API, and neither is cached here, so whether instances are
    // shared across calls depends on how each provider is scoped.
    return providesChatRepository(actionCableManagerProvider.get(), chatMessagesApiProvider.get());
  }

  /**
   * Each create() call makes a new factory around the given providers; there is no shared instance
   * because the providers can differ.
   */
  public static ChatMessagesDataModule_ProvidesChatRepositoryFactory create(
      Provider<ActionCableManager> actionCableManagerProvider,
      Provider<ChatMessagesApi> chatMessagesApiProvider) {
    return new ChatMessagesDataModule_ProvidesChatRepositoryFactory(actionCableManagerProvider, chatMessagesApiProvider);
  }

  public static ChatMessagesRepository providesChatRepository(ActionCableManager actionCableManager,
      ChatMessagesApi chatMessagesApi) {
    return Preconditions.checkNotNullFromProvides(ChatMessagesDataModule.INSTANCE.providesChatRepository(actionCableManager, chatMessagesApi));
  }
}
