/*
 * Links chat messages to two transports: incoming messages arrive over an ActionCable channel
 * subscription keyed by chat id, and outgoing ones go out through an HTTP post. The repository
 * keeps the most recent subscription so it can be removed later. Subscribe must therefore run
 * before remove, and a second subscribe replaces the remembered one.
 */
package com.jalverel.helpontour.data.chatMessages

import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.models.ChatMessageDTO
import com.jalverel.helpontour.data.models.toDomain
import com.jalverel.helpontour.domain.chatMessages.ChatMessagesRepository
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.websocket.ActionCableManager
import com.jalverel.helpontour.presentation.legacy.models.ChatMessage
import com.vinted.actioncable.client.kotlin.Subscription

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull

class ChatMessagesRepositoryImpl @Inject constructor(
    private val actionCableManager: ActionCableManager,
    private val chatMessagesApi: ChatMessagesApi,
) : ChatMessagesRepository {

    private var subscription: Subscription? = null


    override fun subscribeToFanLivestreamMessages(chadId: Int): Flow<ChatMessage> =
        actionCableManager.createSubscription(
            MESSAGES_CHANNEL,
            mapOf(CHAT_ID_PARAM to chadId)
        ).let { newSubscription ->
            subscription = newSubscription
            // The !! throws if createSubscription returned null.
            actionCableManager.subscribeToChannel(newSubscription!!, ChatMessageDTO::class.java)
                .mapNotNull { it.toDomain() }
        }

    override fun removeChatMessagesSubscription() {
        // Only the last stored subscription is removed; if none was ever created this does
        // nothing.
        subscription?.let { actionCableManager.removeSubscription(it) }
    }

    /**
     * Returns a cold flow: nothing is posted until it is collected, and each collection posts
     * again. Success is emitted only if post returns without throwing, and any upstream exception
     * becomes one Error emission built by toApiError.
     */
    override suspend fun sendChatMessage(
        url: String,
        text: String,
    ): Flow<CompleteResponse<ApiError>> = flow<CompleteResponse<ApiError>> {
        val postChatMessageRequestParamsDto = PostChatMessageRequestParamsDTO(comment = text)
        val postChatMessageBodyDTO =
            PostChatMessageBodyDTO(postChatMessageRequestParamsDto)
        chatMessagesApi.post(url, postChatMessageBodyDTO)
        emit(CompleteResponse.Success)
    }.catch { error ->
        emit(CompleteResponse.Error(error.toApiError()))
    }

    companion object {
        private const val MESSAGES_CHANNEL = "MessagesChannel"
        private const val CHAT_ID_PARAM = "chat_id"
    }
}
