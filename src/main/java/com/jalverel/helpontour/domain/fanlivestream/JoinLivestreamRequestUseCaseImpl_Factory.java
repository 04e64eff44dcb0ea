/*
 * Builds JoinLivestreamRequestUseCaseImpl from a LivestreamRepository. The repository provider is
 * stored at construction and resolved only when get runs. create wraps a provider in a new
 * factory, and newInstance builds the use case from a repository the caller already holds.
 */
package com.jalverel.helpontour.domain.fanlivestream;

import com.jalverel.helpontour.domain.livestream.LivestreamRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JoinLivestreamRequestUseCaseImpl_Factory implements Factory<JoinLivestreamRequestUseCaseImpl> {
  private final Provider<LivestreamRepository> livestreamRepositoryProvider;

  public JoinLivestreamRequestUseCaseImpl_Factory(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    this.livestreamRepositoryProvider = livestreamRepositoryProvider;
  }

  @Override
  public JoinLivestreamRequestUseCaseImpl get() {
    // A fresh use case is created per call, so any state it holds is not shared between gets.
    return newInstance(livestreamRepositoryProvider.get());
  }

  public static JoinLivestreamRequestUseCaseImpl_Factory create(
      Provider<LivestreamRepository> livestreamRepositoryProvider) {
    return new JoinLivestreamRequestUseCaseImpl_Factory(livestreamRepositoryProvider);
  }

  public static JoinLivestreamRequestUseCaseImpl newInstance(
      LivestreamRepository livestreamRepository) {
    return new JoinLivestreamRequestUseCaseImpl(livestreamRepository);
  }
}
