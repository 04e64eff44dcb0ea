/*
 * Supplies an ArePermissionsGrantedUseCase by taking a Context from the held provider and handing
 * it to SingletonModule.INSTANCE.arePermissionsGrantedUseCase. get() only forwards to the static
 * helper, which other wiring can call directly when it already has a Context. The factory stores
 * no result, so every get() reaches the module method again.
 */
package com.jalverel.helpontour.core.di;

import android.content.Context;

import com.jalverel.helpontour.presentation.usecase.permissions.ArePermissionsGrantedUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ArePermissionsGrantedUseCaseFactory implements Factory<ArePermissionsGrantedUseCase> {
  private final Provider<Context> contextProvider;

  public SingletonModule_ArePermissionsGrantedUseCaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ArePermissionsGrantedUseCase get() {
    return arePermissionsGrantedUseCase(contextProvider.get());
  }

  public static SingletonModule_ArePermissionsGrantedUseCaseFactory create(
      Provider<Context> contextProvider) {
    return new SingletonModule_ArePermissionsGrantedUseCaseFactory(contextProvider);
  }

  /**
   * Dagger's checkNotNullFromProvides throws a NullPointerException if the module returns null, so
   * a null use case never reaches an injection site.
   */
  public static ArePermissionsGrantedUseCase arePermissionsGrantedUseCase(Context context) {
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.arePermissionsGrantedUseCase(context));
  }
}
