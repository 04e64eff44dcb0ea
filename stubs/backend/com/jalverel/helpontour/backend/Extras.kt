// Replacement of the app's server: tour and events (with claim codes), notifications, loyalty,
// achievements, audio albums, AR collecting, the waiting room, the app configuration and the
// web pages under fans/.
package com.jalverel.helpontour.backend

class Event(val id: Int, val venue: String, val address: String, val dateTime: String, val information: String, val code: String) {
    val links = mutableListOf<Pair<String, String>>()
    val claimedBy = mutableSetOf<Int>()
}
class Reward(val id: Int, val title: String, val amount: Int, val description: String) {
    val claimedBy = mutableMapOf<Int, String>()
}
class Album(val id: Int, val title: String, val tracks: List<Pair<String, Int>>)

/** Settings the app reads from api/app_configuration. */
var Backend.emailVerificationAfterSignup: Boolean
    get() = appSettings["enable_email_verification_after_signup"] == true
    set(value) { appSettings["enable_email_verification_after_signup"] = value }

private fun Backend.credit(u: User, amount: Int, description: String) {
    u.loyaltyBalance += amount
    u.loyaltyTransactions += mapOf("id" to nextId(), "amount" to amount, "description" to description, "created_at" to now())
}

private fun Backend.eventJson(e: Event, viewer: User?) = mapOf(
    "id" to e.id, "venue" to e.venue, "address" to e.address, "event_datetime" to e.dateTime, "information" to e.information,
    "url" to "${url}fans/events/${e.id}", "links" to e.links.mapIndexed { i, (name, link) -> mapOf("id" to i + 1, "name" to name, "url" to link) },
    "code_claimed" to (viewer?.id in e.claimedBy)
)

private fun rewardJson(r: Reward, viewer: User) = mapOf(
    "id" to r.id, "title" to r.title, "amount" to r.amount, "description" to r.description,
    "status" to if (viewer.id in r.claimedBy) "claimed" else "available",
    "status_info" to r.claimedBy[viewer.id]?.let { "Claimed on $it" }
)

private fun Backend.albumJson(a: Album, withTracks: Boolean) = mapOf(
    "id" to a.id, "title" to a.title, "album_cover_url" to mediaUrl("sample.png")
) + if (withTracks) mapOf("tracks" to a.tracks.mapIndexed { i, (title, ms) ->
    mapOf("id" to a.id * 100 + i + 1, "title" to title, "duration" to "%d:%02d".format(ms / 60000, ms / 1000 % 60),
        "duration_in_milliseconds" to ms, "url" to mediaUrl("track-${a.id}-${i + 1}.mp3"))
}) else emptyMap()

private fun html(title: String, body: String) = okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
    .setBody("<!DOCTYPE html><html><head><title>$title</title></head><body><h1>$title</h1>$body</body></html>")

