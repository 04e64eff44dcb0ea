// Stand-in for the Amazon IVS broadcast SDK, stages flavour (com.amazonaws.ivs.broadcast), which no
// registry serves, written for this project from its callers. No media is captured or sent.
package com.amazonaws.ivs.broadcast

import android.content.Context

/**
 * Lists a front camera, a back camera and a microphone, and makes image input sources.
 */
class DeviceDiscovery(private val context: Context) {
    fun listLocalDevices(): List<Device> {
        return listOf(
            imageDevice("Front camera", Device.Descriptor.DeviceType.CAMERA, Device.Descriptor.Position.FRONT),
            imageDevice("Back camera", Device.Descriptor.DeviceType.CAMERA, Device.Descriptor.Position.BACK),
            StandInDevice(
                Device.Descriptor("Microphone", Device.Descriptor.DeviceType.MICROPHONE, Device.Descriptor.Position.OTHER)
            ),
        )
    }

    fun createImageInputSource(size: BroadcastConfiguration.Vec2): ImageDevice =
        imageDevice("Image ${size.x.toInt()}x${size.y.toInt()}", Device.Descriptor.DeviceType.USER_IMAGE, Device.Descriptor.Position.OTHER)

    /**
     * The stand-in devices hold nothing to free; they can be listed again afterwards.
     */
    fun release() = Unit

    private fun imageDevice(name: String, type: Device.Descriptor.DeviceType, position: Device.Descriptor.Position) =
        StandInImageDevice(context, Device.Descriptor(name, type, position))
}
