/*
 * Fetches the loyalty balance through a private Retrofit service, created lazily with
 * NetworkService, and emits the integer balance once as locale-formatted text.
 */
package com.jalverel.helpontour.domain.loyalty.balance

import com.google.gson.annotations.SerializedName
import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.domain.core.DomainResponse
import java.text.NumberFormat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response
import retrofit2.http.GET

class GetLoyaltyBalanceUseCaseImpl : GetLoyaltyBalanceUseCase {

    private class BalanceDTO(@SerializedName("balance") val balance: Int)

    private interface Service {
        @GET("api/loyalty/balance")
        suspend fun get(): Response<BalanceDTO>
    }

    private val service: Service by lazy { NetworkService.getService(Service::class.java) }

    override fun invoke(): Flow<DomainResponse<LoyaltyBalance, ApiError>> =
        flow<DomainResponse<LoyaltyBalance, ApiError>> {
            // Any exception thrown here reaches catch below and is emitted as an Error instead of
            // failing the collector.
            val balance = service.get().handleApi().balance
            // getIntegerInstance uses the default locale, so 1250 shows as "1,250" in English and
            // "1.250" in German.
            emit(DomainResponse.Success(LoyaltyBalance(NumberFormat.getIntegerInstance().format(balance))))
        }.catch { emit(DomainResponse.Error(it.toApiError())) }
}
