// Replacement of the app's server (not part of this repository), for the tests and the start
// command: a small working server on okhttp3 MockWebServer with in-memory state, answering the
// HTTP API and the ActionCable socket on a free localhost port.
package com.jalverel.helpontour.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class Backend {
    private val server = MockWebServer()
    private val routes = mutableListOf<Route>()
    private var ids = 100

    /** Base URL with a trailing slash, e.g. "http://localhost:40123/" (set by start). */
    var url: String = ""
        private set

    /** ActionCable endpoint, e.g. "ws://localhost:40123/cable". */
    val wsUrl: String get() = url.replaceFirst("http", "ws") + "cable"

    // State, readable (and changeable) by the tests.
    val users = mutableListOf<User>()
    val tokens = mutableMapOf<String, Int>()
    /** The last email verification code "sent" to each user id. */
    val verificationCodes = mutableMapOf<Int, String>()
    val subscriptionCodes = mutableSetOf("SAMPLE-CODE")
    val sections = mutableListOf<Section>()
    val posts = mutableListOf<Post>()
    val chats = mutableSetOf<Int>()
    val messages = mutableListOf<Message>()
    val likes = mutableListOf<Like>()
    val reports = mutableListOf<Report>()
    val blocks = mutableListOf<Block>()
    /** Uploaded and sample files served under media/<name>: name to (content type, bytes). */
    val media = mutableMapOf<String, Pair<String, ByteArray>>()
    val livestreams = mutableListOf<Livestream>()
    val joinRequests = mutableListOf<JoinRequest>()
    val participants = mutableListOf<Participant>()
    val products = mutableListOf<Product>()
    val countries = mutableListOf<Country>()
    val orders = mutableListOf<Order>()
    val cards = mutableListOf<Card>()
    val events = mutableListOf<Event>()
    val notifications = mutableListOf<Map<String, Any?>>()
    val rewards = mutableListOf<Reward>()
    val albums = mutableListOf<Album>()
    val cable = Cable(this)
    val appSettings = mutableMapOf<String, Any?>(
        "enable_email_verification_after_signup" to true, "require_email_verification_before_subscribing" to false
    )

    // Switches for the tests.
    /** While on, every API call answers 429 with `x-237-enable-waiting-room: true`. */
    @Volatile var waitingRoom = false
    var waitingRoomMessage = "Lots of fans are here right now. You will get in shortly."
    /** "METHOD path" (path without query, no leading slash) to the status code it answers with. */
    val failures = java.util.concurrent.ConcurrentHashMap<String, Int>()
    /** Every request received, in order. */
    val requests: MutableList<RecordedRequest> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        userRoutes()
        feedRoutes()
        livestreamRoutes()
        storeRoutes()
        extraRoutes()
        seed()
    }

    fun start(port: Int = 0): Backend {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@Backend) { answer(request) }
        }
        server.start(port)
        url = server.url("/").toString()
        cable.start()
        return this
    }

    fun shutdown() {
        cable.stop()
        server.shutdown()
    }

    // Accessors for the tests.
    fun user(email: String) = users.firstOrNull { it.email.equals(email, true) }
    fun userNamed(username: String) = users.firstOrNull { it.username.equals(username, true) }
    fun likesOf(postId: Int) = likes.count { it.likableType == "post" && it.likableId == postId }
    fun likesOfMessage(messageId: Int) = likes.count { it.likableType == "message" && it.likableId == messageId }
    fun postsIn(sectionId: Int) = posts.filter { it.sectionId == sectionId }
    fun messagesOf(chatId: Int) = messages.filter { it.chatId == chatId }
    fun commentsOf(postId: Int) = posts.first { it.id == postId }.let { messagesOf(it.chatId) }
    fun tokenOf(userId: Int) = tokens.entries.lastOrNull { it.value == userId }?.key
    fun expireTokens(userId: Int) { tokens.values.removeAll { it == userId } }

    internal fun nextId() = ++ids
    internal fun now(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
    internal fun mediaUrl(name: String) = "${url}media/$name"

    internal fun issueToken(user: User): String {
        val token = "tok-${user.id}-${java.util.UUID.randomUUID()}"
        tokens[token] = user.id
        return token
    }

    /** The user the Authorization header names: Basic email:password or Bearer token; a wrong one is a 401. */
    internal fun authenticate(header: String?): Pair<User, String?>? {
        if (header == null) return null
        if (header.startsWith("Basic ")) {
            val pair = String(Base64.getDecoder().decode(header.removePrefix("Basic ").trim())).split(":", limit = 2)
            val user = user(pair[0])?.takeIf { pair.size == 2 && it.password == pair[1] }
                ?: throw Reply(401, error("Invalid email or password."))
            return user to null
        }
        val token = header.removePrefix("Bearer ").trim()
        val user = tokens[token]?.let { id -> users.firstOrNull { it.id == id } }
            ?: throw Reply(401, error("Invalid or expired token."))
        return user to token
    }

    internal fun on(method: String, pattern: String, handler: Exchange.() -> Any?) {
        routes += Route(method, pattern.split("/"), handler)
    }

    private fun answer(request: RecordedRequest): MockResponse {
        requests += request
        val path = request.requestUrl!!.encodedPath.trim('/')
        if (request.getHeader("Upgrade").equals("websocket", true)) return cable.upgrade(request)
        val failure = failures["${request.method} $path"]
        return try {
            if (failure != null) throw Reply(failure, error("Simulated failure ($failure)."))
            if (waitingRoom && path != "api/waiting_room" && !path.startsWith("media/")) {
                throw Reply(429, error(waitingRoomMessage), mapOf("x-237-enable-waiting-room" to "true"))
            }
            val segments = path.split("/")
            val (route, params) = routes.firstNotNullOfOrNull { r -> r.match(request.method!!, segments)?.let { r to it } }
                ?: throw Reply(404, error("Not found."))
            when (val result = route.handler(Exchange(this, request, params))) {
                is Reply -> result.response()
                is MockResponse -> result
                Unit, null -> MockResponse().setResponseCode(204)
                else -> Reply(200, result).response()
            }
        } catch (reply: Reply) {
            reply.response()
        }
    }

    internal class Route(val method: String, val parts: List<String>, val handler: Exchange.() -> Any?) {
        fun match(method: String, segments: List<String>): Map<String, String>? {
            if (method != this.method || segments.size != parts.size) return null
            val params = mutableMapOf<String, String>()
            for ((part, segment) in parts.zip(segments)) {
                if (part.startsWith("{")) params[part.trim('{', '}')] = segment else if (part != segment) return null
            }
            return params
        }
    }

    companion object {
        internal val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

        /** The error body the client's error helpers read; 422 answers add the field errors. */
        fun error(message: String, errors: Map<String, List<String>>? = null) =
            mapOf("error" to message, "error_description" to message, "errors" to errors)

        /** Starts the server for the start command: port from the first argument, else a free one. */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = Backend().start(args.firstOrNull()?.toInt() ?: 0)
            println("Backend at ${backend.url} (cable ${backend.wsUrl})")
            Thread.currentThread().join()
        }
    }
}

