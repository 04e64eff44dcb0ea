/*
 * Supplies an AskForPermissionsUseCase to Dagger by pulling a ResourcesProvider from the injected
 * provider on each get call and passing it to the module singleton's provider method. The static
 * helper does the same for callers without a factory object.
 */
package com.jalverel.helpontour.presentation.usecase;

import com.jalverel.helpontour.core.ResourcesProvider;
import com.jalverel.helpontour.presentation.usecase.permissions.AskForPermissionsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCasesActivityModule_ProvideAskForPermissionUseCaseFactory implements Factory<AskForPermissionsUseCase> {
  private final Provider<ResourcesProvider> resourcesProvider;

  public UseCasesActivityModule_ProvideAskForPermissionUseCaseFactory(
      Provider<ResourcesProvider> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public AskForPermissionsUseCase get() {
    // Nothing is cached here, so each call fetches the ResourcesProvider anew and asks the module
    // for a fresh result.
    return provideAskForPermissionUseCase(resourcesProvider.get());
  }

  public static UseCasesActivityModule_ProvideAskForPermissionUseCaseFactory create(
      Provider<ResourcesProvider> resourcesProvider) {
    return new UseCasesActivityModule_ProvideAskForPermissionUseCaseFactory(resourcesProvider);
  }

  public static AskForPermissionsUseCase provideAskForPermissionUseCase(
      ResourcesProvider resourcesProvider) {
    // checkNotNullFromProvides throws if the module method returns null, so a null never reaches
    // the object graph.
    return Preconditions.checkNotNullFromProvides(UseCasesActivityModule.INSTANCE.provideAskForPermissionUseCase(resourcesProvider));
  }
}
