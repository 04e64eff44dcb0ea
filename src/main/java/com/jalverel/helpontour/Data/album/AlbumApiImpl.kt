/*
 * Declares the album payloads and the two album calls: one for all albums, and one for a single
 * album with its tracks. Both calls go through a service created on first use and hand the
 * Retrofit Response to handleApi. Nullable fields stay nullable here, and AlbumRepositoryImpl
 * picks the defaults when it maps them.
 */
package com.jalverel.helpontour.data.album

import com.google.gson.annotations.SerializedName
import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.data.legacy.api.NetworkService
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

data class AlbumDTO(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("album_cover_url") val albumCoverUrl: String?,
    @SerializedName("tracks") val tracks: List<TrackDTO>?
)

data class TrackDTO(
    @SerializedName("title") val title: String?,
    @SerializedName("duration") val duration: String?,
    @SerializedName("duration_in_milliseconds") val durationInMilliseconds: Long?,
    @SerializedName("url") val url: String
)

/**
 * The members' albums: the list, then one album with its tracks.
 */
class AlbumApiImpl {

    private interface Service {
        @GET("api/albums")
        suspend fun getAlbums(): Response<List<AlbumDTO>>

        /**
         * {id} is replaced by albumId, so getAlbum(7) requests api/albums/7 relative to the
         * service's base URL.
         */
        @GET("api/albums/{id}")
        suspend fun getAlbum(@Path("id") albumId: Int): Response<AlbumDTO>
    }

    private val service: Service by lazy { NetworkService.getService(Service::class.java) }

    suspend fun getAlbums(): List<AlbumDTO> = service.getAlbums().handleApi()

    suspend fun getAlbum(albumId: Int): AlbumDTO = service.getAlbum(albumId).handleApi()
}
