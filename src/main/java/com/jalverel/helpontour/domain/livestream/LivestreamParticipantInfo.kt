/*
 * Pairs a participant id with a token string for a livestream.
 */
package com.jalverel.helpontour.domain.livestream

data class LivestreamParticipantInfo(val id: Int, val token: String)
