/*
 * Provides a CancelJoinLivestreamRequestUseCase that is built from a LivestreamRepository by
 * SingletonModule.INSTANCE. create() only wraps the repository provider, and the repository is
 * resolved when get() runs, not earlier. Both get() and code that already holds a repository go
 * through the static helper, which rejects a null result from the module.
 */
package com.jalverel.helpontour.core.di;

import com.jalverel.helpontour.domain.fanlivestream.CancelJoinLivestreamRequestUseCase;
import com.jalverel.helpontour.domain.livestream.LivestreamRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvidesCancelJoinLivestreamRequestUseCaseFactory implements Factory<CancelJoinLivestreamRequestUseCase> {
  private final Provider<LivestreamRepository> livestreamRepositoryProvider;

  public SingletonModule_ProvidesCancelJoinLivestreamRequestUseCaseFactory(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    this.livestreamRepositoryProvider = livestreamRepositoryProvider;
  }

  @Override
  public CancelJoinLivestreamRequestUseCase get() {
    // A fresh call into the module happens on every get(); nothing is cached at this level.
    return providesCancelJoinLivestreamRequestUseCase(livestreamRepositoryProvider.get());
  }

  public static SingletonModule_ProvidesCancelJoinLivestreamRequestUseCaseFactory create(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    return new SingletonModule_ProvidesCancelJoinLivestreamRequestUseCaseFactory(livestreamRepositoryProvider);
  }

  public static CancelJoinLivestreamRequestUseCase providesCancelJoinLivestreamRequestUseCase(
      LivestreamRepository livestreamRepository) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException at this
    // point rather than passing null on.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesCancelJoinLivestreamRequestUseCase(livestreamRepository));
  }
}
