/*
 * Deep link that targets one event by id and passes optional tracking info to DeepLink.
 */
package com.jalverel.helpontour.Models

class EventDeepLink(
        val eventId: Int,
        override val trackingInfo: String? = null) : DeepLink( trackingInfo = trackingInfo)
