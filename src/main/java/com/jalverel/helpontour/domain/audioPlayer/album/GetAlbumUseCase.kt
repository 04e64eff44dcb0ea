/*
 * Passes album loading straight to AlbumRepository.getAlbum and returns its flow unchanged; being
 * a fun interface, a lambda can stand in.
 */
package com.jalverel.helpontour.domain.audioPlayer.album

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow

fun interface GetAlbumUseCase {
    operator fun invoke(albumId: Int): Flow<DomainResponse<Album, ApiError>>
}

class GetAlbumUseCaseImpl(private val albumRepository: AlbumRepository) : GetAlbumUseCase {
    override fun invoke(albumId: Int) = albumRepository.getAlbum(albumId)
}
