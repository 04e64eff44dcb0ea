/*
 * Maps the participant DTO to the domain model, copying id and token.
 */
package com.jalverel.helpontour.data.livestream

import com.jalverel.helpontour.domain.livestream.LivestreamParticipantInfo

fun LivestreamParticipantInfoDTO.toDomain() = LivestreamParticipantInfo(
    id = id,
    token = token
)
