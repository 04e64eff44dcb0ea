package com.jalverel.helpontour.data.models

import com.google.gson.annotations.SerializedName

/**
 * The body of a 422 answer: {"errors": {"email": ["has already been taken"], "base": ["..."]}}.
 */
data class DetailedErrorMessage(
    @SerializedName("errors") val errors: Map<String, List<String>>?
) {
    val baseError: String?
        get() = errorForKey("base")

    fun errorForKey(key: String): String? = errors?.get(key)?.takeIf { it.isNotEmpty() }?.joinToString(", ")
}
