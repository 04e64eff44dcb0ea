/*
 * Reports an item through a private Retrofit interface, as a cold Flow that emits a single Success
 * or Error. Nothing is sent until the Flow is collected, and each collection sends the report
 * again. catch maps any exception from the call or from handleApi into an ApiError.
 */
package com.jalverel.helpontour.data.report

import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.report.ReportRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

class ReportRepositoryImpl : ReportRepository {

    private interface Service {
        /** Body: {"report": {"reportable_id": 7, "reportable_type": "Message"}}. */
        @POST("api/reports")
        suspend fun report(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<Unit>
    }

    private val service by lazy { NetworkService.getService(Service::class.java) }

    override fun report(reportableId: Int, reportableType: String): Flow<CompleteResponse<ApiError>> =
        flow<CompleteResponse<ApiError>> {
            // The fields are nested under a report key. The Unit answer is not read; only
            // completion matters.
            service.report(mapOf("report" to mapOf("reportable_id" to reportableId, "reportable_type" to reportableType))).handleApi()
            emit(CompleteResponse.Success)
        }.catch { emit(CompleteResponse.Error(it.toApiError())) }
}
