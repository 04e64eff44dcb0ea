/*
 * Retrofit interface and Gson models for tour events. Event ids travel as strings in the path,
 * while the server returns the id as an Int.
 */
package com.jalverel.helpontour.data.tour

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The tour's event endpoints: one event's details, and claiming the code given out at it.
 */
interface TourApi {
    @GET("api/events/{id}")
    suspend fun getTourEvent(@Path("id") tourEventId: String): Response<TourEventDTO>

    /**
     * The map is sent as a JSON object holding the code under the key code.
     */
    @POST("api/events/{id}/claim_code")
    suspend fun claimCode(@Path("id") tourEventId: String, @Body body: Map<String, String>): Response<ClaimTourEventCodeDTO>
}

/**
 * Every field but id is nullable. The repository reads a null codeClaimed as false and a null text
 * field as empty.
 */
class TourEventDTO(
    @SerializedName("id") val id: Int,
    @SerializedName("venue") val venue: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("event_datetime") val eventDateTime: String?,
    @SerializedName("information") val information: String?,
    @SerializedName("code_claimed") val codeClaimed: Boolean?
)

/**
 * The claim answer carries only an optional message.
 */
class ClaimTourEventCodeDTO(
    @SerializedName("message") val message: String?
)
