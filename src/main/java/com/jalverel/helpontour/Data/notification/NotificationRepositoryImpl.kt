package com.jalverel.helpontour.data.notification

import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.notification.NotificationDomain
import com.jalverel.helpontour.domain.notification.NotificationRepository
import com.google.gson.JsonObject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

class NotificationRepositoryImpl : NotificationRepository {

    private interface Service {
        @GET("api/notifications")
        suspend fun get(): Response<List<JsonObject>>

        @POST("api/notifications/{id}/read")
        suspend fun markAsRead(@Path("id") id: Int): Response<Unit>
    }

    private val service: Service by lazy { NetworkService.getService(Service::class.java) }

    /**
     * The try is an expression, so its Success or Error value is the function's result, and
     * callers never see the exception.
     */
    override suspend fun getNotifications(): DomainResponse<List<NotificationDomain>, ApiError> = try {
        DomainResponse.Success(service.get().handleApi().map { it.toDomain() })
    } catch (e: Exception) {
        DomainResponse.Error(e.toApiError())
    }

    override suspend fun markAsRead(id: Int): CompleteResponse<ApiError> = try {
        service.markAsRead(id).handleApi()
        CompleteResponse.Success
    } catch (e: Exception) {
        CompleteResponse.Error(e.toApiError())
    }

    /**
     * Every plain field is kept as the text a push would carry, so 42 becomes "42".
     */
    private fun JsonObject.toDomain(): NotificationDomain {
        // Objects, arrays and JSON nulls are skipped. asString turns booleans into "true" or
        // "false", which the isRead check relies on.
        val fields = entrySet().filter { it.value.isJsonPrimitive }.associate { it.key to it.value.asString }
        // The id is read from the object itself, so a missing or non-numeric id throws inside map,
        // and the whole list becomes an Error.
        return NotificationDomain(
            id = get("id").asInt,
            title = fields["title"].orEmpty(),
            text = fields["text"],
            date = fields["created_at"]?.let(::formatDate).orEmpty(),
            isRead = fields["read"] == "true",
            pushData = fields
        )
    }

    private fun formatDate(isoDate: String): String {
        // parse only needs the start of the text to match the pattern, so trailing milliseconds or
        // a zone suffix are ignored, and the time is read as UTC.
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Unparsable text is shown as it came instead of failing the notification.
        val date = runCatching { parser.parse(isoDate) }.getOrNull() ?: return isoDate
        // Formatted in the device's default locale and time zone.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
    }
}
