/*
 * Source of albums: the list without tracks, and one album with tracks, each as a flow of Success
 * or ApiError.
 */
package com.jalverel.helpontour.domain.audioPlayer.album

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow

interface AlbumRepository {
    fun getAlbums(): Flow<DomainResponse<List<AlbumWithoutTracks>, ApiError>>

    fun getAlbum(albumId: Int): Flow<DomainResponse<Album, ApiError>>
}
