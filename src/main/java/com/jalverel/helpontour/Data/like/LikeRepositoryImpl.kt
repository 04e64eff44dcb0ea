/*
 * Likes and unlikes items through a private Retrofit interface. Each call is wrapped in a cold
 * Flow that emits exactly one value, and nothing is sent until that Flow is collected. Any
 * exception from the call or from handleApi is turned by catch and toApiError into an Error value,
 * so collectors receive a result instead of an exception.
 */
package com.jalverel.helpontour.data.like

import com.google.gson.annotations.SerializedName
import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.like.LikeRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

class LikeRepositoryImpl : LikeRepository {

    /**
     * Only the new like's id is read from the answer.
     */
    private class LikeDTO(@SerializedName("id") val id: Int)

    private interface Service {
        /** Body: {"likable_id": 42, "likable_type": "post"}. */
        @POST("api/likes")
        suspend fun like(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<LikeDTO>

        @DELETE("api/likes/{id}")
        suspend fun unlike(@Path("id") likeId: Int): Response<Unit>
    }

    /**
     * Created on first use and then reused for every call.
     */
    private val service by lazy { NetworkService.getService(Service::class.java) }

    override fun like(likableId: Int, likableType: String): Flow<DomainResponse<Int, ApiError>> =
        flow<DomainResponse<Int, ApiError>> {
            // The returned like id is the one unlike later takes for api/likes/{id}.
            val like = service.like(mapOf("likable_id" to likableId, "likable_type" to likableType)).handleApi()
            emit(DomainResponse.Success(like.id))
        }.catch { emit(DomainResponse.Error(it.toApiError())) }

    override fun unlike(likeId: Int): Flow<CompleteResponse<ApiError>> = flow<CompleteResponse<ApiError>> {
        // The Unit answer is not read; only whether the call completes matters.
        service.unlike(likeId).handleApi()
        emit(CompleteResponse.Success)
    }.catch { emit(CompleteResponse.Error(it.toApiError())) }
}
