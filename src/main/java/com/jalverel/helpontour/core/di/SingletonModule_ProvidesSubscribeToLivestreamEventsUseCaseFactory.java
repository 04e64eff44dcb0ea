/*
 * Produces a SubscribeToLivestreamEventsUseCase from a LivestreamRepository by delegating to
 * SingletonModule.INSTANCE. The repository provider is stored by create() or the constructor and
 * is queried only inside get(). Its value flows through the static helper, which null-checks the
 * module's result. No instance is kept between calls.
 */
package com.jalverel.helpontour.core.di;

import com.jalverel.helpontour.domain.livestream.LivestreamRepository;
import com.jalverel.helpontour.domain.livestream.SubscribeToLivestreamEventsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvidesSubscribeToLivestreamEventsUseCaseFactory implements Factory<SubscribeToLivestreamEventsUseCase> {
  private final Provider<LivestreamRepository> livestreamRepositoryProvider;

  public SingletonModule_ProvidesSubscribeToLivestreamEventsUseCaseFactory(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    this.livestreamRepositoryProvider = livestreamRepositoryProvider;
  }

  @Override
  public SubscribeToLivestreamEventsUseCase get() {
    // Each get() resolves the repository and calls the module again; reuse of one instance depends
    // on the scoping around this factory.
    return providesSubscribeToLivestreamEventsUseCase(livestreamRepositoryProvider.get());
  }

  public static SingletonModule_ProvidesSubscribeToLivestreamEventsUseCaseFactory create(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    return new SingletonModule_ProvidesSubscribeToLivestreamEventsUseCaseFactory(livestreamRepositoryProvider);
  }

  public static SubscribeToLivestreamEventsUseCase providesSubscribeToLivestreamEventsUseCase(
      LivestreamRepository livestreamRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so no
    // null use case is injected.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesSubscribeToLivestreamEventsUseCase(livestreamRepository));
  }
}
