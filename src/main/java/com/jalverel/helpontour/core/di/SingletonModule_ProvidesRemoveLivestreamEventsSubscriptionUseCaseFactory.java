/*
 * Provides a RemoveLivestreamEventsSubscriptionUseCase by resolving a LivestreamRepository and
 * passing it to SingletonModule.INSTANCE. The single repository provider is stored by create() or
 * the constructor and is read only when get() is called. get() and direct callers share the static
 * helper, which rejects a null module result. No use case is retained by this factory.
 */
package com.jalverel.helpontour.core.di;

import com.jalverel.helpontour.domain.livestream.LivestreamRepository;
import com.jalverel.helpontour.domain.livestream.RemoveLivestreamEventsSubscriptionUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvidesRemoveLivestreamEventsSubscriptionUseCaseFactory implements Factory<RemoveLivestreamEventsSubscriptionUseCase> {
  private final Provider<LivestreamRepository> livestreamRepositoryProvider;

  public SingletonModule_ProvidesRemoveLivestreamEventsSubscriptionUseCaseFactory(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    this.livestreamRepositoryProvider = livestreamRepositoryProvider;
  }

  @Override
  public RemoveLivestreamEventsSubscriptionUseCase get() {
    // The repository comes from the provider at call time, so every get() triggers a fresh module
    // call with the provider's current answer.
    return providesRemoveLivestreamEventsSubscriptionUseCase(livestreamRepositoryProvider.get());
  }

  public static SingletonModule_ProvidesRemoveLivestreamEventsSubscriptionUseCaseFactory create(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    return new SingletonModule_ProvidesRemoveLivestreamEventsSubscriptionUseCaseFactory(livestreamRepositoryProvider);
  }

  public static RemoveLivestreamEventsSubscriptionUseCase providesRemoveLivestreamEventsSubscriptionUseCase(
      LivestreamRepository livestreamRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module method yields null.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesRemoveLivestreamEventsSubscriptionUseCase(livestreamRepository));
  }
}
