/*
 * Lists and claims loyalty rewards through one lazily created Retrofit service that both use cases
 * share. Each call runs once as a suspend function and returns a DomainResponse directly, not a
 * flow. request turns any thrown exception into an Error.
 */
package com.jalverel.helpontour.domain.loyalty.rewards

import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.domain.core.DomainResponse
import javax.inject.Inject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

private interface LoyaltyRewardsService {
    @GET("api/loyalty/rewards")
    suspend fun getRewards(): Response<List<LoyaltyReward>>

    @POST("api/loyalty/rewards/{id}/claim")
    suspend fun claim(@Path("id") id: Int): Response<LoyaltyReward>
}

private val service: LoyaltyRewardsService by lazy { NetworkService.getService(LoyaltyRewardsService::class.java) }

/**
 * call is invoked only inside the try, so failures of the request and of handleApi both end up as
 * an Error.
 */
private suspend fun <T> request(call: suspend () -> Response<T>): DomainResponse<T, ApiError> =
    try {
        DomainResponse.Success(call().handleApi())
    } catch (e: Exception) {
        DomainResponse.Error(e.toApiError())
    }

/**
 * The rewards of the loyalty program, each with whether the user claimed it.
 */
class GetLoyaltyRewardsUseCase @Inject constructor() {
    suspend operator fun invoke(): DomainResponse<List<LoyaltyReward>, ApiError> = request { service.getRewards() }
}

/**
 * Claims a reward for its points; the server refuses one already claimed or beyond the balance.
 */
class ClaimLoyaltyRewardUseCase @Inject constructor() {
    /**
     * Returns the reward as the server sends it back after the claim.
     */
    suspend operator fun invoke(id: Int): DomainResponse<LoyaltyReward, ApiError> = request { service.claim(id) }
}
