/*
 * Builds ArePermissionsGrantedUseCaseImpl instances for Dagger, taking a Context from the injected
 * provider at each get call and passing it to the constructor through newInstance.
 */
package com.jalverel.helpontour.presentation.usecase.permissions;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArePermissionsGrantedUseCaseImpl_Factory implements Factory<ArePermissionsGrantedUseCaseImpl> {
  private final Provider<Context> contextProvider;

  public ArePermissionsGrantedUseCaseImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ArePermissionsGrantedUseCaseImpl get() {
    // Nothing is cached, so every call constructs a new use case with whatever Context the
    // provider returns.
    return newInstance(contextProvider.get());
  }

  public static ArePermissionsGrantedUseCaseImpl_Factory create(
      Provider<Context> contextProvider) {
    return new ArePermissionsGrantedUseCaseImpl_Factory(contextProvider);
  }

  public static ArePermissionsGrantedUseCaseImpl newInstance(Context context) {
    return new ArePermissionsGrantedUseCaseImpl(context);
  }
}
