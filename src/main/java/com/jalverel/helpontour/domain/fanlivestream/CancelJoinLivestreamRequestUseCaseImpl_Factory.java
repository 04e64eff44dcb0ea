/*
 * Builds CancelJoinLivestreamRequestUseCaseImpl from a LivestreamRepository. The repository
 * provider is stored at construction and resolved only when get runs. create wraps a provider in a
 * new factory, and newInstance builds the use case from a repository already in hand.
 */
package com.jalverel.helpontour.domain.fanlivestream;

import com.jalverel.helpontour.domain.livestream.LivestreamRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelJoinLivestreamRequestUseCaseImpl_Factory implements Factory<CancelJoinLivestreamRequestUseCaseImpl> {
  private final Provider<LivestreamRepository> livestreamRepositoryProvider;

  public CancelJoinLivestreamRequestUseCaseImpl_Factory(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    this.livestreamRepositoryProvider = livestreamRepositoryProvider;
  }

  @Override
  public CancelJoinLivestreamRequestUseCaseImpl get() {
    // Each call resolves the repository again and returns a new use case; none is reused.
    return newInstance(livestreamRepositoryProvider.get());
  }

  public static CancelJoinLivestreamRequestUseCaseImpl_Factory create(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    return new CancelJoinLivestreamRequestUseCaseImpl_Factory(livestreamRepositoryProvider);
  }

  public static CancelJoinLivestreamRequestUseCaseImpl newInstance(
      LivestreamRepository livestreamRepository) {
    return new CancelJoinLivestreamRequestUseCaseImpl(livestreamRepository);
  }
}
