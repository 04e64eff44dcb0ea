/*
 * Holds a stage participant's id and media streams, and lazily derives image preview views from
 * those streams.
 */
package com.jalverel.helpontour.domain.fanlivestream

import com.amazonaws.ivs.broadcast.BroadcastConfiguration
import com.amazonaws.ivs.broadcast.ImageDevice
import com.amazonaws.ivs.broadcast.ImagePreviewView
import com.amazonaws.ivs.broadcast.ImageStageStream
import com.amazonaws.ivs.broadcast.StageStream

data class Participant(
    val participantId: String? = null,
    val streams: List<StageStream> = mutableListOf(),
) {
    /**
     * Uses only the first ImageStageStream. It is null when there is none or its device is not an
     * ImageDevice, and it is built once per instance.
     */
    val remotePreview: ImagePreviewView? by lazy {
        (streams.filterIsInstance<ImageStageStream>().firstOrNull()?.device as? ImageDevice)
            ?.getPreviewView(BroadcastConfiguration.AspectMode.FILL)
    }

    /**
     * Unlike remotePreview, this takes the first stream of any type, so it is null when that
     * stream's device is not an image device.
     */
    val localPreview: ImagePreviewView? by lazy {
        (streams.firstOrNull()?.device as? ImageDevice)?.getPreviewView(BroadcastConfiguration.AspectMode.FILL)
    }
}
