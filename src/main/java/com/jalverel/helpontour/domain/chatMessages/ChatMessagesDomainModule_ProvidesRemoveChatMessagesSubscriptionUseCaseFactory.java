/*
 * Supplies RemoveChatMessagesSubscriptionUseCase instances by taking a ChatMessagesRepository from
 * its provider and handing it to the module's provides method. create gives a factory that
 * resolves the repository lazily on each get. The static method lets callers pass a repository
 * they already hold.
 */
package com.jalverel.helpontour.domain.chatMessages;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatMessagesDomainModule_ProvidesRemoveChatMessagesSubscriptionUseCaseFactory implements Factory<RemoveChatMessagesSubscriptionUseCase> {
  private final Provider<ChatMessagesRepository> chatMessagesRepositoryProvider;

  public ChatMessagesDomainModule_ProvidesRemoveChatMessagesSubscriptionUseCaseFactory(
      Provider<ChatMessagesRepository> chatMessagesRepositoryProvider) {
    this.chatMessagesRepositoryProvider = chatMessagesRepositoryProvider;
  }

  @Override
  public RemoveChatMessagesSubscriptionUseCase get() {
    return providesRemoveChatMessagesSubscriptionUseCase(chatMessagesRepositoryProvider.get());
  }

  public static ChatMessagesDomainModule_ProvidesRemoveChatMessagesSubscriptionUseCaseFactory create(
      Provider<ChatMessagesRepository> chatMessagesRepositoryProvider) {
    return new ChatMessagesDomainModule_ProvidesRemoveChatMessagesSubscriptionUseCaseFactory(chatMessagesRepositoryProvider);
  }

  public static RemoveChatMessagesSubscriptionUseCase providesRemoveChatMessagesSubscriptionUseCase(
      ChatMessagesRepository chatMessagesRepository) {
    // checkNotNullFromProvides throws if the module method returns null, so a null use case never
    // reaches callers.
    return Preconditions.checkNotNullFromProvides(ChatMessagesDomainModule.INSTANCE.providesRemoveChatMessagesSubscriptionUseCase(chatMessagesRepository));
  }
}
