/*
 * Holds a state's numeric id and optional display name, parsed from JSON.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

data class State(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String? = null
)
