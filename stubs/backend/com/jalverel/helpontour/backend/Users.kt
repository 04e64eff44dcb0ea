// Replacement of the app's server: users, sign-up and sign-in, tokens, profile, email
// verification, push tokens, subscriptions.
package com.jalverel.helpontour.backend

class User(val id: Int, var email: String, var password: String, var username: String) {
    /** Free profile attributes as the client names them: country_code, postal_code, first_name, number, ... */
    val attributes = mutableMapOf<String, Any?>()
    var avatarUrl: String? = null
    var subscriber = false
    var emailVerified = false
    val pushTokens = mutableSetOf<String>()
    val notificationSettings = mutableMapOf<String, Any?>("own_post_activity" to true)
    val readNotifications = mutableSetOf<Int>()
    var loyaltyBalance = 100
    val loyaltyTransactions = mutableListOf<Map<String, Any?>>()
    val collectedTargets = mutableSetOf<String>()
}

/** Keys a client may not set through a profile update. */
private val serverKeys = setOf(
    "id", "email", "password", "username", "avatar_url", "subscriber", "email_verified", "can_use_test_mode",
    "profile_html_url", "public_profile_html_url", "verified_icon_url", "auth_token", "refresh_token", "action_cable_url"
)

internal fun Backend.authorJson(u: User?) = mapOf(
    "id" to (u?.id ?: 0),
    "username" to (u?.username ?: "deleted"),
    "avatar_url" to u?.avatarUrl,
    "verified_icon_url" to null,
    "public_profile_html_url" to u?.let { "${url}fans/users/${it.username}" }
)

/** The signed-in user's own view, with the token to send as `Authorization: Bearer`. */
internal fun Backend.selfJson(u: User, token: String?): Map<String, Any?> =
    linkedMapOf<String, Any?>("id" to u.id, "email" to u.email, "username" to u.username) + u.attributes + mapOf(
        "avatar_url" to u.avatarUrl,
        "subscriber" to u.subscriber,
        "email_verified" to u.emailVerified,
        "can_use_test_mode" to false,
        "profile_html_url" to "${url}fans/users/${u.id}/edit",
        "public_profile_html_url" to "${url}fans/users/${u.username}",
        "verified_icon_url" to null,
        "action_cable_url" to wsUrl,
        "auth_token" to token
    )

internal fun Backend.addUser(email: String, password: String, username: String, countryCode: String = "US"): User =
    User(nextId(), email, password, username).also {
        it.attributes["country_code"] = countryCode
        it.attributes["number"] = "%06d".format(it.id)
        users += it
    }

internal fun Exchange.self(): User = me().also { if (it.id != id()) forbidden() }

private val emailPattern = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

private fun Backend.checkEmail(email: String?, errors: MutableMap<String, List<String>>, except: User? = null) {
    when {
        email.isNullOrBlank() -> errors["email"] = listOf("can't be blank")
        !emailPattern.matches(email) -> errors["email"] = listOf("is invalid")
        user(email)?.takeIf { it != except } != null -> errors["email"] = listOf("has already been taken")
    }
}

private fun checkPassword(password: String?, errors: MutableMap<String, List<String>>) {
    if ((password?.length ?: 0) < 6) errors["password"] = listOf("is too short (minimum is 6 characters)")
}

