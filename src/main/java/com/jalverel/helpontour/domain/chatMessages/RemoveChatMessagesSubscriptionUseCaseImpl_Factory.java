/*
 * Builds RemoveChatMessagesSubscriptionUseCaseImpl by constructor injection: get fetches a
 * ChatMessagesRepository from the stored provider and passes it to newInstance. The static create
 * and newInstance let callers build the factory or the object without an existing factory.
 */
package com.jalverel.helpontour.domain.chatMessages;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoveChatMessagesSubscriptionUseCaseImpl_Factory implements Factory<RemoveChatMessagesSubscriptionUseCaseImpl> {
  private final Provider<ChatMessagesRepository> chatMessagesRepositoryProvider;

  public RemoveChatMessagesSubscriptionUseCaseImpl_Factory(
      Provider<ChatMessagesRepository> chatMessagesRepositoryProvider) {
    this.chatMessagesRepositoryProvider = chatMessagesRepositoryProvider;
  }

  @Override
  public RemoveChatMessagesSubscriptionUseCaseImpl get() {
    // A new instance is constructed on every call and nothing is cached here.
    return newInstance(chatMessagesRepositoryProvider.get());
  }

  public static RemoveChatMessagesSubscriptionUseCaseImpl_Factory create(
      Provider<ChatMessagesRepository> chatMessagesRepositoryProvider) {
    return new RemoveChatMessagesSubscriptionUseCaseImpl_Factory(chatMessagesRepositoryProvider);
  }

  public static RemoveChatMessagesSubscriptionUseCaseImpl newInstance(
      ChatMessagesRepository chatMessagesRepository) {
    return new RemoveChatMessagesSubscriptionUseCaseImpl(chatMessagesRepository);
  }
}
