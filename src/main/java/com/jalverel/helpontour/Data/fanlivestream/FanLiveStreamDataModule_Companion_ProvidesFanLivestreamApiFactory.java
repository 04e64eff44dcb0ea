/*
 * Supplies the fan livestream API from the module's companion object and throws if that method
 * returns null. The factory is stateless, so create() always returns the same lazily built
 * instance.
 */
package com.jalverel.helpontour.data.fanlivestream;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FanLiveStreamDataModule_Companion_ProvidesFanLivestreamApiFactory implements Factory<FanLivestreamApi> {
  @Override
  public FanLivestreamApi get() {
    return providesFanLivestreamApi();
  }

  public static FanLiveStreamDataModule_Companion_ProvidesFanLivestreamApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FanLivestreamApi providesFanLivestreamApi() {
    return Preconditions.checkNotNullFromProvides(FanLiveStreamDataModule.Companion.providesFanLivestreamApi());
  }

  /**
   * The holder class defers building the instance until create() first touches it.
   */
  private static final class InstanceHolder {
    private static final FanLiveStreamDataModule_Companion_ProvidesFanLivestreamApiFactory INSTANCE = new FanLiveStreamDataModule_Companion_ProvidesFanLivestreamApiFactory();
  }
}
