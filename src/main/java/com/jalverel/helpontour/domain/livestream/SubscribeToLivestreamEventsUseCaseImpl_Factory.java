/*
 * Creates SubscribeToLivestreamEventsUseCaseImpl for Dagger by resolving a LivestreamRepository
 * Provider in get() and passing it to newInstance. create and the constructor only store the
 * provider, so building the factory does not need the repository yet.
 */
package com.jalverel.helpontour.domain.livestream;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscribeToLivestreamEventsUseCaseImpl_Factory implements Factory<SubscribeToLivestreamEventsUseCaseImpl> {
  private final Provider<LivestreamRepository> livestreamRepositoryProvider;

  public SubscribeToLivestreamEventsUseCaseImpl_Factory(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    this.livestreamRepositoryProvider = livestreamRepositoryProvider;
  }

  @Override
  public SubscribeToLivestreamEventsUseCaseImpl get() {
    return newInstance(livestreamRepositoryProvider.get());
  }

  public static SubscribeToLivestreamEventsUseCaseImpl_Factory create(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    return new SubscribeToLivestreamEventsUseCaseImpl_Factory(livestreamRepositoryProvider);
  }

  /**
   * Calls the use case constructor directly; each call returns a distinct object.
   */
  public static SubscribeToLivestreamEventsUseCaseImpl newInstance(
      LivestreamRepository livestreamRepository) {
    return new SubscribeToLivestreamEventsUseCaseImpl(livestreamRepository);
  }
}
