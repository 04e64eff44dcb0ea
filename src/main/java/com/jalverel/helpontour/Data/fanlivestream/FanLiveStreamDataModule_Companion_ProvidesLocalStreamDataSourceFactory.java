/*
 * Supplies the local stream data source for the fan livestream feature by passing an Android
 * Context and a logging use case to the module companion's provider method. Both dependencies are
 * read from their providers when get() runs. The static providesLocalStreamDataSource offers the
 * same path for callers that already hold the values. A null result from the module is turned into
 * an exception rather than returned.
 */
package com.jalverel.helpontour.data.fanlivestream;

import android.content.Context;

import com.jalverel.helpontour.core.logging.HandleLoggingUseCase;
import com.jalverel.helpontour.data.fanlivestream.datasource.LocalStreamDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FanLiveStreamDataModule_Companion_ProvidesLocalStreamDataSourceFactory implements Factory<LocalStreamDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider;

  public FanLiveStreamDataModule_Companion_ProvidesLocalStreamDataSourceFactory(
      Provider<Context> contextProvider,
      Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.handleLoggingUseCaseProvider = handleLoggingUseCaseProvider;
  }

  @Override
  public LocalStreamDataSource get() {
    // The Context is resolved before the logging use case; neither is kept here, so each get()
    // asks the providers again.
    return providesLocalStreamDataSource(contextProvider.get(), handleLoggingUseCaseProvider.get());
  }

  public static FanLiveStreamDataModule_Companion_ProvidesLocalStreamDataSourceFactory create(
      Provider<Context> contextProvider,
      Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider) {
    return new FanLiveStreamDataModule_Companion_ProvidesLocalStreamDataSourceFactory(contextProvider, handleLoggingUseCaseProvider);
  }

  public static LocalStreamDataSource providesLocalStreamDataSource(Context context,
      HandleLoggingUseCase handleLoggingUseCase) {
    return Preconditions.checkNotNullFromProvides(FanLiveStreamDataModule.Companion.providesLocalStreamDataSource(context, handleLoggingUseCase));
  }
}
