/*
 * Supplies SendChatMessageUseCase instances by taking a ChatMessagesRepository from its provider
 * and passing it to the module's provide method. Each get asks the provider again, so whether the
 * repository is shared depends on how that provider is scoped.
 */
package com.jalverel.helpontour.domain.chatMessages;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatMessagesDomainModule_ProvideSendChatMessageUseCaseFactory implements Factory<SendChatMessageUseCase> {
  private final Provider<ChatMessagesRepository> chatMessagesRepositoryProvider;

  public ChatMessagesDomainModule_ProvideSendChatMessageUseCaseFactory(
      Provider<ChatMessagesRepository> chatMessagesRepositoryProvider) {
    this.chatMessagesRepositoryProvider = chatMessagesRepositoryProvider;
  }

  @Override
  public SendChatMessageUseCase get() {
    return provideSendChatMessageUseCase(chatMessagesRepositoryProvider.get());
  }

  public static ChatMessagesDomainModule_ProvideSendChatMessageUseCaseFactory create(
      Provider<ChatMessagesRepository> chatMessagesRepositoryProvider) {
    return new ChatMessagesDomainModule_ProvideSendChatMessageUseCaseFactory(chatMessagesRepositoryProvider);
  }

  public static SendChatMessageUseCase provideSendChatMessageUseCase(
      ChatMessagesRepository chatMessagesRepository) {
    // checkNotNullFromProvides throws if the module method returns null, so this method and get
    // never return null.
    return Preconditions.checkNotNullFromProvides(ChatMessagesDomainModule.INSTANCE.provideSendChatMessageUseCase(chatMessagesRepository));
  }
}
