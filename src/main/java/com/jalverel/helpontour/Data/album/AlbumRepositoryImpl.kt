/*
 * Turns the album API calls into cold flows of DomainResponse. Each flow calls the API only when
 * collected and emits one Success with the mapped result. Any thrown failure becomes a single
 * Error through toApiError. The list keeps only album ids, while getAlbum fills a full Album with
 * empty-string and zero defaults.
 */
package com.jalverel.helpontour.data.album

import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.audioPlayer.album.Album
import com.jalverel.helpontour.domain.audioPlayer.album.AlbumRepository
import com.jalverel.helpontour.domain.audioPlayer.album.AlbumWithoutTracks
import com.jalverel.helpontour.domain.audioPlayer.album.Track
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class AlbumRepositoryImpl(private val albumApi: AlbumApiImpl) : AlbumRepository {

    override fun getAlbums(): Flow<DomainResponse<List<AlbumWithoutTracks>, ApiError>> =
        flow<DomainResponse<List<AlbumWithoutTracks>, ApiError>> {
            // Only each album's id is kept; the title, cover and tracks in the list response are
            // not passed on.
            emit(DomainResponse.Success(albumApi.getAlbums().map { AlbumWithoutTracks(it.id) }))
        }.catch { emit(DomainResponse.Error(it.toApiError())) }

    override fun getAlbum(albumId: Int): Flow<DomainResponse<Album, ApiError>> =
        flow<DomainResponse<Album, ApiError>> {
            val dto = albumApi.getAlbum(albumId)
            // A missing track list becomes empty, and a missing duration in milliseconds becomes
            // 0.
            emit(DomainResponse.Success(Album(
                id = dto.id,
                title = dto.title.orEmpty(),
                albumCoverUrl = dto.albumCoverUrl.orEmpty(),
                tracks = dto.tracks.orEmpty().map { Track(it.title.orEmpty(), it.duration.orEmpty(), it.durationInMilliseconds ?: 0L, it.url) }
            )))
        }.catch { emit(DomainResponse.Error(it.toApiError())) }
}
