/*
 * Supplies GetFanLiveStreamConfigurationUseCaseImpl, which takes no dependencies, so create
 * returns one shared factory whose get builds a new instance each time.
 */
package com.jalverel.helpontour.domain.configuration.fanlivestream;

import dagger.internal.Factory;

public final class GetFanLiveStreamConfigurationUseCaseImpl_Factory implements Factory<GetFanLiveStreamConfigurationUseCaseImpl> {
  @Override
  public GetFanLiveStreamConfigurationUseCaseImpl get() {
    return newInstance();
  }

  public static GetFanLiveStreamConfigurationUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetFanLiveStreamConfigurationUseCaseImpl newInstance() {
    return new GetFanLiveStreamConfigurationUseCaseImpl();
  }

  /**
   * The nested holder delays creating the shared factory until create first touches it. JVM class
   * initialization makes that creation lazy and thread-safe.
   */
  private static final class InstanceHolder {
    private static final GetFanLiveStreamConfigurationUseCaseImpl_Factory INSTANCE = new GetFanLiveStreamConfigurationUseCaseImpl_Factory();
  }
}
