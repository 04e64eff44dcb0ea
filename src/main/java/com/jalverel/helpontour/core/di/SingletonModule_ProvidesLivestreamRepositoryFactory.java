/*
 * Builds a LivestreamRepository from an ActionCableManager, a LocalPreferencesDataSource and a
 * LivestreamApi. The three providers are captured at construction, and get() resolves them in that
 * order. get() then forwards them to SingletonModule.INSTANCE.providesLivestreamRepository through
 * the static helper, which null-checks the result. Because the manager and the API come from their
 * own providers, this factory depends on how those bindings are wired, and it keeps no repository
 * between calls.
 */
package com.jalverel.helpontour.core.di;

import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource;
import com.jalverel.helpontour.data.livestream.LivestreamApi;
import com.jalverel.helpontour.domain.livestream.LivestreamRepository;
import com.jalverel.helpontour.domain.websocket.ActionCableManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvidesLivestreamRepositoryFactory implements Factory<LivestreamRepository> {
  private final Provider<ActionCableManager> actionCableManagerProvider;

  private final Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider;

  private final Provider<LivestreamApi> livestreamApiProvider;

  /**
   * Storing providers instead of values defers creating the manager, preferences source and API
   * until a repository is requested.
   */
  public SingletonModule_ProvidesLivestreamRepositoryFactory(
      Provider<ActionCableManager> actionCableManagerProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<LivestreamApi> livestreamApiProvider) {
    this.actionCableManagerProvider = actionCableManagerProvider;
    this.localPreferencesDataSourceProvider = localPreferencesDataSourceProvider;
    this.livestreamApiProvider = livestreamApiProvider;
  }

  @Override
  public LivestreamRepository get() {
    // Arguments are evaluated left to right, so the ActionCableManager provider is queried before
    // the preferences source and the API provider.
    return providesLivestreamRepository(actionCableManagerProvider.get(), localPreferencesDataSourceProvider.get(), livestreamApiProvider.get());
  }

  public static SingletonModule_ProvidesLivestreamRepositoryFactory create(
      Provider<ActionCableManager> actionCableManagerProvider,
      Provider<LocalPreferencesDataSource> localPreferencesDataSourceProvider,
      Provider<LivestreamApi> livestreamApiProvider) {
    return new SingletonModule_ProvidesLivestreamRepositoryFactory(actionCableManagerProvider, localPreferencesDataSourceProvider, livestreamApiProvider);
  }

  public static LivestreamRepository providesLivestreamRepository(
      ActionCableManager actionCableManager, LocalPreferencesDataSource localPreferencesDataSource,
      LivestreamApi livestreamApi) {
    // If the module returns null, a NullPointerException is thrown here and no null repository is
    // handed to the repository's consumers.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesLivestreamRepository(actionCableManager, localPreferencesDataSource, livestreamApi));
  }
}
