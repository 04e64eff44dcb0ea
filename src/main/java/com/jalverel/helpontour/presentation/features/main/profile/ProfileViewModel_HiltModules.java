/*
 * Registers ProfileViewModel with Dagger under its fully qualified class name, added to a String
 * set and used as the key that binds it into a ViewModel map.
 */
package com.jalverel.helpontour.presentation.features.main.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the @StringKey below exactly, so renaming or moving the class means updating
      // both strings.
      return "com.jalverel.helpontour.presentation.features.main.profile.ProfileViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalverel.helpontour.presentation.features.main.profile.ProfileViewModel")
    public abstract ViewModel binds(ProfileViewModel vm);
  }
}
