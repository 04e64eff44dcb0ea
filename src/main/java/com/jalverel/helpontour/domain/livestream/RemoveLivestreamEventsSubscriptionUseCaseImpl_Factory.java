/*
 * Produces RemoveLivestreamEventsSubscriptionUseCaseImpl objects for the Dagger graph. The factory
 * stores only a LivestreamRepository Provider; get() asks it for a repository each time and passes
 * it through newInstance, so nothing is cached at this level.
 */
package com.jalverel.helpontour.domain.livestream;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoveLivestreamEventsSubscriptionUseCaseImpl_Factory implements Factory<RemoveLivestreamEventsSubscriptionUseCaseImpl> {
  private final Provider<LivestreamRepository> livestreamRepositoryProvider;

  public RemoveLivestreamEventsSubscriptionUseCaseImpl_Factory(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    this.livestreamRepositoryProvider = livestreamRepositoryProvider;
  }

  @Override
  public RemoveLivestreamEventsSubscriptionUseCaseImpl get() {
    return newInstance(livestreamRepositoryProvider.get());
  }

  /**
   * Works like the constructor and takes the provider unresolved, so the graph can be wired before
   * any repository exists.
   */
  public static RemoveLivestreamEventsSubscriptionUseCaseImpl_Factory create(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    return new RemoveLivestreamEventsSubscriptionUseCaseImpl_Factory(livestreamRepositoryProvider);
  }

  public static RemoveLivestreamEventsSubscriptionUseCaseImpl newInstance(
      LivestreamRepository livestreamRepository) {
    return new RemoveLivestreamEventsSubscriptionUseCaseImpl(livestreamRepository);
  }
}
