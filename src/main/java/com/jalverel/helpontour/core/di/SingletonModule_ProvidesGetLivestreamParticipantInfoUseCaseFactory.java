/*
 * Supplies a GetLivestreamParticipantInfoUseCase that the module builds from a
 * LivestreamRepository. The repository provider is captured by create() or the constructor and
 * queried only inside get(). That value is passed to the static helper, which delegates to
 * SingletonModule.INSTANCE and null-checks what comes back. No use case is held here between
 * calls.
 */
package com.jalverel.helpontour.core.di;

import com.jalverel.helpontour.domain.livestream.GetLivestreamParticipantInfoUseCase;
import com.jalverel.helpontour.domain.livestream.LivestreamRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvidesGetLivestreamParticipantInfoUseCaseFactory implements Factory<GetLivestreamParticipantInfoUseCase> {
  private final Provider<LivestreamRepository> livestreamRepositoryProvider;

  public SingletonModule_ProvidesGetLivestreamParticipantInfoUseCaseFactory(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    this.livestreamRepositoryProvider = livestreamRepositoryProvider;
  }

  @Override
  public GetLivestreamParticipantInfoUseCase get() {
    // Resolves the repository lazily, so a provider that creates objects only does so once this
    // use case is actually requested.
    return providesGetLivestreamParticipantInfoUseCase(livestreamRepositoryProvider.get());
  }

  public static SingletonModule_ProvidesGetLivestreamParticipantInfoUseCaseFactory create(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    return new SingletonModule_ProvidesGetLivestreamParticipantInfoUseCaseFactory(livestreamRepositoryProvider);
  }

  public static GetLivestreamParticipantInfoUseCase providesGetLivestreamParticipantInfoUseCase(
      LivestreamRepository livestreamRepository) {
    // A null from the module becomes a NullPointerException here instead of a null dependency.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesGetLivestreamParticipantInfoUseCase(livestreamRepository));
  }
}
