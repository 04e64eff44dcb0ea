/*
 * Builds GetProfileConfigUseCaseImpl from four dependencies: the configuration repository, the
 * signed-in check use case, the user repository and the feature flags provider. Each is held as a
 * Provider and resolved only when get runs, so the factory can exist before its dependencies are
 * created. get resolves all four and hands them to newInstance, which calls the constructor
 * directly. create and the public constructor take the same four providers in the same order.
 */
package com.jalverel.helpontour.domain.configuration.profile;

import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider;
import com.jalverel.helpontour.domain.configuration.ConfigurationRepository;
import com.jalverel.helpontour.domain.sign.IsUserSignedInUseCase;
import com.jalverel.helpontour.domain.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetProfileConfigUseCaseImpl_Factory implements Factory<GetProfileConfigUseCaseImpl> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<IsUserSignedInUseCase> isUserSignedInUseCaseProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FeatureFlagsProvider> featureFlagsProvider;

  public GetProfileConfigUseCaseImpl_Factory(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<IsUserSignedInUseCase> isUserSignedInUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureFlagsProvider> featureFlagsProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.isUserSignedInUseCaseProvider = isUserSignedInUseCaseProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.featureFlagsProvider = featureFlagsProvider;
  }

  @Override
  public GetProfileConfigUseCaseImpl get() {
    // All four providers are queried, in argument order, on every call, and each call builds a new
    // use case. A provider that throws stops construction before the constructor runs.
    return newInstance(configurationRepositoryProvider.get(), isUserSignedInUseCaseProvider.get(), userRepositoryProvider.get(), featureFlagsProvider.get());
  }

  public static GetProfileConfigUseCaseImpl_Factory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<IsUserSignedInUseCase> isUserSignedInUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureFlagsProvider> featureFlagsProvider) {
    return new GetProfileConfigUseCaseImpl_Factory(configurationRepositoryProvider, isUserSignedInUseCaseProvider, userRepositoryProvider, featureFlagsProvider);
  }

  public static GetProfileConfigUseCaseImpl newInstance(
      ConfigurationRepository configurationRepository,
      IsUserSignedInUseCase isUserSignedInUseCase, UserRepository userRepository,
      FeatureFlagsProvider featureFlagsProvider) {
    // The argument order here must match GetProfileConfigUseCaseImpl's constructor; any change to
    // that constructor needs the same change in newInstance, create, the constructor and get.
    return new GetProfileConfigUseCaseImpl(configurationRepository, isUserSignedInUseCase, userRepository, featureFlagsProvider);
  }
}
