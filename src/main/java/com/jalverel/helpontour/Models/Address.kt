package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * A store (Solidus) address; country and state come back expanded, and are sent by id.
 */
data class Address(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("firstname")
    val firstname: String? = null,
    @SerializedName("lastname")
    val lastname: String? = null,
    @SerializedName("address1")
    val address1: String? = null,
    @SerializedName("address2")
    val address2: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("zipcode")
    val zipcode: String? = null,
    @SerializedName("country_id")
    val countryId: Int? = null,
    @SerializedName("state_id")
    val stateId: Int? = null,
    @SerializedName("country")
    val country: Country? = null,
    @SerializedName("state")
    val state: State? = null
)
