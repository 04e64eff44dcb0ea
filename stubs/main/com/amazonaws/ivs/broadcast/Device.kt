// Stand-in for the Amazon IVS broadcast SDK, stages flavour (com.amazonaws.ivs.broadcast), which no
// registry serves, written for this project from its callers. No media is captured or sent.
package com.amazonaws.ivs.broadcast

import android.content.Context

interface Device {
    val descriptor: Descriptor

    class Descriptor(val friendlyName: String, val type: DeviceType, val position: Position) {
        enum class DeviceType { CAMERA, MICROPHONE, USER_IMAGE }

        enum class Position { FRONT, BACK, OTHER }
    }
}

/**
 * A device with pictures: its preview is a view that names the device (no frames are drawn).
 */
interface ImageDevice : Device {
    fun getPreviewView(aspectMode: BroadcastConfiguration.AspectMode): ImagePreviewView
}

internal open class StandInDevice(override val descriptor: Device.Descriptor) : Device

internal class StandInImageDevice(private val context: Context, descriptor: Device.Descriptor) :
    StandInDevice(descriptor), ImageDevice {
    override fun getPreviewView(aspectMode: BroadcastConfiguration.AspectMode) =
        ImagePreviewView(context, descriptor.friendlyName)
}
