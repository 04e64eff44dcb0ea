/*
 * Builds the navigation directions for each action leading away from the legacy profile screen, as
 * values of the AndroidX Navigation NavDirections interface. Three factories wrap only an action
 * id in ActionOnlyNavDirections. The other five build private data classes that keep typed fields
 * and copy them into a Bundle whenever arguments is read. The Bundle keys are literal strings, so
 * they must match the argument names the target destinations read. Nothing is shared between
 * calls.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalverel.helpontour.R

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class ProfileFragmentLegacyDirections private constructor() {
  /**
   * All six fields are nullable, and a null is still written under its key rather than the key
   * being left out.
   */
  private data class ActionProfileFragmentLegacyToChangePhoneFragment(
    val title: String?,
    val description: String?,
    val placeholder: String?,
    val buttonCaption: String?,
    val phoneNumber: String?,
    val phoneNumberCountryCode: String?
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_profileFragmentLegacy_to_changePhoneFragment

    /**
     * A new Bundle is built on each read, so editing it never changes the fields of this object.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("title", this.title)
      result.putString("description", this.description)
      result.putString("placeholder", this.placeholder)
      result.putString("buttonCaption", this.buttonCaption)
      result.putString("phoneNumber", this.phoneNumber)
      result.putString("phoneNumberCountryCode", this.phoneNumberCountryCode)
      return result
    }
  }

  /**
   * Both values are non-null, so username and profileUrl always hold real strings in the Bundle.
   */
  private data class ActionProfileFragmentLegacyToPublicProfileFragment(
    val username: String,
    val profileUrl: String
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_profileFragmentLegacy_to_publicProfileFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("username", this.username)
      result.putString("profileUrl", this.profileUrl)
      return result
    }
  }

  /**
   * Only url is required; a null title is still stored under its key.
   */
  private data class ActionProfileFragmentLegacyToModalWebBrowserFragment(
    val url: String,
    val title: String?
  ) : NavDirections {
    override val actionId: Int get() =
        R.id.action_profileFragmentLegacy_to_modalWebBrowserFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("url", this.url)
      result.putString("title", this.title)
      return result
    }
  }

  /**
   * balance stays a nullable String; no parsing or formatting happens here.
   */
  private data class ActionProfileFragmentLegacyToLoyaltyRewardsFragment(
    val balance: String?
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_profileFragmentLegacy_to_loyaltyRewardsFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("balance", this.balance)
      return result
    }
  }

  private data class ActionProfileFragmentLegacyToChangeAttributeFragment(
    val title: String,
    val subtitle: String,
    val hint: String,
    val buttonTitle: String,
    val isMultiline: Boolean,
    val initialValue: String?,
    val attributeName: String
  ) : NavDirections {
    override val actionId: Int get() =
        R.id.action_profileFragmentLegacy_to_changeAttributeFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("title", this.title)
      result.putString("subtitle", this.subtitle)
      result.putString("hint", this.hint)
      result.putString("buttonTitle", this.buttonTitle)
      // isMultiline is the only value stored with putBoolean, so the destination must read it as a
      // Boolean.
      result.putBoolean("isMultiline", this.isMultiline)
      result.putString("initialValue", this.initialValue)
      result.putString("attributeName", this.attributeName)
      return result
    }
  }

  /**
   * Every factory returns the NavDirections interface, so callers never see the private data
   * classes.
   */
  companion object {
    fun actionProfileFragmentLegacyToChangeEmailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragmentLegacy_to_changeEmailFragment)

    fun actionProfileFragmentLegacyToChangePasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragmentLegacy_to_changePasswordFragment)

    /**
     * Parameters are passed by position in field order; since all six are String?, reordering them
     * would swap values between keys without a compile error.
     */
    fun actionProfileFragmentLegacyToChangePhoneFragment(
      title: String?,
      description: String?,
      placeholder: String?,
      buttonCaption: String?,
      phoneNumber: String?,
      phoneNumberCountryCode: String?
    ): NavDirections = ActionProfileFragmentLegacyToChangePhoneFragment(
        title,
        description,
        placeholder,
        buttonCaption,
        phoneNumber,
        phoneNumberCountryCode
    )

    fun actionProfileFragmentLegacyToPublicProfileFragment(username: String, profileUrl: String):
        NavDirections = ActionProfileFragmentLegacyToPublicProfileFragment(username, profileUrl)

    fun actionProfileFragmentLegacyToModalWebBrowserFragment(url: String, title: String?):
        NavDirections = ActionProfileFragmentLegacyToModalWebBrowserFragment(url, title)

    fun actionProfileFragmentLegacyToLoyaltyRewardsFragment(balance: String?): NavDirections =
        ActionProfileFragmentLegacyToLoyaltyRewardsFragment(balance)

    fun actionProfileFragmentLegacyToChangeAttributeFragment(
      title: String,
      subtitle: String,
      hint: String,
      buttonTitle: String,
      isMultiline: Boolean,
      initialValue: String?,
      attributeName: String
    ): NavDirections = ActionProfileFragmentLegacyToChangeAttributeFragment(
        title,
        subtitle,
        hint,
        buttonTitle,
        isMultiline,
        initialValue,
        attributeName
    )

    /**
     * Like the email and password factories, this one sends no arguments to its destination.
     */
    fun actionProfileFragmentLegacyToDateOfBirthFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragmentLegacy_to_dateOfBirthFragment)
  }
}
