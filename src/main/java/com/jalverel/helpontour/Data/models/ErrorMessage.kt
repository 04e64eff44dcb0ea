package com.jalverel.helpontour.data.models

import com.google.gson.annotations.SerializedName

/**
 * The body of an API error answer: {"error_description": "..."}.
 */
data class ErrorMessage(
    @SerializedName("error_description") val errorDescription: String?
)
