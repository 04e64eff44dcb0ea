package com.jalverel.helpontour.core

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/**
 * A JSON object as a map (nested objects as maps, arrays as lists); empty when the text is no
 * JSON object.
 */
fun dictFromJson(json: String): Map<String, *> = try {
    Gson().fromJson<Map<String, Any?>>(json, object : TypeToken<Map<String, Any?>>() {}.type) ?: emptyMap<String, Any?>()
} catch (e: JsonParseException) {
    emptyMap<String, Any?>()
}