internal fun Backend.userRoutes() {
    // Sign-up: {"user":{email,password,country_code,username,postal_code}} -> 201 own user.
    on("POST", "api/users") {
        val errors = mutableMapOf<String, List<String>>()
        val email = field("user", "email")
        val username = field("user", "username")
        checkEmail(email, errors)
        checkPassword(field("user", "password"), errors)
        when {
            username.isNullOrBlank() -> errors["username"] = listOf("can't be blank")
            userNamed(username) != null -> errors["username"] = listOf("has already been taken")
        }
        if (field("user", "country_code").isNullOrBlank()) errors["country_code"] = listOf("can't be blank")
        if (errors.isNotEmpty()) invalid(errors)
        val u = addUser(email!!, field("user", "password")!!, username!!, field("user", "country_code")!!)
        field("user", "postal_code")?.let { u.attributes["postal_code"] = it }
        Reply(201, selfJson(u, issueToken(u)))
    }
    // Sign-in (Basic email:password) and refresh of the current user (Bearer).
    on("GET", "api/users/me") { selfJson(me(), token) }
    // New API token from Basic credentials -> {"token"}.
    on("POST", "api/users/token") { mapOf("token" to issueToken(me())) }
    for (method in listOf("PATCH", "PUT")) on(method, "api/users/{id}") {
        val u = self()
        val attrs = json.obj("user") ?: json
        attrs.get("username")?.takeIf { it.isJsonPrimitive }?.asString?.let {
            if (it.isBlank()) invalid(mapOf("username" to listOf("can't be blank")))
            if (userNamed(it)?.takeIf { other -> other != u } != null) invalid(mapOf("username" to listOf("has already been taken")))
            u.username = it
        }
        attrs.entrySet().filter { it.key !in serverKeys }.forEach { (k, v) -> u.attributes[k] = v.plain() }
        selfJson(u, token)
    }
    on("DELETE", "api/users/{id}") {
        val u = self()
        users -= u
        tokens.values.removeAll { it == u.id }
        posts.removeAll { it.authorId == u.id }
        messages.removeAll { it.authorId == u.id }
        Unit
    }
    on("PATCH", "api/users/{id}/email") {
        val u = self()
        val errors = mutableMapOf<String, List<String>>()
        checkEmail(field("user", "email"), errors, except = u)
        if (errors.isNotEmpty()) invalid(errors)
        u.email = field("user", "email")!!
        u.emailVerified = false
        // "Sends" a code to the new address; the tests read it from verificationCodes.
        verificationCodes[u.id] = "%06d".format(kotlin.random.Random.nextInt(1_000_000))
        selfJson(u, token)
    }
    on("PATCH", "api/users/{id}/password") {
        val u = self()
        val errors = mutableMapOf<String, List<String>>()
        if (field("user", "old_password") != u.password) errors["old_password"] = listOf("is invalid")
        checkPassword(field("user", "password"), errors)
        if (field("user", "password_confirmation") != field("user", "password")) {
            errors["password_confirmation"] = listOf("doesn't match Password")
        }
        if (errors.isNotEmpty()) invalid(errors)
        u.password = field("user", "password")!!
        selfJson(u, token)
    }
    // "Sends" a new code by email; the tests read it from verificationCodes.
    on("POST", "api/users/{id}/verification_code") {
        val u = self()
        verificationCodes[u.id] = "%06d".format(kotlin.random.Random.nextInt(1_000_000))
        mapOf("message" to "A verification code was sent to ${u.email}.")
    }
    on("PATCH", "api/users/{id}/verify_email") {
        val u = self()
        val code = json.str("code") ?: field("user", "code")
        if (code == null || code != verificationCodes[u.id]) invalid(mapOf("code" to listOf("is invalid")))
        verificationCodes -= u.id
        u.emailVerified = true
        selfJson(u, token)
    }
    for (method in listOf("POST", "PUT", "PATCH")) on(method, "api/users/{id}/avatar") {
        val u = self()
        u.avatarUrl = mediaUrl(upload("avatar") ?: invalid(mapOf("avatar" to listOf("can't be blank"))))
        selfJson(u, token)
    }
    on("POST", "api/users/{id}/push_tokens") {
        self().pushTokens += field("push_token", "token") ?: invalid(mapOf("token" to listOf("can't be blank")))
        Reply(201, mapOf("token" to field("push_token", "token")))
    }
    on("DELETE", "api/users/{id}/push_tokens") {
        self().pushTokens -= field("push_token", "token") ?: ""
        Unit
    }
    on("GET", "api/users/{id}/notification_settings") { self().notificationSettings }
    for (method in listOf("PATCH", "PUT")) on(method, "api/users/{id}/notification_settings") {
        val u = self()
        (json.obj("notification_settings") ?: json).entrySet().forEach { (k, v) -> u.notificationSettings[k] = v.plain() }
        u.notificationSettings
    }
    // Unlock with a code ({"code"}); a Play receipt ({"receipt_data"}) cannot be verified here.
    on("POST", "api/subscriptions") {
        val u = me()
        val code = json.str("code")
        when {
            code != null && subscriptionCodes.remove(code) -> { u.subscriber = true; Reply(201, selfJson(u, token)) }
            code != null -> invalid(mapOf("code" to listOf("is invalid or was already used")))
            else -> invalid(mapOf("receipt_data" to listOf("could not be verified")))
        }
    }
}