/** A finished answer: status, JSON body, headers. Thrown or returned by a handler. */
class Reply(val code: Int, val body: Any? = null, val headers: Map<String, String> = emptyMap()) :
    RuntimeException(null, null, false, false) {
    fun response(): MockResponse = MockResponse().setResponseCode(code).also { r ->
        headers.forEach { (k, v) -> r.setHeader(k, v) }
        if (body != null) r.setHeader("Content-Type", "application/json; charset=utf-8").setBody(Backend.gson.toJson(body))
    }
}

class Part(val name: String, val filename: String?, val contentType: String?, val bytes: ByteArray)

/** One request on its way through a handler: path params, query, JSON or multipart body, caller. */
class Exchange(val backend: Backend, val request: RecordedRequest, val params: Map<String, String>) {
    val query = request.requestUrl!!
    private val auth by lazy { backend.authenticate(request.getHeader("Authorization")) }
    val user: User? get() = auth?.first

    /** The caller's Bearer token, or a new one when it signed in with Basic credentials. */
    val token: String by lazy { auth?.second ?: backend.issueToken(me()) }

    fun me(): User = user ?: throw Reply(401, Backend.error("You need to sign in or sign up before continuing."))
    fun id(name: String = "id"): Int = params[name]?.toIntOrNull() ?: throw Reply(404, Backend.error("Not found."))
    fun q(name: String): String? = query.queryParameter(name)