internal fun Backend.extraRoutes() {
    on("GET", "api/tour") {
        mapOf("id" to 1, "name" to "Sample Tour", "art" to mapOf("image_url" to mediaUrl("sample.png"), "width" to 16, "height" to 9),
            "events" to events.sortedBy { it.dateTime }.map { eventJson(it, user) })
    }
    on("GET", "api/events/{id}") { events.firstOrNull { it.id == id() }?.let { eventJson(it, user) } ?: notFound() }
    // The code given out at the event: {"code"}; worth 50 loyalty points once.
    on("POST", "api/events/{id}/claim_code") {
        val u = me()
        val event = events.firstOrNull { it.id == id() } ?: notFound()
        if (!json.str("code").equals(event.code, true)) invalid(mapOf("code" to listOf("is invalid")))
        if (!event.claimedBy.add(u.id)) invalid(mapOf("code" to listOf("was already claimed")))
        credit(u, 50, "Attended ${event.venue}")
        mapOf("message" to "Code claimed: 50 points added.", "balance" to u.loyaltyBalance)
    }
    on("GET", "api/notifications") { val u = me(); notifications.reversed().map { it + ("read" to (it["id"] as Int in u.readNotifications)) } }
    on("POST", "api/notifications/{id}/read") {
        val u = me()
        if (notifications.none { it["id"] == id() }) notFound()
        u.readNotifications += id()
        Unit
    }
    on("GET", "api/loyalty/balance") { mapOf("balance" to me().loyaltyBalance) }
    on("GET", "api/loyalty/transactions") { me().loyaltyTransactions.reversed() }
    on("GET", "api/loyalty/rewards") { val u = me(); rewards.map { rewardJson(it, u) } }
    on("POST", "api/loyalty/rewards/{id}/claim") {
        val u = me()
        val reward = rewards.firstOrNull { it.id == id() } ?: notFound()
        if (u.id in reward.claimedBy) invalid(mapOf("base" to listOf("This reward was already claimed")))
        if (u.loyaltyBalance < reward.amount) invalid(mapOf("base" to listOf("Not enough points")))
        credit(u, -reward.amount, reward.title)
        reward.claimedBy[u.id] = now().take(10)
        rewardJson(reward, u)
    }
    // The achievements the user has earned.
    on("GET", "api/achievements") {
        val u = me()
        listOf(
            Triple("first_post", "First post", posts.any { it.authorId == u.id }),
            Triple("first_comment", "First comment", messages.any { it.authorId == u.id }),
            Triple("on_tour", "On tour", events.any { u.id in it.claimedBy }),
            Triple("member", "Member", u.subscriber)
        ).mapIndexed { i, (key, title, achieved) ->
            mapOf("id" to i + 1, "key" to key, "title" to title, "description" to "$title achievement",
                "image_url" to mediaUrl("sample.png"), "achieved" to achieved)
        }.filter { it["achieved"] == true }
    }
    on("GET", "api/albums") { if (!me().subscriber) forbidden(); albums.map { albumJson(it, false) } }
    on("GET", "api/albums/{id}") {
        if (!me().subscriber) forbidden()
        albums.firstOrNull { it.id == id() }?.let { albumJson(it, true) } ?: notFound()
    }
    // {"target_name"}: the first find of a known AR target counts.
    on("POST", "api/ar/collect") {
        val u = me()
        val target = json.str("target_name")
        if (target !in setOf("weezer-fan-club-man", "weezer-w", "poster-no-frames")) invalid(mapOf("target_name" to listOf("is unknown")))
        if (!u.collectedTargets.add(target!!)) invalid(mapOf("base" to listOf("You already collected this one")))
        credit(u, 10, "Found $target")
        mapOf("message" to "You collected $target: 10 points added.")
    }
    on("GET", "api/waiting_room") {
        mapOf("has_to_wait" to waitingRoom, "message" to waitingRoomMessage, "refresh_interval_seconds" to 1)
    }
    on("GET", "api/app_configuration") { appSettings + ("action_cable_url" to wsUrl) }
    on("GET", "fans/users/{name}") {
        val u = userNamed(params["name"]!!) ?: notFound()
        html(u.username, "<p>${posts.count { it.authorId == u.id }} posts</p>")
    }
    on("GET", "fans/users/{id}/edit") { val u = self(); html("Profile", "<p>${u.username} (${u.email})</p><a href=\"${url}fans/logout\">Log out</a>") }
    on("GET", "fans/events/{id}") { events.firstOrNull { it.id == id() }?.let { html(it.venue, "<p>${it.information}</p>") } ?: notFound() }
    on("GET", "fans/subscription_offer") {
        html("Membership", "<a href=\"${url}fans/subscription_offer/choose?product_id=1\">Monthly membership</a>")
    }
    // The offer's purchase: the caller becomes a member and is sent on to the thank-you page.
    on("GET", "fans/subscription_offer/choose") {
        me().subscriber = true
        okhttp3.mockwebserver.MockResponse().setResponseCode(303).setHeader("Location", "${url}fans/subscription_offer/thank_you")
    }
    on("GET", "fans/subscription_offer/thank_you") { html("Thank you", "<p>You are a member now.</p>") }
}
