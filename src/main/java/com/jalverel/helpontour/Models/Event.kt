/*
 * Gson-mapped event with a required id and optional venue, address, information, URL and links.
 * The URL fields are typed java.net.URL, so the JSON strings are decoded into URL objects.
 * eventDate derives a Date from the raw event_datetime string each time it is read.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Event(
        @SerializedName("id")
        val id: Int
) {
    @SerializedName("venue")
    var venue: String? = null
    @SerializedName("url")
    var url: URL? = null
    @SerializedName("address")
    var address: String? = null
    @SerializedName("event_datetime")
    var eventDateTimeString: String? = null
    @SerializedName("links")
    var links: Array<EventLink>? = null
    @SerializedName("information")
    var information: String? = null

    /**
     * Returns null when the string is missing or fails to parse. Because parse stops once the
     * pattern is matched, a trailing time part is ignored and the result is midnight in the
     * default time zone.
     */
    val eventDate: Date?
        get() {
            if (eventDateTimeString == null) {
                return null
            }
            // A new formatter is created on every read, so no instance is shared between threads.
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            var date: Date? = null

            try {
                //Parsing the given String to Date object
                date = format.parse(eventDateTimeString)
            } catch (e: Exception) {
                // A parse failure is only printed, and the getter returns null.
                println(e.localizedMessage)
            }

            return date
        }

    /**
     * One link attached to an event, with a required id and an optional display name and URL.
     */
    data class EventLink (
            @SerializedName("id")
            val id: Int
    ) {
        @SerializedName("name")
        var name: String? = null
        @SerializedName("url")
        var url: URL? = null
    }
}
