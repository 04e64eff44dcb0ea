/*
 * Blocks another user by posting their id to the blocks endpoint. The request runs only when the
 * returned flow is collected. If the call and handleApi return normally, the flow emits Success.
 * Any exception from either becomes a single Error through toApiError.
 */
package com.jalverel.helpontour.data.block

import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.domain.block.BlockRepository
import com.jalverel.helpontour.domain.core.CompleteResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

class BlockRepositoryImpl : BlockRepository {

    private interface Service {
        /** Body: {"block": {"blocked_user_id": 12}}. */
        @POST("api/blocks")
        suspend fun block(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<Unit>
    }

    /**
     * Built on first use, then reused for every call on this instance.
     */
    private val service by lazy { NetworkService.getService(Service::class.java) }

    override fun block(userId: Int): Flow<CompleteResponse<ApiError>> = flow<CompleteResponse<ApiError>> {
        // Only whether handleApi returns matters, since its result is discarded.
        service.block(mapOf("block" to mapOf("blocked_user_id" to userId))).handleApi()
        emit(CompleteResponse.Success)
    }.catch { emit(CompleteResponse.Error(it.toApiError())) }
}
