/*
 * Builds GetLatestJoinLivestreamRequestUseCaseImpl for Dagger from a LivestreamRepository Provider
 * that is stored at construction. get() resolves that provider on every call and hands the
 * repository to newInstance, so each call yields a new use case object.
 */
package com.jalverel.helpontour.domain.livestream;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLatestJoinLivestreamRequestUseCaseImpl_Factory implements Factory<GetLatestJoinLivestreamRequestUseCaseImpl> {
  private final Provider<LivestreamRepository> livestreamRepositoryProvider;

  public GetLatestJoinLivestreamRequestUseCaseImpl_Factory(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    this.livestreamRepositoryProvider = livestreamRepositoryProvider;
  }

  @Override
  public GetLatestJoinLivestreamRequestUseCaseImpl get() {
    // The repository is looked up here, when a use case is requested, not when the factory is
    // created.
    return newInstance(livestreamRepositoryProvider.get());
  }

  public static GetLatestJoinLivestreamRequestUseCaseImpl_Factory create(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    return new GetLatestJoinLivestreamRequestUseCaseImpl_Factory(livestreamRepositoryProvider);
  }

  public static GetLatestJoinLivestreamRequestUseCaseImpl newInstance(
      LivestreamRepository livestreamRepository) {
    return new GetLatestJoinLivestreamRequestUseCaseImpl(livestreamRepository);
  }
}
