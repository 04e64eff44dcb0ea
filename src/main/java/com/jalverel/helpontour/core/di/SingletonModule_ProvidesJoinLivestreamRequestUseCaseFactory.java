/*
 * Supplies a JoinLivestreamRequestUseCase built by SingletonModule.INSTANCE from a
 * LivestreamRepository. The stored repository provider is read only inside get(), and its result
 * goes to the static helper. That helper is also callable directly and throws if the module
 * returns null. Nothing is cached between get() calls.
 */
package com.jalverel.helpontour.core.di;

import com.jalverel.helpontour.domain.fanlivestream.JoinLivestreamRequestUseCase;
import com.jalverel.helpontour.domain.livestream.LivestreamRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvidesJoinLivestreamRequestUseCaseFactory implements Factory<JoinLivestreamRequestUseCase> {
  private final Provider<LivestreamRepository> livestreamRepositoryProvider;

  public SingletonModule_ProvidesJoinLivestreamRequestUseCaseFactory(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    this.livestreamRepositoryProvider = livestreamRepositoryProvider;
  }

  @Override
  public JoinLivestreamRequestUseCase get() {
    return providesJoinLivestreamRequestUseCase(livestreamRepositoryProvider.get());
  }

  public static SingletonModule_ProvidesJoinLivestreamRequestUseCaseFactory create(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    return new SingletonModule_ProvidesJoinLivestreamRequestUseCaseFactory(livestreamRepositoryProvider);
  }

  /**
   * Dagger's checkNotNullFromProvides raises a NullPointerException when the module method returns
   * null.
   */
  public static JoinLivestreamRequestUseCase providesJoinLivestreamRequestUseCase(
      LivestreamRepository livestreamRepository) {
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesJoinLivestreamRequestUseCase(livestreamRepository));
  }
}
