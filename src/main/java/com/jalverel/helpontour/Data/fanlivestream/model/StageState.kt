/*
 * Snapshot of a stage: an optional local participant, remote participants and connection state,
 * defaulting to empty and DISCONNECTED.
 */
package com.jalverel.helpontour.data.fanlivestream.model

import com.jalverel.helpontour.domain.fanlivestream.Participant
import com.amazonaws.ivs.broadcast.Stage

data class StageState(
    val localParticipant: Participant? = null,
    val remoteParticipants: List<Participant> = emptyList(),
    val connectionState: Stage.ConnectionState = Stage.ConnectionState.DISCONNECTED
)
