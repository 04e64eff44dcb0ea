/*
 * Produces a GetLatestJoinLivestreamRequestUseCase by resolving a LivestreamRepository and passing
 * it to SingletonModule.INSTANCE. The single stored provider is read only inside get(), so
 * creating the factory has no effect on the repository's lifecycle. get() and direct callers share
 * the static helper, which turns a null module result into an exception.
 */
package com.jalverel.helpontour.core.di;

import com.jalverel.helpontour.domain.livestream.GetLatestJoinLivestreamRequestUseCase;
import com.jalverel.helpontour.domain.livestream.LivestreamRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvidesGetLatestJoinLivestreamRequestUseCaseFactory implements Factory<GetLatestJoinLivestreamRequestUseCase> {
  private final Provider<LivestreamRepository> livestreamRepositoryProvider;

  public SingletonModule_ProvidesGetLatestJoinLivestreamRequestUseCaseFactory(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    this.livestreamRepositoryProvider = livestreamRepositoryProvider;
  }

  @Override
  public GetLatestJoinLivestreamRequestUseCase get() {
    // The repository is taken from the provider at call time, so each get() uses whatever that
    // provider returns at that moment.
    return providesGetLatestJoinLivestreamRequestUseCase(livestreamRepositoryProvider.get());
  }

  public static SingletonModule_ProvidesGetLatestJoinLivestreamRequestUseCaseFactory create(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    return new SingletonModule_ProvidesGetLatestJoinLivestreamRequestUseCaseFactory(livestreamRepositoryProvider);
  }

  public static GetLatestJoinLivestreamRequestUseCase providesGetLatestJoinLivestreamRequestUseCase(
      LivestreamRepository livestreamRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module hands back null,
    // stopping a null use case from being injected.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesGetLatestJoinLivestreamRequestUseCase(livestreamRepository));
  }
}
