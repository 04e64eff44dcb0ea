/*
 * Polls a livestream request on a fixed interval and publishes results through
 * java.util.Observable. After startWaitingForLivestream, each success, not-found or other failure
 * schedules another fetch requestInterval later, until stopWaitingForLivestream clears the flag. A
 * server-busy failure notifies observers with CurrentLivestreamServerBusyError and does not
 * reschedule. A generation counter makes callbacks and delays left over from an earlier start drop
 * out.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.ApiNotFoundError
import com.jalverel.helpontour.data.legacy.api.ApiServerBusyError
import com.jalverel.helpontour.data.legacy.api.Requests.livestream.LivestreamRequest
import com.jalverel.helpontour.data.legacy.api.Requests.livestream.LivestreamRequestImpl
import com.jalverel.helpontour.data.models.LivestreamDTO
import java.util.Observable
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class LivestreamLegacyRepository : Observable {

    // Observable:
    object CurrentLivestreamServerBusyError

    /**
     * A fresh instance is sent on every change, so observers tell it apart from the busy-error
     * object by type.
     */
    class LivestreamUpdated

    private val request: LivestreamRequest

    private val requestInterval: Long
    private var isWaitingForLivestream: Boolean = false
    /**
     * Incremented on each start; a polling chain keeps the value it began with and stops once the
     * two differ.
     */
    private var pollingGeneration: Int = 0

    /**
     * Observers hear only real changes by equals. setChanged must come before notifyObservers, or
     * Observable sends nothing.
     */
    var livestream: LivestreamDTO? by Delegates.observable(null) { _, old, new ->
        if (old != new) {
            setChanged()
            notifyObservers(LivestreamUpdated())
            clearChanged()
        }
    }

    private var handleLoggingUseCase: HandleLoggingUseCase? = null

    /**
     * The livestream id becomes the request path suffix; no logger is set, so busy errors go
     * unlogged here.
     */
    constructor(livestreamId: Int, requestInterval: Long, featureFlagsProvider: FeatureFlagsProvider) {
        this.request = LivestreamRequestImpl(livestreamId.toString(), featureFlagsProvider)
        this.requestInterval = requestInterval
    }

    protected constructor(
        livestreamPathSuffix: String, requestInterval: Long, handleLoggingUseCase: HandleLoggingUseCase, featureFlagsProvider: FeatureFlagsProvider
    ) {
        this.request = LivestreamRequestImpl(livestreamPathSuffix, featureFlagsProvider)
        this.requestInterval = requestInterval
        this.handleLoggingUseCase = handleLoggingUseCase
    }

    fun startWaitingForLivestream() {
        // Repeated starts while polling are ignored, so one start gives one chain.
        if (isWaitingForLivestream) {
            return
        }

        isWaitingForLivestream = true
        pollingGeneration++
        checkStatusPeriodically()
    }

    fun stopWaitingForLivestream() {
        // Only clears the flag; a fetch already in flight can still set livestream and notify
        // observers before the chain stops at the guard below.
        isWaitingForLivestream = false
    }

    private fun checkStatusPeriodically() {
        if (!isWaitingForLivestream) {
            return
        }

        val generation = pollingGeneration
        request.fetch(object : LivestreamRequest.Completion {
            override fun success(livestream: LivestreamDTO?) {
                this@LivestreamLegacyRepository.livestream = livestream
                scheduleNextCheck(generation)
            }

            override fun failure(error: ApiError) = when (error) {
                is ApiNotFoundError -> {
                    // Not-found is treated as no current livestream, so observers see the value
                    // cleared while polling goes on.
                    livestream = null
                    scheduleNextCheck(generation)
                }
                is ApiServerBusyError -> {
                    handleLoggingUseCase?.log(
                        error.description,
                        LivestreamAnalytics.ViewerPage.ErrorGettingCurrentLivestreamState(error.description),
                        error.throwable
                    )

                    // This branch never calls scheduleNextCheck, so polling ends here.
                    setChanged()
                    this@LivestreamLegacyRepository.notifyObservers(CurrentLivestreamServerBusyError)
                    clearChanged()
                }
                else -> scheduleNextCheck(generation)
            }
        })
    }

    private fun scheduleNextCheck(generation: Int) {
        // A response from a chain started before the latest start stops here instead of forking a
        // second loop.
        if (generation == pollingGeneration) {
            checkStatusAfterDelay()
        }
    }

    private fun checkStatusAfterDelay() {
        val generation = pollingGeneration
        GlobalScope.launch {
            // delay suspends without blocking a thread; the switch to Main starts the next fetch
            // on the main thread.
            delay(requestInterval)

            withContext(Dispatchers.Main) {
                // Rechecked after the wait: start (gen 1), stop, start (gen 2) within the delay
                // leaves gen 1 dropping out and only gen 2 running.
                if (generation == pollingGeneration) {
                    checkStatusPeriodically()
                }
            }
        }
    }
}
