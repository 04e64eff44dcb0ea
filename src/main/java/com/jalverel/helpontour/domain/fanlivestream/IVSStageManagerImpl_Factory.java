/*
 * Builds IVSStageManagerImpl from a FanLiveStreamRepository that is resolved lazily through a
 * stored provider. create makes the factory, and newInstance constructs the manager directly.
 */
package com.jalverel.helpontour.domain.fanlivestream;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IVSStageManagerImpl_Factory implements Factory<IVSStageManagerImpl> {
  private final Provider<FanLiveStreamRepository> fanLiveStreamRepositoryProvider;

  public IVSStageManagerImpl_Factory(
      Provider<FanLiveStreamRepository> fanLiveStreamRepositoryProvider) {
    this.fanLiveStreamRepositoryProvider = fanLiveStreamRepositoryProvider;
  }

  @Override
  public IVSStageManagerImpl get() {
    // Every get yields a separate manager; the factory itself keeps no instance.
    return newInstance(fanLiveStreamRepositoryProvider.get());
  }

  public static IVSStageManagerImpl_Factory create(
      Provider<FanLiveStreamRepository> fanLiveStreamRepositoryProvider) {
    return new IVSStageManagerImpl_Factory(fanLiveStreamRepositoryProvider);
  }

  public static IVSStageManagerImpl newInstance(FanLiveStreamRepository fanLiveStreamRepository) {
    return new IVSStageManagerImpl(fanLiveStreamRepository);
  }
}
