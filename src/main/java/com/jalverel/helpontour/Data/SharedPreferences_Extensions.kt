package com.jalverel.helpontour.Data

import android.content.SharedPreferences

/**
 * A null value removes the key, so it reads back as null.
 */
fun SharedPreferences.setValue(value: String?, key: String) {
    edit().putString(key, value).apply()
}

fun SharedPreferences.setBooleanValue(value: Boolean, key: String) {
    edit().putBoolean(key, value).apply()
}
