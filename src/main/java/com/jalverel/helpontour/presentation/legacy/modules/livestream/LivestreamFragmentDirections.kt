/*
 * Builds the navigation action from the livestream screen to the fan livestream screen, carrying
 * the stage token, participant, livestream and chat ids, and the chat messages URL. Callers go
 * through the companion factory, which returns the private data class typed as plain
 * NavDirections, so only the action id and the argument Bundle are visible to them.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalverel.helpontour.R

class LivestreamFragmentDirections private constructor() {
    private data class ActionLivestreamFragmentToFanLivestreamFragment(
        val stageToken: String,
        val participantId: Int,
        val livestreamId: Int,
        val chatId: Int,
        val chatMessagesUrl: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_livestreamFragment_to_fanLivestreamFragment

        /**
         * A new Bundle is built on every read, and its string keys are the names under which the
         * destination looks up each argument.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("stage_token", this.stageToken)
                result.putInt("participant_id", this.participantId)
                result.putInt("livestream_id", this.livestreamId)
                result.putInt("chat_id", this.chatId)
                result.putString("chat_messages_url", this.chatMessagesUrl)
                return result
            }
    }

    companion object {
        fun actionLivestreamFragmentToFanLivestreamFragment(
            stageToken: String,
            participantId: Int,
            livestreamId: Int,
            chatId: Int,
            chatMessagesUrl: String
        ): NavDirections =
            ActionLivestreamFragmentToFanLivestreamFragment(stageToken, participantId, livestreamId, chatId, chatMessagesUrl)
    }
}
