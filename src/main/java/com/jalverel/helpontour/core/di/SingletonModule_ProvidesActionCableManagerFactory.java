/*
 * Builds an ActionCableManager from three dependencies: a UserRepository, a
 * LocalPreferencesDataSource and a DispatcherProvider. The providers are stored at construction
 * and are not queried until get() runs. get() then resolves them and passes them in that fixed
 * order to the static helper, which calls SingletonModule.INSTANCE.providesActionCableManager and
 * null-checks the result. No manager is kept here, so whether callers share one instance depends
 * on the scoping applied around this factory.
 */
package com.jalverel.helpontour.core.di;

import com.jalverel.helpontour.core.coroutines.DispatcherProvider;
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource;
import com.jalverel.helpontour.domain.user.UserRepository;
import com.jalverel.helpontour.domain.websocket.ActionCableManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvidesActionCableManagerFactory implements Factory<ActionCableManager> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  /**
   * Only stores the providers; resolving them here would build the dependencies before anything
   * asks for a manager.
   */
  public SingletonModule_ProvidesActionCableManagerFactory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.localPreferencesDataSourceProvider = localPreferencesDataSourceProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ActionCableManager get() {
    // Java evaluates these arguments left to right, so the user repository provider is queried
    // first, then the preferences source, then the dispatcher.
    return providesActionCableManager(userRepositoryProvider.get(), localPreferencesDataSourceProvider.get(), dispatcherProvider.get());
  }

  public static SingletonModule_ProvidesActionCableManagerFactory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new SingletonModule_ProvidesActionCableManagerFactory(userRepositoryProvider, localPreferencesDataSourceProvider, dispatcherProvider);
  }

  public static ActionCableManager providesActionCableManager(UserRepository userRepository,
      LocalPreferencesDataSource localPreferencesDataSource, DispatcherProvider dispatcherProvider) {
    // A null from the module method surfaces here as a NullPointerException instead of a null
    // manager being injected.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesActionCableManager(userRepository, localPreferencesDataSource, dispatcherProvider));
  }
}
