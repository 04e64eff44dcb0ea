package com.jalverel.helpontour.Models.app_confguration

import com.google.gson.annotations.SerializedName

/**
 * The artist's settings that the API serves (api/app_configuration); any may be absent.
 */
data class AppConfiguration(
    @SerializedName("enable_email_verification_after_signup")
    val enableEmailVerificationAfterSignup: Boolean? = null,
    @SerializedName("require_email_verification_before_subscribing")
    val requireEmailVerificationBeforeSubscribing: Boolean? = null,
    @SerializedName("ar_available_only_for_subscribers")
    val arAvailableOnlyForSubscribers: Boolean? = null,
    @SerializedName("livechat_license_id")
    val livechatLicenseId: String? = null
)
