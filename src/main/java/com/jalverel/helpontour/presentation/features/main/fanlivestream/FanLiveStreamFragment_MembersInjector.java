/*
 * Fills the navigator field of a FanLiveStreamFragment with a Navigator taken from a provider.
 * injectMembers fetches one and hands it to the static injectNavigator, which other injection code
 * can also call directly when it already holds an instance.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream;

import com.jalverel.helpontour.presentation.features.main.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FanLiveStreamFragment_MembersInjector implements MembersInjector<FanLiveStreamFragment> {
  private final Provider<Navigator> navigatorProvider;

  public FanLiveStreamFragment_MembersInjector(Provider<Navigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<FanLiveStreamFragment> create(Provider<Navigator> navigatorProvider) {
    return new FanLiveStreamFragment_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(FanLiveStreamFragment instance) {
    // Asks the provider for a value on every injection, then assigns that value to the fragment.
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNavigator(FanLiveStreamFragment instance, Navigator navigator) {
    // Writes the field directly, so navigator must stay visible to this class in the same package
    // and cannot be private.
    instance.navigator = navigator;
  }
}
