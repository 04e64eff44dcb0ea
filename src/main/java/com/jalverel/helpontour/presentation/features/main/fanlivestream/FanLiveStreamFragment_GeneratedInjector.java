/*
 * Declares the single hook through which a FanLiveStreamFragment instance receives its injected
 * members.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream;

public interface FanLiveStreamFragment_GeneratedInjector {
  void injectFanLiveStreamFragment(FanLiveStreamFragment fanLiveStreamFragment);
}
