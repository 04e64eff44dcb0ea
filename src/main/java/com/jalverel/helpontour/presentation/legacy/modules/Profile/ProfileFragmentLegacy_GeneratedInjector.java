/*
 * Declares the single hook through which a ProfileFragmentLegacy receives its injected fields.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile;

public interface ProfileFragmentLegacy_GeneratedInjector {
  void injectProfileFragmentLegacy(ProfileFragmentLegacy profileFragmentLegacy);
}
