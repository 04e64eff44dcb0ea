/*
 * Matches the text after "fans" in a link against a slash-separated pattern and gathers the
 * captured segments and query parameters into a LinkMatcherResult. Pattern segments starting with
 * ":" capture the link's segment, the others must equal it, and query keys ending in "[]" collect
 * lists of values.
 */
package com.jalverel.helpontour.Modules.turbolinks

import android.net.Uri

class FansLinkMatcher(private val link: String) {
    fun match(format: String): LinkMatcherResult? {
        val fansPart = link.substringAfter("fans").trim("/".toCharArray().first())
        val linkUri = Uri.parse(fansPart)
        val linkPath = linkUri.path?.split("/") ?: return null
        val patternPath = format.trim("/".toCharArray().first()).split("/")
        // Segment counts must be equal, so link path "a/b/c" fails pattern "a/b".
        if (linkPath.size != patternPath.size) return null
        val queryParams = mutableMapOf<String, String>()
        val arrayQueryParams = mutableMapOf<String, List<String>>()
        // Segments starting with ":" capture the link's segment; others must match exactly
        val pathValues = patternPath.foldIndexed(mutableMapOf<String, String>()) {
            index, acc, next ->
            when {
                next.startsWith(":") -> acc[next.substring(1)] = linkPath[index]
                next == linkPath[index] -> acc
                else -> return null
            }
            acc
        }
        for (key in linkUri.queryParameterNames) {
            if (key.endsWith("[]")) {
                // getQueryParameters decodes once but keeps a '+', which getQueryParameter reads as a space
                val values = linkUri.buildUpon().encodedQuery(linkUri.encodedQuery?.replace("+", "%20")).build()
                        .getQueryParameters(key)
                        ?.toList()
                // Stored under the name without the trailing "[]"
                if (values != null) arrayQueryParams[key.slice(0..(key.lastIndex - 2))] = values
            }
            else {
                val value = linkUri.getQueryParameter(key)
                if (value != null) queryParams[key] = value
            }
        }
        return LinkMatcherResult(pathValues, queryParams, arrayQueryParams)
    }
}
