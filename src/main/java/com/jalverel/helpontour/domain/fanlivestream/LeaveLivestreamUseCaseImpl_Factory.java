/*
 * Builds LeaveLivestreamUseCaseImpl from a FanLiveStreamRepository resolved through a stored
 * provider. create makes the factory, and newInstance constructs the use case directly from a
 * repository.
 */
package com.jalverel.helpontour.domain.fanlivestream;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LeaveLivestreamUseCaseImpl_Factory implements Factory<LeaveLivestreamUseCaseImpl> {
  private final Provider<FanLiveStreamRepository> fanLiveStreamRepositoryProvider;

  public LeaveLivestreamUseCaseImpl_Factory(
      Provider<FanLiveStreamRepository> fanLiveStreamRepositoryProvider) {
    this.fanLiveStreamRepositoryProvider = fanLiveStreamRepositoryProvider;
  }

  @Override
  public LeaveLivestreamUseCaseImpl get() {
    // The repository is fetched on each call rather than at construction, so the factory can be
    // built before the repository exists.
    return newInstance(fanLiveStreamRepositoryProvider.get());
  }

  public static LeaveLivestreamUseCaseImpl_Factory create(
      Provider<FanLiveStreamRepository> fanLiveStreamRepositoryProvider) {
    return new LeaveLivestreamUseCaseImpl_Factory(fanLiveStreamRepositoryProvider);
  }

  public static LeaveLivestreamUseCaseImpl newInstance(
      FanLiveStreamRepository fanLiveStreamRepository) {
    return new LeaveLivestreamUseCaseImpl(fanLiveStreamRepository);
  }
}