    val json: JsonObject by lazy {
        val text = request.body.clone().readUtf8()
        runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: JsonObject()
    }

    val parts: List<Part> by lazy {
        val type = request.getHeader("Content-Type") ?: ""
        if (!type.startsWith("multipart/")) return@lazy emptyList()
        val reader = MultipartReader(request.body.clone().readByteArray().toResponseBody(type.toMediaTypeOrNull()))
        generateSequence { reader.nextPart() }.map { part ->
            val disposition = part.headers["Content-Disposition"] ?: ""
            Part(
                Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: "",
                Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1),
                part.headers["Content-Type"],
                part.body.readByteArray()
            )
        }.toList()
    }

    /** A body field: `{"outer":{"name":..}}`, `{"name":..}`, or multipart `outer[name]` / `name`. */
    fun field(outer: String, name: String): String? =
        json.obj(outer)?.str(name) ?: json.str(name)
            ?: parts.firstOrNull { it.name == "$outer[$name]" || it.name == name }?.let { String(it.bytes) }

    /** The first uploaded file, stored as media; returns its name there. */
    fun upload(prefix: String): String? = parts.firstOrNull { it.filename != null }?.let { part ->
        val name = "$prefix-${backend.nextId()}-${part.filename!!.ifEmpty { "file" }}"
        backend.media[name] = (part.contentType ?: "application/octet-stream") to part.bytes
        name
    }

    /** One page of [items] (query size, page) with a `Link: <next>; rel="next"` header when more follow. */
    fun <T> page(items: List<T>, wrap: ((List<Any>, String?) -> Any)? = null, render: (T) -> Any): Reply {
        val size = q("size")?.toIntOrNull()?.coerceAtLeast(1) ?: 10
        val page = q("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val slice = items.drop((page - 1) * size).take(size).map(render)
        val next = if (items.size > page * size) query.newBuilder().setQueryParameter("page", "${page + 1}").build().toString() else null
        val headers = next?.let { mapOf("Link" to "<$it>; rel=\"next\"") } ?: emptyMap()
        return Reply(200, wrap?.invoke(slice, next) ?: slice, headers)
    }
}

internal fun JsonObject.obj(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject
internal fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
internal fun JsonObject.int(key: String): Int? = str(key)?.toDoubleOrNull()?.toInt()
internal fun JsonObject.bool(key: String): Boolean? = str(key)?.toBooleanStrictOrNull()
internal fun JsonElement.plain(): Any? = when {
    isJsonNull -> null
    isJsonPrimitive && asJsonPrimitive.isBoolean -> asBoolean
    isJsonPrimitive && asJsonPrimitive.isNumber -> asNumber.toDouble().let { if (it % 1.0 == 0.0) it.toLong() else it }
    isJsonPrimitive -> asString
    else -> Backend.gson.fromJson(this, Any::class.java)
}

/** 422 with Rails-style field errors, e.g. {"email": ["has already been taken"]}. */
internal fun invalid(errors: Map<String, List<String>>): Nothing {
    val full = errors.flatMap { (k, v) -> v.map { if (k == "base") it else "${k.replace('_', ' ').replaceFirstChar(Char::uppercase)} $it" } }
    throw Reply(422, Backend.error(full.joinToString(". "), errors))
}

internal fun notFound(): Nothing = throw Reply(404, Backend.error("Not found."))
internal fun forbidden(): Nothing = throw Reply(403, Backend.error("You are not allowed to do this."))
