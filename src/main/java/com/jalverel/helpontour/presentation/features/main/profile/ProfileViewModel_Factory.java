/*
 * Builds ProfileViewModel instances for Dagger from three providers: a GetProfileConfigUseCase, a
 * HandleApiServerBusyErrorUseCase and a PendingActionRepository. The constructor and create only
 * store the providers, and nothing is resolved until get() runs. Each get() call asks every
 * provider for a value and passes the three to newInstance, which calls the ProfileViewModel
 * constructor. Every call therefore yields a new view model.
 */
package com.jalverel.helpontour.presentation.features.main.profile;

import com.jalverel.helpontour.data.legacy.PendingActionRepository;
import com.jalverel.helpontour.domain.configuration.profile.GetProfileConfigUseCase;
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<GetProfileConfigUseCase> getProfileConfigUseCaseProvider;

  /**
   * Supplies the HandleApiServerBusyErrorUseCase that becomes the view model's second constructor
   * argument.
   */
  private final Provider<HandleApiServerBusyErrorUseCase> handleWaitingRoomUseCaseProvider;

  private final Provider<PendingActionRepository> pendingActionRepositoryProvider;

  public ProfileViewModel_Factory(
      Provider<GetProfileConfigUseCase> getProfileConfigUseCaseProvider,
      Provider<HandleApiServerBusyErrorUseCase> handleWaitingRoomUseCaseProvider,
      Provider<PendingActionRepository> pendingActionRepositoryProvider) {
    this.getProfileConfigUseCaseProvider = getProfileConfigUseCaseProvider;
    this.handleWaitingRoomUseCaseProvider = handleWaitingRoomUseCaseProvider;
    this.pendingActionRepositoryProvider = pendingActionRepositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    return newInstance(getProfileConfigUseCaseProvider.get(), handleWaitingRoomUseCaseProvider.get(), pendingActionRepositoryProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<GetProfileConfigUseCase> getProfileConfigUseCaseProvider,
      Provider<HandleApiServerBusyErrorUseCase> handleWaitingRoomUseCaseProvider,
      Provider<PendingActionRepository> pendingActionRepositoryProvider) {
    return new ProfileViewModel_Factory(getProfileConfigUseCaseProvider, handleWaitingRoomUseCaseProvider, pendingActionRepositoryProvider);
  }

  /**
   * Argument order matches the ProfileViewModel constructor. Callers that already hold the three
   * instances can use this to skip the providers.
   */
  public static ProfileViewModel newInstance(GetProfileConfigUseCase getProfileConfigUseCase,
      HandleApiServerBusyErrorUseCase handleWaitingRoomUseCase,
      PendingActionRepository pendingActionRepository) {
    return new ProfileViewModel(getProfileConfigUseCase, handleWaitingRoomUseCase, pendingActionRepository);
  }
}
