/*
 * Builds InitializeCameraUseCaseImpl from an Android Context taken from its provider each time get
 * runs.
 */
package com.jalverel.helpontour.domain.fanlivestream;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InitializeCameraUseCaseImpl_Factory implements Factory<InitializeCameraUseCaseImpl> {
  private final Provider<Context> contextProvider;

  public InitializeCameraUseCaseImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InitializeCameraUseCaseImpl get() {
    // This factory does not pick the kind of Context; it uses whatever Context binding the graph
    // supplies.
    return newInstance(contextProvider.get());
  }

  public static InitializeCameraUseCaseImpl_Factory create(Provider<Context> contextProvider) {
    return new InitializeCameraUseCaseImpl_Factory(contextProvider);
  }

  public static InitializeCameraUseCaseImpl newInstance(Context context) {
    return new InitializeCameraUseCaseImpl(context);
  }
}
