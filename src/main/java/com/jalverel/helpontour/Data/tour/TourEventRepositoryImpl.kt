/*
 * Fetches a tour event and claims its code, each as a cold Flow that emits one Success or Error.
 * catch turns any exception from the call, from handleApi or from the mapping into an ApiError.
 * Null DTO text becomes an empty string, and a null claim flag becomes false, so the domain
 * objects hold no nullable text.
 */
package com.jalverel.helpontour.data.tour

import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.tour.ClaimTourEventCodeState
import com.jalverel.helpontour.domain.tour.TourEvent
import com.jalverel.helpontour.domain.tour.TourEventRepository
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class TourEventRepositoryImpl(
    private val tourApi: TourApi
) : TourEventRepository {

    override suspend fun getTourEvent(tourEventId: String): Flow<DomainResponse<TourEvent, ApiError>> = flow<DomainResponse<TourEvent, ApiError>> {
        val dto = tourApi.getTourEvent(tourEventId).handleApi()
        // The id goes back to a String to match the path parameter. parse reads only the leading
        // year-month-day in the default time zone and ignores any time after it. A missing or
        // unparsable date gives a null date rather than an Error.
        emit(DomainResponse.Success(TourEvent(
            id = dto.id.toString(),
            venue = dto.venue.orEmpty(),
            address = dto.address.orEmpty(),
            // Only the day counts, as on the tour list.
            date = dto.eventDateTime?.let { runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it) }.getOrNull() },
            information = dto.information.orEmpty(),
            codeClaimed = dto.codeClaimed == true
        )))
    }.catch { emit(DomainResponse.Error(it.toApiError())) }

    override suspend fun claimCode(tourEventId: String, code: String): Flow<DomainResponse<ClaimTourEventCodeState, ApiError>> = flow<DomainResponse<ClaimTourEventCodeState, ApiError>> {
        // The code is sent as {"code": code}.
        val dto = tourApi.claimCode(tourEventId, mapOf("code" to code)).handleApi()
        // A missing message gives an empty text.
        emit(DomainResponse.Success(ClaimTourEventCodeState(dto.message.orEmpty())))
    }.catch { emit(DomainResponse.Error(it.toApiError())) }
}
