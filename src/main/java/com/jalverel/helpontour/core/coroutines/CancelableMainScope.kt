package com.jalverel.helpontour.core.coroutines

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * A main-thread scope that outlives the view model holding it: work launched in it goes on
 * until clear() cancels it, and get() then starts a fresh scope.
 */
class CancelableMainScope @Inject constructor() {

    private var scope: CoroutineScope? = null

    fun get(): CoroutineScope = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Main).also { scope = it }

    fun clear() {
        scope?.cancel()
        scope = null
    }
}
