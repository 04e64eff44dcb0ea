package com.jalverel.helpontour.domain.report

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import kotlinx.coroutines.flow.Flow

interface ReportRepository {
    /** reportableType is "Post", "Message" or "User". */
    fun report(reportableId: Int, reportableType: String): Flow<CompleteResponse<ApiError>>
}

/**
 * Tells the server that a post, a comment or a user is inappropriate.
 */
interface ReportUseCase {
    operator fun invoke(reportableId: Int, reportableType: String): Flow<CompleteResponse<ApiError>>
}

class ReportUseCaseImpl(private val reportRepository: ReportRepository) : ReportUseCase {
    override fun invoke(reportableId: Int, reportableType: String) = reportRepository.report(reportableId, reportableType)
}
