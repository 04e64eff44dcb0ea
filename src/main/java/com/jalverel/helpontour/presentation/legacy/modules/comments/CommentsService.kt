package com.jalverel.helpontour.presentation.legacy.modules.comments

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.legacy.MessagesStore
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.data.models.ChatMessageDTO
import com.jalverel.helpontour.presentation.legacy.modules.livestream.LivestreamViewAction
import com.vinted.actioncable.client.kotlin.Subscription
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The messages of one chat, newest first, kept in the messages store under the chat's URL: the
 * history in pages, the messages sent from here, those the chat's socket subscription brings, and
 * a check of the first page every few seconds that merges what changed.
 */
class CommentsService(
    private val urlString: String,
    usernamesUrl: String?,
    private val subscription: Subscription,
    private val messagesStore: MessagesStore,
    currentUserId: Int?
) {

    private companion object {
        const val pageSize = 10
        const val checkForUpdatesIntervalInMillis = 5000L
    }

    private interface Service {
        @GET
        suspend fun get(@Url url: String): Response<List<ChatMessageDTO>>

        @POST
        suspend fun post(@Url url: String, @Body body: @JvmSuppressWildcards Map<String, Map<String, Any>>): Response<ChatMessageDTO>
    }

    private val service by lazy { NetworkService.getService(Service::class.java) }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val mainThread = Handler(Looper.getMainLooper())
    private var listener: CommentsServiceListener? = null
    private var nextPageUrl: String? = null
    private var isCheckingForUpdates = false

    fun setListener(listener: CommentsServiceListener) {
        this.listener = listener
    }

    fun getMessages(): List<ChatMessageDTO> = messagesStore.getMessages(urlString) ?: listOf()

    fun isNextPageAvailable() = nextPageUrl != null

    /**
     * Loads the first page again, replacing what is kept, and from then on checks it regularly.
     */
    fun reloadHistory(viewAction: LivestreamViewAction) {
        load(firstPageUrl(), viewAction) { messages, nextPage ->
            setNextPageUrl(nextPage)
            saveAndNotify(messages)
            scheduleUpdatesCheck()
        }
    }

    fun loadNextPage(viewAction: LivestreamViewAction) {
        val loadedPageUrl = nextPageUrl ?: return
        load(loadedPageUrl, viewAction) { messages, nextPage ->
            // A page asked for before the history was reloaded is dropped.
            if (nextPageUrl != loadedPageUrl) return@load
            setNextPageUrl(nextPage)
            saveAndNotify(getMessages() + messages)
        }
    }

    /**
     * Messages the chat's channel sends are added in front, once each.
     */
    fun startToObserveMessageChanges() {
        subscription.setOnReceived { json ->
            val message = runCatching { Gson().fromJson(json, ChatMessageDTO::class.java) }.getOrNull()
            if (message != null) mainThread.post { addNewMessage(message) }
        }
    }

    fun sendMessage(text: String, replyTo: Int?, onSuccess: () -> Unit, onFailure: (ApiError) -> Unit) {
        val body = mapOf<String, Any>("body" to text) + (replyTo?.let { mapOf("reply_to_message_id" to it) } ?: mapOf())
        scope.launch {
            try {
                val message = service.post(urlString, mapOf("message" to body)).handleApi()
                message?.let { addNewMessage(it) }
                onSuccess()
                // The first page is read again so the message sent stands as the server keeps it.
                updateFirstPage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                onFailure(e.toApiError())
            }
        }
    }

    fun clear() {
        scope.cancel()
        subscription.setOnReceived {}
        listener = null
    }

    private fun load(url: String, viewAction: LivestreamViewAction?, onLoaded: (List<ChatMessageDTO>, String?) -> Unit) {
        scope.launch {
            try {
                val response = service.get(url)
                onLoaded(response.handleApi().orEmpty(), nextPageUrl(response.headers()["Link"]))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                listener?.loadMessagesFailed(e.toApiError(), viewAction)
            }
        }
    }

    private fun scheduleUpdatesCheck() {
        if (isCheckingForUpdates) return
        isCheckingForUpdates = true
        scope.launch {
            while (isActive) {
                delay(checkForUpdatesIntervalInMillis)
                updateFirstPage()
            }
        }
    }

    private fun updateFirstPage() {
        load(firstPageUrl(), null) { messages, nextPage -> mergePageMessages(messages, nextPage) }
    }

    /**
     * A full first page that overlaps the start of what is kept is put in front of the rest;
     * otherwise the gap to the kept messages cannot be told, and the page replaces them.
     */
    private fun mergePageMessages(loadedMessages: List<ChatMessageDTO>, nextPage: String?) {
        val messages = getMessages()
        val oldFirstPage = messages.take(pageSize)
        if (loadedMessages.size == pageSize && oldFirstPage == loadedMessages) return
        val commonElements = oldFirstPage.filter { loadedMessages.contains(it) }
        val merges = loadedMessages.size == pageSize && commonElements.isNotEmpty() &&
            oldFirstPage.take(commonElements.size) == commonElements &&
            loadedMessages.takeLast(commonElements.size) == commonElements
        if (merges) {
            saveAndNotify(loadedMessages + messages.takeLast(messages.size - commonElements.size))
        } else {
            setNextPageUrl(nextPage)
            saveAndNotify(loadedMessages)
        }
    }

    private fun addNewMessage(message: ChatMessageDTO) {
        val messages = getMessages()
        if (messages.any { it.id == message.id }) return
        saveAndNotify(listOf(message) + messages)
    }

    private fun saveAndNotify(messages: List<ChatMessageDTO>) {
        messagesStore.saveMessages(urlString, messages)
        listener?.commentsChanged(messages)
    }

    private fun setNextPageUrl(url: String?) {
        nextPageUrl = url
        listener?.nextPageAvailabilityChanged()
    }

    private fun firstPageUrl() = Uri.parse(urlString).buildUpon().appendQueryParameter("size", "$pageSize").build().toString()

    /**
     * The address of `Link: <…>; rel="next"`, if the answer has one.
     */
    private fun nextPageUrl(link: String?): String? =
        link?.split(",")?.firstOrNull { it.contains("rel=\"next\"") }?.substringAfter("<")?.substringBefore(">")
}
