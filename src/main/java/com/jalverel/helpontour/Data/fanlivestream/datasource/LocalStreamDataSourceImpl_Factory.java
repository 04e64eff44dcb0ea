/*
 * Builds LocalStreamDataSourceImpl from an IVS broadcast DeviceDiscovery and a logging use case.
 * Both come from providers on each get() call and go straight to the constructor through
 * newInstance, so each call yields a fresh data source. create() and the constructor only keep the
 * providers and do no work themselves.
 */
package com.jalverel.helpontour.data.fanlivestream.datasource;

import com.jalverel.helpontour.core.logging.HandleLoggingUseCase;
import com.amazonaws.ivs.broadcast.DeviceDiscovery;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalStreamDataSourceImpl_Factory implements Factory<LocalStreamDataSourceImpl> {
  private final Provider<DeviceDiscovery> deviceDiscoveryProvider;

  private final Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider;

  public LocalStreamDataSourceImpl_Factory(Provider<DeviceDiscovery> deviceDiscoveryProvider,
      Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider) {
    this.deviceDiscoveryProvider = deviceDiscoveryProvider;
    this.handleLoggingUseCaseProvider = handleLoggingUseCaseProvider;
  }

  @Override
  public LocalStreamDataSourceImpl get() {
    // DeviceDiscovery is fetched first; whether data sources share it depends on how its provider
    // is scoped.
    return newInstance(deviceDiscoveryProvider.get(), handleLoggingUseCaseProvider.get());
  }

  public static LocalStreamDataSourceImpl_Factory create(
      Provider<DeviceDiscovery> deviceDiscoveryProvider,
      Provider<HandleLoggingUseCase> handleLoggingUseCaseProvider) {
    return new LocalStreamDataSourceImpl_Factory(deviceDiscoveryProvider, handleLoggingUseCaseProvider);
  }

  public static LocalStreamDataSourceImpl newInstance(DeviceDiscovery deviceDiscovery,
      HandleLoggingUseCase handleLoggingUseCase) {
    return new LocalStreamDataSourceImpl(deviceDiscovery, handleLoggingUseCase);
  }
}
