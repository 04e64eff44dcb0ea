/*
 * Builds LivestreamRepositoryImpl from an ActionCable manager, the local preferences data source
 * and the livestream API. The three providers are stored at construction and read only when get()
 * runs; newInstance then passes the values to the constructor in that same order. No instance is
 * cached, so two get() calls give two repositories. The dependencies inside them are shared only
 * if their providers return the same objects.
 */
package com.jalverel.helpontour.data.livestream;

import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource;
import com.jalverel.helpontour.domain.websocket.ActionCableManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LivestreamRepositoryImpl_Factory implements Factory<LivestreamRepositoryImpl> {
  private final Provider<ActionCableManager> actionCableManagerProvider;

  private final Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider;

  private final Provider<LivestreamApi> liveStreamApiProvider;

  public LivestreamRepositoryImpl_Factory(
      Provider<ActionCableManager> actionCableManagerProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<LivestreamApi> liveStreamApiProvider) {
    this.actionCableManagerProvider = actionCableManagerProvider;
    this.localPreferencesDataSourceProvider = localPreferencesDataSourceProvider;
    this.liveStreamApiProvider = liveStreamApiProvider;
  }

  @Override
  public LivestreamRepositoryImpl get() {
    // A failure in any provider stops construction and propagates from get(), and the providers
    // after it are then not called.
    return newInstance(actionCableManagerProvider.get(), localPreferencesDataSourceProvider.get(), liveStreamApiProvider.get());
  }

  public static LivestreamRepositoryImpl_Factory create(
      Provider<ActionCableManager> actionCableManagerProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<LivestreamApi> liveStreamApiProvider) {
    return new LivestreamRepositoryImpl_Factory(actionCableManagerProvider, localPreferencesDataSourceProvider, liveStreamApiProvider);
  }

  public static LivestreamRepositoryImpl newInstance(ActionCableManager actionCableManager,
      LocalPreferencesDataSource localPreferencesDataSource, LivestreamApi liveStreamApi) {
    return new LivestreamRepositoryImpl(actionCableManager, localPreferencesDataSource, liveStreamApi);
  }
}
