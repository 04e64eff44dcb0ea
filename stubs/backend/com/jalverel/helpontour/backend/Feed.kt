// Replacement of the app's server: feed sections, posts, likes, reports, blocks, chats with their
// messages (comments and replies), mention search, uploaded media.
package com.jalverel.helpontour.backend

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

const val UPDATES = "artist_updates"
const val BOARD = "community_board"

class Section(val id: Int, val name: String, val feedType: String, val canPost: Boolean)
class Post(val id: Int, val authorId: Int, val sectionId: Int, var body: String, val chatId: Int, val createdAt: String) {
    var images = listOf<String>()
    var videoUrl: String? = null
    var membersOnly = false
    var featured = false
}
class Message(val id: Int, val chatId: Int, val authorId: Int, val body: String, val replyTo: Int?, val createdAt: String)
class Like(val id: Int, val userId: Int, val likableType: String, val likableId: Int, val createdAt: String)
class Report(val id: Int, val userId: Int, val reportableType: String, val reportableId: Int)
class Block(val id: Int, val userId: Int, val blockedUserId: Int)

internal fun Backend.newChat(): Int = nextId().also { chats += it }

internal fun Backend.addPost(author: User, section: Section, body: String, createdAt: String = now()): Post =
    Post(nextId(), author.id, section.id, body, newChat(), createdAt).also { posts += it }

private fun Backend.blocked(viewer: User?, authorId: Int) = viewer != null && blocks.any { it.userId == viewer.id && it.blockedUserId == authorId }
private fun Backend.reported(viewer: User?, type: String, id: Int) =
    viewer != null && reports.any { it.userId == viewer.id && it.reportableType == type && it.reportableId == id }

/** What the viewer reported, and what a blocked or reported user wrote, is hidden from the viewer. */
internal fun Backend.visible(p: Post, viewer: User?) =
    !reported(viewer, "Post", p.id) && !blocked(viewer, p.authorId) && !reported(viewer, "User", p.authorId)
internal fun Backend.visible(m: Message, viewer: User?) =
    !reported(viewer, "Message", m.id) && !blocked(viewer, m.authorId) && !reported(viewer, "User", m.authorId)

private fun Backend.likeOf(viewer: User?, type: String, id: Int) =
    viewer?.let { v -> likes.firstOrNull { it.userId == v.id && it.likableType == type && it.likableId == id } }

internal fun Backend.chatJson(chatId: Int) = mapOf(
    "id" to chatId,
    "messages_url" to "${url}api/chats/$chatId/messages",
    "messages_url_legacy" to "${url}api/chats/$chatId/messages",
    "comments_url" to "${url}api/chats/$chatId/comments",
    "usernames_url" to "${url}api/chats/$chatId/usernames",
    "counters_url" to "${url}api/chats/$chatId/counters"
)

internal fun Backend.sectionJson(s: Section, viewer: User?) = mapOf(
    "id" to s.id, "title" to s.name, "name" to s.name, "feed_type" to s.feedType, "can_post" to (s.canPost && viewer != null),
    "posts_url" to "${url}api/posts?feed_type=${s.feedType}&section_id=${s.id}",
    "url" to "${url}api/posts?feed_type=${s.feedType}&section_id=${s.id}"
)

/** An uploaded image: its URL and, when its bytes decode, its size. */
private fun Backend.imageJson(name: String): Map<String, Any?> {
    val image = media[name]?.let { runCatching { ImageIO.read(ByteArrayInputStream(it.second)) }.getOrNull() }
    return mapOf("url" to mediaUrl(name), "width" to image?.width, "height" to image?.height)
}

internal fun Backend.postJson(p: Post, viewer: User?): Map<String, Any?> {
    val locked = p.membersOnly && viewer?.subscriber != true
    val like = likeOf(viewer, "post", p.id)
    return mapOf(
        "id" to p.id,
        "body" to if (locked) null else p.body,
        "created_at" to p.createdAt,
        "feed_type" to sections.firstOrNull { it.id == p.sectionId }?.feedType,
        "section_id" to p.sectionId,
        "author" to authorJson(users.firstOrNull { it.id == p.authorId }),
        "is_own" to (viewer?.id == p.authorId),
        "members_only" to p.membersOnly,
        "locked" to locked,
        "featured" to p.featured,
        "images" to if (locked) emptyList() else p.images.map { imageJson(it) },
        "image_url" to if (locked) null else p.images.firstOrNull()?.let { mediaUrl(it) },
        "video_url" to if (locked) null else p.videoUrl,
        "likes_count" to likesOf(p.id),
        "liked" to (like != null),
        "like_id" to like?.id,
        "likes_url" to "${url}api/posts/${p.id}/likes",
        "comments_count" to messages.count { it.chatId == p.chatId && visible(it, viewer) },
        "urls" to if (locked) emptyList() else links(p.body),
        "chat" to chatJson(p.chatId)
    )
}

