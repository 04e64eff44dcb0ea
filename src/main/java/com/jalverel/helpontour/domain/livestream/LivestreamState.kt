/*
 * Maps livestream event type strings to states.
 */
package com.jalverel.helpontour.domain.livestream

enum class LivestreamState(val type: String = "") {
    PARTICIPANT_CREATED("participant_created"),
    PARTICIPANT_KICKED("participant_kicked"),
    PARTICIPANT_LEFT("participant_left"),
    LIVESTREAM_FINISHED("livestream_finished"),
    NONE;

    companion object {
        /**
         * Checks each entry in declaration order for a case-sensitive exact match and falls back
         * to NONE, so "Participant_Left" gives NONE.
         */
        fun fromType(type: String): LivestreamState {
            return entries.firstOrNull { it.type == type } ?: NONE
        }
    }
}
