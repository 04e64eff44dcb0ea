/*
 * Builds SubscribeToFanLivestreamChannelsUseCaseImpl from a ChatMessagesRepository, the same
 * repository type the chat message use cases take. get resolves the repository through the stored
 * provider and passes it to newInstance. create and newInstance let callers build the factory or
 * the object directly.
 */
package com.jalverel.helpontour.domain.fanlivestream;

import com.jalverel.helpontour.domain.chatMessages.ChatMessagesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscribeToFanLivestreamChannelsUseCaseImpl_Factory implements Factory<SubscribeToFanLivestreamChannelsUseCaseImpl> {
  private final Provider<ChatMessagesRepository> chatMessagesRepositoryProvider;

  public SubscribeToFanLivestreamChannelsUseCaseImpl_Factory(
      Provider<ChatMessagesRepository> chatMessagesRepositoryProvider) {
    this.chatMessagesRepositoryProvider = chatMessagesRepositoryProvider;
  }

  @Override
  public SubscribeToFanLivestreamChannelsUseCaseImpl get() {
    // A new use case is constructed on every call; sharing of the repository depends on the
    // provider's scope.
    return newInstance(chatMessagesRepositoryProvider.get());
  }

  public static SubscribeToFanLivestreamChannelsUseCaseImpl_Factory create(
      Provider<ChatMessagesRepository> chatMessagesRepositoryProvider) {
    return new SubscribeToFanLivestreamChannelsUseCaseImpl_Factory(chatMessagesRepositoryProvider);
  }

  public static SubscribeToFanLivestreamChannelsUseCaseImpl newInstance(
      ChatMessagesRepository chatMessagesRepository) {
    return new SubscribeToFanLivestreamChannelsUseCaseImpl(chatMessagesRepository);
  }
}
