/*
 * Serializes a string-keyed map to JSON with Gson and wraps the text as an OkHttp request body
 * typed as UTF-8 JSON.
 */
package com.jalverel.helpontour.Extensions

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

fun Map<String, Any>.toRequestBody(): RequestBody {
    val gson = Gson()
    val postJSONString = gson.toJson(this)
    return postJSONString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
}

/**
 * Non-extension alias for callers that pass the map as an argument.
 */
@JvmName("toRequestBodyOf")
fun toRequestBody(map: Map<String, Any>): RequestBody = map.toRequestBody()
