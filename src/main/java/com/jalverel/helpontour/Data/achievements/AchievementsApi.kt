package com.jalverel.helpontour.data.achievements

import com.google.gson.annotations.SerializedName
import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.domain.achievement.Achievement
import retrofit2.Response
import retrofit2.http.GET

data class AchievementDTO(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("image_url") val imageUrl: String?,
)

/**
 * A missing title or description becomes an empty string, while imageUrl stays nullable.
 */
fun AchievementDTO.toDomain() = Achievement(id, title.orEmpty(), description.orEmpty(), imageUrl)

/**
 * The achievements the signed-in user has earned.
 */
class AchievementsApi {

    private interface Service {
        @GET("api/achievements")
        suspend fun get(): Response<List<AchievementDTO>>
    }

    /**
     * Created on first access and then reused for every call on this instance.
     */
    private val service: Service by lazy { NetworkService.getService(Service::class.java) }

    suspend fun get(): List<AchievementDTO> = service.get().handleApi()
}
