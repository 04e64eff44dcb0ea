/*
 * Builds a new URI with one query parameter added, its value stringified.
 */
package com.jalverel.helpontour.Extensions

import android.net.Uri

fun Uri.withQueryParam(name: String, value: Any): Uri = buildUpon().appendQueryParameter(name, value.toString()).build()
