// Replacement of the app's server: the neutral sample content it starts with.
package com.jalverel.helpontour.backend

import java.util.Base64

internal fun Backend.seed() {
    media["sample.png"] = "image/png" to Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="
    )
    val artist = addUser("artist@example.com", "password", "SampleArtist").apply {
        emailVerified = true
        subscriber = true
        attributes["first_name"] = "Sample Artist"
    }
    val alex = addUser("alex@example.com", "password1", "alex").apply { emailVerified = true }
    val sam = addUser("sam@example.com", "password2", "sam").apply { emailVerified = true; subscriber = true }

    val latest = Section(nextId(), "Latest", UPDATES, false).also { sections += it }
    val general = Section(nextId(), "General", BOARD, true).also { sections += it }
    val questions = Section(nextId(), "Questions", BOARD, true).also { sections += it }
    val welcome = addPost(artist, latest, "Welcome to the fan club! Posts, tour dates and livestreams land here first.", "2024-05-01T10:00:00Z")
        .apply { images = listOf("sample.png"); featured = true }
    addPost(artist, latest, "Rehearsals start next week. See you on the road.", "2024-05-03T18:30:00Z")
    addPost(artist, latest, "Members hear the new demo first.", "2024-05-05T12:00:00Z").apply { membersOnly = true }
    val show = addPost(alex, general, "Who is coming to the first show?", "2024-05-06T09:15:00Z")
    addPost(sam, general, "Made a playlist for the road trip: https://example.com/playlist", "2024-05-06T11:40:00Z")
    addPost(sam, questions, "When does the tour merch go on sale?", "2024-05-07T08:05:00Z")
    val answer = postMessage(show.chatId, sam, "Me! Already got tickets.", null)
    postMessage(show.chatId, alex, "@sam see you there!", answer.id)
    likes += Like(nextId(), sam.id, "post", welcome.id, "2024-05-01T11:00:00Z")

    startLivestream("Live from the rehearsal room")

    events += Event(nextId(), "City Hall", "1 Main Street, Springfield", "2030-06-12T20:00:00Z", "Doors open at 7 pm.", "CITYHALL").apply {
        links += "Tickets" to "https://example.com/tickets/city-hall"
    }
    events += Event(nextId(), "Riverside Arena", "20 River Road, Lakeside", "2030-06-15T19:30:00Z", "All ages.", "RIVERSIDE").apply {
        links += "Tickets" to "https://example.com/tickets/riverside"
        links += "Venue" to "https://example.com/venues/riverside"
    }
    events += Event(nextId(), "Old Theatre", "5 Market Square, Hillview", "2030-06-20T20:00:00Z", "Seated show.", "THEATRE")

    addProduct("Tour T-Shirt", "Cotton shirt with the tour dates on the back.", "store", 25.0, "S", "M", "L")
    addProduct("Poster", "Printed tour poster, 50 x 70 cm.", "store", 12.5)
    addProduct("Fan Club Membership", "One year of members-only posts, audio and presales.", "join", 30.0)
    countries += Country(nextId(), "United States", "US", listOf(nextId() to "California", nextId() to "New York", nextId() to "Texas"))
    countries += Country(nextId(), "Canada", "CA", listOf(nextId() to "Ontario", nextId() to "Quebec"))
    countries += Country(nextId(), "Germany", "DE", emptyList())

    notifications += mapOf("id" to nextId(), "title" to "New post", "text" to "Welcome to the fan club!", "type" to "feed_post",
        "post_id" to welcome.id, "created_at" to "2024-05-01T10:00:00Z")
    notifications += mapOf("id" to nextId(), "title" to "Tour dates", "text" to "Three new shows announced.", "type" to "tour_dates",
        "created_at" to "2024-05-02T10:00:00Z")
    appSettings["livechat_license_id"] = "100001"
    rewards += Reward(nextId(), "Signed photo", 80, "A signed photo sent to your home.")
    rewards += Reward(nextId(), "Backstage tour", 500, "Meet the crew before a show.")
    albums += Album(nextId(), "Demos", listOf("Opening" to 185_000, "On the Road" to 214_000, "Encore" to 172_000))
}
