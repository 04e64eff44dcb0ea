/*
 * Supplies GetLivestreamParticipantInfoUseCaseImpl instances to Dagger from a stored
 * LivestreamRepository Provider. create wraps a provider in a factory, and get resolves it and
 * delegates to newInstance, the one place the constructor is called.
 */
package com.jalverel.helpontour.domain.livestream;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLivestreamParticipantInfoUseCaseImpl_Factory implements Factory<GetLivestreamParticipantInfoUseCaseImpl> {
  private final Provider<LivestreamRepository> livestreamRepositoryProvider;

  public GetLivestreamParticipantInfoUseCaseImpl_Factory(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    this.livestreamRepositoryProvider = livestreamRepositoryProvider;
  }

  @Override
  public GetLivestreamParticipantInfoUseCaseImpl get() {
    return newInstance(livestreamRepositoryProvider.get());
  }

  public static GetLivestreamParticipantInfoUseCaseImpl_Factory create(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    return new GetLivestreamParticipantInfoUseCaseImpl_Factory(livestreamRepositoryProvider);
  }

  /**
   * Callers that already hold a resolved repository can use this directly and skip the Provider;
   * it returns a new object on each call.
   */
  public static GetLivestreamParticipantInfoUseCaseImpl newInstance(
      LivestreamRepository livestreamRepository) {
    return new GetLivestreamParticipantInfoUseCaseImpl(livestreamRepository);
  }
}
