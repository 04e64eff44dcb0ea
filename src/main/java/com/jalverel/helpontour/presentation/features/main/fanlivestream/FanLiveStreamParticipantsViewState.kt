/*
 * Holds the livestream participants and a loading flag; the defaults describe an idle, empty
 * state.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream

import com.jalverel.helpontour.domain.fanlivestream.Participant

data class FanLiveStreamParticipantsViewState(
    val isLoading:Boolean = false,
    val localParticipant: Participant? = null,
    val remoteParticipants: List<Participant> = emptyList()
)
