// Stand-in for the Amazon IVS broadcast SDK, stages flavour (com.amazonaws.ivs.broadcast), which no
// registry serves, written for this project from its callers. No media is captured or sent.
package com.amazonaws.ivs.broadcast

/**
 * A stream of one device of a stage participant.
 */
abstract class StageStream internal constructor(val device: Device)

/**
 * A stream of this device that a stage publishes.
 */
abstract class LocalStageStream internal constructor(device: Device) : StageStream(device)

class ImageLocalStageStream(device: Device, configuration: Any?) : LocalStageStream(device)

class AudioLocalStageStream(device: Device) : LocalStageStream(device)

/**
 * A remote participant's picture stream.
 */
class ImageStageStream internal constructor(device: ImageDevice) : StageStream(device)
