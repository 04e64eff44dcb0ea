/*
 * Supplies the view model key string through one shared factory. create returns a single instance
 * kept in a nested holder class, and get and provide both fetch the string from KeyModule and
 * reject a null result.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FanLiveStreamViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FanLiveStreamViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if KeyModule.provide returns null, so a null never enters
    // the string set.
    return Preconditions.checkNotNullFromProvides(FanLiveStreamViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialised on the first call to create, so the instance is built lazily
     * and only once, with JVM class initialisation keeping that step thread safe.
     */
    private static final FanLiveStreamViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FanLiveStreamViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
