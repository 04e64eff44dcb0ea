package com.jalverel.helpontour.Models

/**
 * Where a push notification leads; trackingInfo is logged when it is opened.
 */
abstract class DeepLink(open val trackingInfo: String? = null)

class PostDeepLink(val postId: Int, override val trackingInfo: String? = null) : DeepLink(trackingInfo = trackingInfo)

class BrowserDeepLink(val url: String, val title: String?, override val trackingInfo: String? = null) : DeepLink(trackingInfo = trackingInfo)

class TourDeepLink(override val trackingInfo: String? = null) : DeepLink(trackingInfo = trackingInfo)
