/*
 * Backend call reporting that a participant left a livestream.
 */
package com.jalverel.helpontour.data.fanlivestream

interface FanLivestreamApi {
    suspend fun leaveLiveStreamRequest(
        livestreamId: Int,
        participantId: Int
    )
}
