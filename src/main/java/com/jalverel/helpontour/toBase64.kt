package com.jalverel.helpontour

import android.util.Base64

/**
 * Base64 of the UTF-8 bytes on one line, as an HTTP Basic credential needs.
 */
fun String.toBase64(): String = Base64.encodeToString(toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
