/*
 * Supplies a SubscribeToFanLivestreamChannelsUseCase whose only input is a ChatMessagesRepository,
 * not a livestream repository. The chat repository provider is captured at construction and
 * resolved inside get(). It is then passed to
 * SingletonModule.INSTANCE.providesSubscribeToFanLivestreamChannelUseCase through the static
 * helper, which null-checks the result. Nothing is cached, so each get() asks the module again.
 */
package com.jalverel.helpontour.core.di;

import com.jalverel.helpontour.domain.chatMessages.ChatMessagesRepository;
import com.jalverel.helpontour.domain.fanlivestream.SubscribeToFanLivestreamChannelsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvidesSubscribeToFanLivestreamChannelUseCaseFactory implements Factory<SubscribeToFanLivestreamChannelsUseCase> {
  private final Provider<ChatMessagesRepository> chatMessagesRepositoryProvider;

  public SingletonModule_ProvidesSubscribeToFanLivestreamChannelUseCaseFactory(
      Provider<ChatMessagesRepository> chatMessagesRepositoryProvider) {
    this.chatMessagesRepositoryProvider = chatMessagesRepositoryProvider;
  }

  @Override
  public SubscribeToFanLivestreamChannelsUseCase get() {
    // Resolving the chat repository here, and not in the constructor, keeps it from being created
    // until this use case is needed.
    return providesSubscribeToFanLivestreamChannelUseCase(chatMessagesRepositoryProvider.get());
  }

  public static SingletonModule_ProvidesSubscribeToFanLivestreamChannelUseCaseFactory create(
      Provider<ChatMessagesRepository> chatMessagesRepositoryProvider) {
    return new SingletonModule_ProvidesSubscribeToFanLivestreamChannelUseCaseFactory(chatMessagesRepositoryProvider);
  }

  public static SubscribeToFanLivestreamChannelsUseCase providesSubscribeToFanLivestreamChannelUseCase(
      ChatMessagesRepository chatMessagesRepository) {
    // A null from the module method is turned into a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesSubscribeToFanLivestreamChannelUseCase(chatMessagesRepository));
  }
}
