// Replaces Turbolinks for Android (com.basecamp.turbolinks), which no registry serves: a small
// replacement written for this project from its callers.
package com.basecamp.turbolinks

/**
 * What a TurbolinksSession reports about the pages it shows.
 */
interface TurbolinksAdapter {
    fun onPageFinished()
    fun onReceivedError(errorCode: Int)
    fun pageInvalidated()
    fun requestFailedWithStatusCode(statusCode: Int)
    fun visitCompleted()
    fun visitProposedToLocationWithAction(location: String?, action: String?)
}
