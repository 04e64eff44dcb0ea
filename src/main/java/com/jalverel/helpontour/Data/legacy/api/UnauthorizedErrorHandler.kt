package com.jalverel.helpontour.data.legacy.api

/**
 * Told when the stored credentials themselves are refused, so no token can be got with them.
 */
fun interface UnauthorizedErrorHandler {
    fun onUnauthorized()
}
