/*
 * Creates FanLiveStreamRepositoryImpl from four dependencies: an Android Context, the local stream
 * data source, the fan livestream API and the logging use case. get() pulls each one from its
 * provider at call time and hands them to newInstance, which calls the constructor directly. The
 * argument order in newInstance must match that constructor. Nothing is cached, so every get()
 * builds a new repository.
 */
package com.jalverel.helpontour.data.fanlivestream;

import android.content.Context;

import com.jalverel.helpontour.core.logging.HandleLoggingUseCase;
import com.jalverel.helpontour.data.fanlivestream.datasource.LocalStreamDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FanLiveStreamRepositoryImpl_Factory implements Factory<FanLiveStreamRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<LocalStreamDataSource> localStreamDataSourceProvider;

  private final Provider<FanLivestreamApi> fanLivestreamApiProvider;

  private final Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider;

  public FanLiveStreamRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<LocalStreamDataSource> localStreamDataSourceProvider,
      Provider<FanLivestreamApi> fanLivestreamApiProvider,
      Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.localStreamDataSourceProvider = localStreamDataSourceProvider;
    this.fanLivestreamApiProvider = fanLivestreamApiProvider;
    this.handleLoggingUseCaseProvider = handleLoggingUseCaseProvider;
  }

  @Override
  public FanLiveStreamRepositoryImpl get() {
    // If any provider throws, no repository is built and the exception propagates out of get().
    return newInstance(contextProvider.get(), localStreamDataSourceProvider.get(), fanLivestreamApiProvider.get(), handleLoggingUseCaseProvider.get());
  }

  /**
   * create() only stores the providers; no dependency is resolved until get() is called.
   */
  public static FanLiveStreamRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<LocalStreamDataSource> localStreamDataSourceProvider,
      Provider<FanLivestreamApi> fanLivestreamApiProvider,
      Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider) {
    return new FanLiveStreamRepositoryImpl_Factory(contextProvider, localStreamDataSourceProvider, fanLivestreamApiProvider, handleLoggingUseCaseProvider);
  }

  public static FanLiveStreamRepositoryImpl newInstance(Context context,
      LocalStreamDataSource localStreamDataSource, FanLivestreamApi fanLivestreamApi,
      HandleLoggingUseCase handleLoggingUseCase) {
    return new FanLiveStreamRepositoryImpl(context, localStreamDataSource, fanLivestreamApi, handleLoggingUseCase);
  }
}
