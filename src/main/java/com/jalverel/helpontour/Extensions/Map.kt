package com.jalverel.helpontour.Extensions

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Gson serializes the map, which is sent as a UTF-8 JSON request body.
 */
fun Map<String, Any>.toRequestBody(): RequestBody {
    val gson = Gson()
    val postJSONString = gson.toJson(this)
    return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJSONString)
}
