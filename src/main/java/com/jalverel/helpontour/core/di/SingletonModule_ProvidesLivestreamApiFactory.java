/*
 * Supplies a LivestreamApi that needs no inputs, asking SingletonModule.INSTANCE for it on every
 * get(). create() returns one shared factory held in a nested class.
 */
package com.jalverel.helpontour.core.di;

import com.jalverel.helpontour.data.livestream.LivestreamApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingletonModule_ProvidesLivestreamApiFactory implements Factory<LivestreamApi> {
  @Override
  public LivestreamApi get() {
    return providesLivestreamApi();
  }

  public static SingletonModule_ProvidesLivestreamApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LivestreamApi providesLivestreamApi() {
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesLivestreamApi());
  }

  /**
   * The JVM initializes this holder once, on first access from create(), so the factory is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final SingletonModule_ProvidesLivestreamApiFactory INSTANCE = new SingletonModule_ProvidesLivestreamApiFactory();
  }
}
