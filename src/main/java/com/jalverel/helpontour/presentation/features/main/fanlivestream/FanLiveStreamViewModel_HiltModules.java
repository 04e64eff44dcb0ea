/*
 * Registers FanLiveStreamViewModel with Hilt under its fully qualified class name. KeyModule adds
 * that name to a set of strings, and BindsModule maps the same name to the view model inside a map
 * of ViewModel. The two strings must stay identical, or the key and the bound view model no longer
 * line up.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FanLiveStreamViewModel_HiltModules {
  private FanLiveStreamViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.jalverel.helpontour.presentation.features.main.fanlivestream.FanLiveStreamViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalverel.helpontour.presentation.features.main.fanlivestream.FanLiveStreamViewModel")
    public abstract ViewModel binds(FanLiveStreamViewModel vm);
  }
}
