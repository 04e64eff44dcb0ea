/*
 * Passes the album list request straight to AlbumRepository.getAlbums and returns its flow
 * unchanged; being a fun interface, a lambda can stand in.
 */
package com.jalverel.helpontour.domain.audioPlayer.album

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow

fun interface GetAlbumsUseCase {
    operator fun invoke(): Flow<DomainResponse<List<AlbumWithoutTracks>, ApiError>>
}

class GetAlbumsUseCaseImpl(private val albumRepository: AlbumRepository) : GetAlbumsUseCase {
    override fun invoke() = albumRepository.getAlbums()
}