internal fun Backend.messageJson(m: Message, viewer: User?): Map<String, Any?> {
    val like = likeOf(viewer, "message", m.id)
    return mapOf(
        "id" to m.id,
        "chat_id" to m.chatId,
        "body" to m.body,
        "created_at" to m.createdAt,
        "sent_at" to m.createdAt,
        "reply_to_message_id" to m.replyTo,
        "author" to authorJson(users.firstOrNull { it.id == m.authorId }),
        "is_own" to (viewer?.id == m.authorId),
        "likes_count" to likesOfMessage(m.id),
        "liked" to (like != null),
        "like_id" to like?.id,
        "replies_count" to messages.count { it.replyTo == m.id && visible(it, viewer) },
        "replies_url" to "${url}api/messages/${m.id}/replies",
        "urls" to links(m.body)
    )
}

/** Web links and @mentions of known users in a message, with their place in the text. */
private fun Backend.links(body: String): List<Map<String, Any?>> {
    val found = Regex("https?://\\S+").findAll(body).map {
        mapOf("url" to it.value, "start" to it.range.first, "length" to it.value.length, "is_mention" to false,
            "mentioned_username" to null, "mentioned_user_link" to null)
    } + Regex("(?<![\\w/])@(\\w+)").findAll(body).mapNotNull { m ->
        userNamed(m.groupValues[1])?.let { u ->
            val link = "${url}fans/users/${u.username}"
            mapOf("url" to link, "start" to m.range.first, "length" to m.value.length, "is_mention" to true,
                "mentioned_username" to m.value, "mentioned_user_link" to link)
        }
    }
    return found.sortedBy { it["start"] as Int }.toList()
}

/** Stores a message and broadcasts it to the chat's MessagesChannel subscribers. */
internal fun Backend.postMessage(chatId: Int, author: User, body: String?, replyTo: Int?): Message {
    if (body.isNullOrBlank()) invalid(mapOf("body" to listOf("can't be blank")))
    if (replyTo != null && messages.none { it.id == replyTo && it.chatId == chatId }) invalid(mapOf("reply_to_message_id" to listOf("is invalid")))
    val message = Message(nextId(), chatId, author.id, body, replyTo, now()).also { messages += it }
    cable.broadcast("MessagesChannel", mapOf("chat_id" to chatId), messageJson(message, null))
    return message
}

private fun Exchange.chat(): Int = id().also { if (it !in backend.chats) notFound() }

