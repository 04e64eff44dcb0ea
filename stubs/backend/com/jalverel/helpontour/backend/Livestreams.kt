// Replacement of the app's server: livestreams (v2 and v3 paths), viewer stats, requests to join
// the stage, stage participants, and the host's side of them for the tests.
package com.jalverel.helpontour.backend

import okhttp3.mockwebserver.MockResponse

class Livestream(val id: Int, val title: String, val chatId: Int, val startedAt: String) {
    var finishedAt: String? = null
    /** The host takes requests to join the stage while this is on. */
    var joinRequestsOpen = true
}
class JoinRequest(val id: Int, val livestreamId: Int, val userId: Int) {
    /** pending, accepted, fulfilled or canceled. */
    var status = "pending"
}
class Participant(val id: Int, val livestreamId: Int, val userId: Int, val token: String)

private fun Backend.livestreamEvent(l: Int, event: String, participantId: Int = 0, userId: Int = 0) =
    cable.broadcast("LivestreamsChannel", mapOf("livestream_id" to l),
        mapOf("event" to event, "payload" to mapOf("participant_id" to participantId, "user_id" to userId)))

fun Backend.startLivestream(title: String): Livestream = synchronized(this) {
    Livestream(nextId(), title, newChat(), now()).also { livestreams += it }
}

fun Backend.finishLivestream(id: Int) = synchronized(this) {
    livestreams.first { it.id == id }.finishedAt = now()
    livestreamEvent(id, "livestream_finished")
}

/** The host takes a fan on stage: the request is accepted and the fan hears participant_created. */
fun Backend.acceptJoinRequest(requestId: Int): Participant = synchronized(this) {
    val request = joinRequests.first { it.id == requestId }
    request.status = "accepted"
    Participant(nextId(), request.livestreamId, request.userId, "stage-${java.util.UUID.randomUUID()}").also {
        participants += it
        livestreamEvent(it.livestreamId, "participant_created", it.id, it.userId)
    }
}

/** A participant who leaves or is kicked has had the stage: their accepted request is fulfilled. */
private fun Backend.offStage(p: Participant) {
    participants -= p
    joinRequests.filter { it.livestreamId == p.livestreamId && it.userId == p.userId && it.status == "accepted" }.forEach { it.status = "fulfilled" }
}

fun Backend.kickParticipant(participantId: Int) = synchronized(this) {
    val p = participants.first { it.id == participantId }
    offStage(p)
    livestreamEvent(p.livestreamId, "participant_kicked", p.id, p.userId)
}

private fun Backend.livestreamJson(l: Livestream) = mapOf(
    "id" to l.id,
    "title" to l.title,
    "status" to if (l.finishedAt == null) "live" else "finished",
    "is_ongoing" to (l.finishedAt == null),
    "live_status_title" to if (l.finishedAt == null) "Live Now" else "Ended",
    "started_at" to l.startedAt,
    "finished_at" to l.finishedAt,
    "playback_url" to "${url}live/${l.id}.m3u8",
    "chat_id" to l.chatId,
    "chat" to chatJson(l.chatId),
    "viewer_count" to viewers(l)
)

private fun Backend.viewers(l: Livestream) =
    cable.subscribers("LivestreamsChannel" to mapOf("livestream_id" to l.id), "MessagesChannel" to mapOf("chat_id" to l.chatId))

private fun Exchange.livestream(): Livestream = backend.livestreams.firstOrNull { it.id == id() } ?: notFound()

private fun joinJson(r: JoinRequest) = mapOf("id" to r.id, "status" to r.status, "livestream_id" to r.livestreamId, "user_id" to r.userId)

internal fun Backend.livestreamRoutes() {
    // The stream's live playlist, there while it is live.
    on("GET", "live/{file}") {
        val l = livestreams.firstOrNull { "${it.id}.m3u8" == params["file"] && it.finishedAt == null } ?: notFound()
        MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl")
            .setBody("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:${l.id}\n")
    }
    for (prefix in listOf("api/livestreams_v3", "api/v2/livestreams")) {
        on("GET", "$prefix/current") {
            livestreams.lastOrNull { it.finishedAt == null }?.let { livestreamJson(it) }
                ?: throw Reply(404, Backend.error("There is no livestream right now."))
        }
        on("GET", "$prefix/{id}") { livestreamJson(livestream()) }
        on("GET", "$prefix/{id}/stats") { mapOf("viewer_count" to viewers(livestream())) }
    }
    // Ask to join the stage -> {id, status}; an open request is answered again.
    on("POST", "api/livestreams_v3/{id}/join_requests") {
        val l = livestream()
        val u = me()
        if (l.finishedAt != null) invalid(mapOf("livestream" to listOf("has finished")))
        if (!l.joinRequestsOpen) invalid(mapOf("base" to listOf("The host is not taking requests to join right now.")))
        joinRequests.lastOrNull { it.livestreamId == l.id && it.userId == u.id && it.status in setOf("pending", "accepted") }
            ?.let { return@on joinJson(it) }
        Reply(201, joinJson(JoinRequest(nextId(), l.id, u.id).also { joinRequests += it }))
    }
    on("DELETE", "api/livestreams_v3/{id}/join_requests/{join_request_id}") {
        val request = joinRequests.firstOrNull { "${it.id}" == params["join_request_id"] && it.livestreamId == id() } ?: notFound()
        if (request.userId != me().id) forbidden()
        request.status = "canceled"
        Unit
    }
    on("GET", "api/user/livestreams_v3/{id}/join_requests/latest") {
        val u = me()
        joinRequests.lastOrNull { it.livestreamId == id() && it.userId == u.id && it.status != "canceled" }?.let { joinJson(it) }
            ?: throw Reply(404, Backend.error("No join request."))
    }
    // The stage token of the caller once the host accepted it.
    on("GET", "api/user/livestreams_v3/{id}/participant") {
        val u = me()
        val p = participants.lastOrNull { it.livestreamId == id() && it.userId == u.id } ?: throw Reply(404, Backend.error("Not on stage."))
        mapOf("id" to p.id, "token" to p.token)
    }
    on("DELETE", "api/livestreams_v3/{id}/participants/{participant_id}") {
        val p = participants.firstOrNull { "${it.id}" == params["participant_id"] && it.livestreamId == id() } ?: notFound()
        if (p.userId != me().id) forbidden()
        offStage(p)
        livestreamEvent(p.livestreamId, "participant_left", p.id, p.userId)
        Unit
    }
}
