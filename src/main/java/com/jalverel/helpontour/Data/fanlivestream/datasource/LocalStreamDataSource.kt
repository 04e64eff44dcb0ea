/*
 * Holds local stage streams, swaps between foreground and background sets, and releases them.
 */
package com.jalverel.helpontour.data.fanlivestream.datasource

import com.amazonaws.ivs.broadcast.LocalStageStream

interface LocalStreamDataSource {
    val localStreams: List<LocalStageStream>
    fun setForegroundStreams()
    fun setBackgroundStreams()
    fun releaseStreams()
}