internal fun Backend.feedRoutes() {
    on("GET", "api/feed_sections") {
        sections.filter { q("feed_type") == null || it.feedType == q("feed_type") }.map { sectionJson(it, user) }
    }
    // Feed: feed_type, section_id, sort=newest|popular, size, page; newest first by default.
    on("GET", "api/posts") {
        val viewer = user
        val sectionIds = sections.filter { q("feed_type") == null || it.feedType == q("feed_type") }.map { it.id }
        val found = posts.filter { it.sectionId in sectionIds && (q("section_id") == null || "${it.sectionId}" == q("section_id")) && visible(it, viewer) }
            .sortedByDescending { it.id }
            .let { list -> if (q("sort") == "popular") list.sortedByDescending { likesOf(it.id) } else list }
        page(found) { postJson(it, viewer) }
    }
    on("GET", "api/posts/{id}") {
        posts.firstOrNull { it.id == id() && visible(it, user) }?.let { postJson(it, user) } ?: notFound()
    }
    // New post: JSON {"post":{body, section_id}} or multipart post[body], post[section_id], post[image] (file).
    on("POST", "api/posts") {
        val u = me()
        val section = sections.firstOrNull { "${it.id}" == field("post", "section_id") }
            ?: invalid(mapOf("section_id" to listOf("is invalid")))
        if (!section.canPost) forbidden()
        val body = field("post", "body")
        if (body.isNullOrBlank()) invalid(mapOf("body" to listOf("can't be blank")))
        val post = addPost(u, section, body)
        upload("post")?.let { post.images = listOf(it) }
        Reply(201, postJson(post, u))
    }
    on("DELETE", "api/posts/{id}") {
        val post = posts.firstOrNull { it.id == id() } ?: notFound()
        if (post.authorId != me().id) forbidden()
        posts -= post
        Unit
    }
    on("GET", "api/posts/{id}/likes") {
        likes.filter { it.likableType == "post" && it.likableId == id() }.map { likeJson(it) }
    }
    // Like: {"likable_id", "likable_type": "post"|"message"} (also under "like").
    on("POST", "api/likes") {
        val u = me()
        val type = field("like", "likable_type")?.lowercase()
        val target = field("like", "likable_id")?.toDoubleOrNull()?.toInt()
        val exists = when (type) {
            "post" -> posts.any { it.id == target }
            "message" -> messages.any { it.id == target }
            else -> false
        }
        if (!exists || target == null) invalid(mapOf("likable" to listOf("is invalid")))
        likeOf(u, type!!, target)?.let { return@on likeJson(it) }
        Reply(201, likeJson(Like(nextId(), u.id, type, target, now()).also { likes += it }))
    }
    on("DELETE", "api/likes/{id}") {
        val like = likes.firstOrNull { it.id == id() } ?: notFound()
        if (like.userId != me().id) forbidden()
        likes -= like
        Unit
    }
    // Report: {"report":{"reportable_id", "reportable_type": "Post"|"Message"|"User"}}; hides it from the reporter.
    on("POST", "api/reports") {
        val u = me()
        val type = field("report", "reportable_type")?.lowercase()?.replaceFirstChar(Char::uppercase)
        val target = field("report", "reportable_id")?.toDoubleOrNull()?.toInt()
        val exists = when (type) {
            "Post" -> posts.any { it.id == target }
            "Message" -> messages.any { it.id == target }
            "User" -> users.any { it.id == target }
            else -> false
        }
        if (!exists || target == null) invalid(mapOf("reportable" to listOf("is invalid")))
        val report = reports.firstOrNull { it.userId == u.id && it.reportableType == type && it.reportableId == target }
            ?: Report(nextId(), u.id, type!!, target).also { reports += it }
        Reply(201, mapOf("id" to report.id, "reportable_id" to target, "reportable_type" to type, "user_id" to u.id))
    }
    // Block: {"block":{"blocked_user_id"}}; the blocker no longer sees that user's posts and messages.
    on("POST", "api/blocks") {
        val u = me()
        val target = field("block", "blocked_user_id")?.toDoubleOrNull()?.toInt()
        if (target == null || target == u.id || users.none { it.id == target }) invalid(mapOf("blocked_user_id" to listOf("is invalid")))
        val block = blocks.firstOrNull { it.userId == u.id && it.blockedUserId == target }
            ?: Block(nextId(), u.id, target).also { blocks += it }
        Reply(201, mapOf("id" to block.id, "user_id" to u.id, "blocked_user_id" to target))
    }
    // All messages of a chat, newest first, as a plain list (paged with a Link header).
    on("GET", "api/chats/{id}/messages") {
        val chat = chat()
        page(messages.filter { it.chatId == chat && visible(it, user) }.reversed()) { messageJson(it, user) }
    }
    // Top-level comments of a chat, newest first: {"comments": [...], "next_page_url"}.
    on("GET", "api/chats/{id}/comments") {
        val chat = chat()
        page(messages.filter { it.chatId == chat && it.replyTo == null && visible(it, user) }.reversed(), ::commentsPage) { messageJson(it, user) }
    }
    // Replies to a comment, oldest first, in the same page shape.
    on("GET", "api/messages/{id}/replies") {
        val parent = messages.firstOrNull { it.id == id() } ?: notFound()
        page(messages.filter { it.replyTo == parent.id && visible(it, user) }, ::commentsPage) { messageJson(it, user) }
    }
    // New message or comment: {"message":{"body", "reply_to_message_id"?}} -> 201 message.
    for (kind in listOf("messages", "comments")) on("POST", "api/chats/{id}/$kind") {
        val chat = chat()
        val replyTo = field("message", "reply_to_message_id")?.toDoubleOrNull()?.toInt()
        Reply(201, messageJson(postMessage(chat, me(), field("message", "body"), replyTo), user))
    }
    on("DELETE", "api/messages/{id}") {
        val message = messages.firstOrNull { it.id == id() } ?: notFound()
        if (message.authorId != me().id) forbidden()
        messages.removeAll { it.id == message.id || it.replyTo == message.id }
        Unit
    }
    on("GET", "api/chats/{id}/counters") {
        val chat = chat()
        messages.filter { it.chatId == chat && visible(it, user) }.map {
            mapOf("id" to it.id, "likes_count" to likesOfMessage(it.id), "liked" to (likeOf(user, "message", it.id) != null),
                "replies_count" to messages.count { r -> r.replyTo == it.id && visible(r, user) })
        }
    }
    // Mention search: users whose username starts with ?query=, at most 10.
    on("GET", "api/chats/{id}/usernames") {
        chat()
        val query = q("query") ?: ""
        users.filter { it.username.startsWith(query, true) && it != user && !blocked(user, it.id) }
            .sortedBy { it.username.lowercase() }.take(10).map { authorJson(it) }
    }
    on("GET", "media/{name}") {
        val (type, bytes) = media[params["name"]] ?: notFound()
        MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(bytes))
    }
}

private fun commentsPage(items: List<Any>, next: String?) = mapOf("comments" to items, "next_page_url" to next)

private fun likeJson(l: Like) = mapOf(
    "id" to l.id, "likable_id" to l.likableId, "likable_type" to l.likableType, "user_id" to l.userId, "created_at" to l.createdAt
)
