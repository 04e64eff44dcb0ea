/*
 * Supplies an ActionCableManagerLegacy by calling WebSocketModule.providesActionCableManager with
 * an UpdateCurrentUserService and a LocalPreferencesDataSource, each taken from its own Provider.
 * get() resolves both providers on every call and passes them to the static method, which rejects
 * a null result from the module. Any reuse of one manager must come from the binding's scope,
 * because this factory keeps nothing.
 */
package com.jalverel.helpontour.domain.websocket;

import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource;
import com.jalverel.helpontour.data.legacy.api.services.UpdateCurrentUserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebSocketModule_ProvidesActionCableManagerFactory implements Factory<ActionCableManagerLegacy> {
  private final Provider<UpdateCurrentUserService> updateCurrentUserServiceProvider;

  private final Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider;

  public WebSocketModule_ProvidesActionCableManagerFactory(
      Provider<UpdateCurrentUserService> updateCurrentUserServiceProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider) {
    this.updateCurrentUserServiceProvider = updateCurrentUserServiceProvider;
    this.localPreferencesDataSourceProvider = localPreferencesDataSourceProvider;
  }

  @Override
  public ActionCableManagerLegacy get() {
    // The argument order must match the module method: update service first, preferences data
    // source second.
    return providesActionCableManager(updateCurrentUserServiceProvider.get(), localPreferencesDataSourceProvider.get());
  }

  public static WebSocketModule_ProvidesActionCableManagerFactory create(
      Provider<UpdateCurrentUserService> updateCurrentUserServiceProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider) {
    return new WebSocketModule_ProvidesActionCableManagerFactory(updateCurrentUserServiceProvider, localPreferencesDataSourceProvider);
  }

  public static ActionCableManagerLegacy providesActionCableManager(
      UpdateCurrentUserService updateCurrentUserService,
      LocalPreferencesDataSource localPreferencesDataSource) {
    // A null from the module raises NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(WebSocketModule.INSTANCE.providesActionCableManager(updateCurrentUserService, localPreferencesDataSource));
  }
}
