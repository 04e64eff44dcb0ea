/*
 * Builds and caches the IVS local stage streams. The foreground set is a front camera plus a
 * microphone, and the background set is a 1280x720 image input source. Each set is created on its
 * first request and then reused, while localStreams holds whichever set was chosen last.
 * releaseStreams empties all three lists and releases the device discovery, so a later set call
 * runs creation again.
 */
package com.jalverel.helpontour.data.fanlivestream.datasource

import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.presentation.legacy.modules.livestream.LivestreamAnalytics
import com.amazonaws.ivs.broadcast.AudioLocalStageStream
import com.amazonaws.ivs.broadcast.BroadcastConfiguration
import com.amazonaws.ivs.broadcast.Device
import com.amazonaws.ivs.broadcast.DeviceDiscovery
import com.amazonaws.ivs.broadcast.ImageLocalStageStream
import com.amazonaws.ivs.broadcast.LocalStageStream
import javax.inject.Inject

internal class LocalStreamDataSourceImpl @Inject constructor(
    private val deviceDiscovery: DeviceDiscovery,
    private val handleLoggingUseCase: HandleLoggingUseCase,
) : LocalStreamDataSource {
    private val foregroundStreams: MutableList<LocalStageStream> = mutableListOf()
    private val backgroundStreams: MutableList<LocalStageStream> = mutableListOf()

    /**
     * Exposed through the interface as a read-only List, but cleared and refilled in place, so any
     * holder of this reference sees each switch.
     */
    override val localStreams: MutableList<LocalStageStream> = mutableListOf()

    override fun setForegroundStreams() {
        // Clearing first keeps the two sets from mixing. Elements are copied in, so the cached
        // list stays intact for later switches.
        localStreams.clear()
        localStreams.addAll(getForegroundStreams())
    }

    override fun setBackgroundStreams() {
        localStreams.clear()
        localStreams.addAll(getBackgroundStreams())
    }

    override fun releaseStreams() {
        localStreams.clear()
        foregroundStreams.clear()
        backgroundStreams.clear()
        deviceDiscovery.release()
    }

    private fun getForegroundStreams(): List<LocalStageStream> {
        // An empty cache triggers creation. If neither device was found, the list stays empty and
        // creation is tried again on the next call.
        if (foregroundStreams.isEmpty()) {
            createForegroundStreams()
        }
        return foregroundStreams
    }

    private fun getBackgroundStreams(): List<LocalStageStream> {
        if (backgroundStreams.isEmpty()) {
            createBackgroundStreams()
        }
        return backgroundStreams
    }

    private fun createForegroundStreams() {
        val devices = deviceDiscovery.listLocalDevices()!!
        val front = devices.find { item ->
            item.descriptor.type == Device.Descriptor.DeviceType.CAMERA &&
                item.descriptor.position == Device.Descriptor.Position.FRONT
        }
        val microphone = devices.find { item ->
            item.descriptor.type == Device.Descriptor.DeviceType.MICROPHONE
        }

        // A missing device is logged with its own analytics event and skipped, so the foreground
        // set may hold two streams, one, or none.
        if (front != null) {
            foregroundStreams.add(ImageLocalStageStream(front, null))
        } else {
            val errorText = "Front camera not found"
            handleLoggingUseCase.log(
                errorText,
                LivestreamAnalytics.FanParticipantPage.ErrorAccessingCamera(errorText),
            )
        }

        if (microphone != null) {
            foregroundStreams.add(AudioLocalStageStream(microphone))
        } else {
            val errorText = "Microphone not found"
            handleLoggingUseCase.log(
                errorText,
                LivestreamAnalytics.FanParticipantPage.ErrorAccessingMic(errorText),
            )
        }
    }

    private fun createBackgroundStreams() {
        val imageStream =
            deviceDiscovery.createImageInputSource(BroadcastConfiguration.Vec2(1280f, 720f))
        // If createImageInputSource returns null, nothing is added and backgroundStreams stays
        // empty.
        val streams = imageStream?.let {
            return@let ImageLocalStageStream(it, null)
        }
        if (streams != null) backgroundStreams.add(streams)
    }
}
