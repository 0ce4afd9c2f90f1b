/*
 * Fetches in-app notifications and their count, and marks notifications as read, through a
 * Retrofit interface nested in the repository. Each call runs inside responseWrapper.safeApiCall,
 * which yields a Result2 holding either a NetworkError or the response. Successful responses are
 * mapped to domain values, while errors pass through unchanged.
 */
package app.notifications2

import app.remote.ResponseWrapper
import app.result.Err
import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.notifications.BackendNotificationsResult
import hr.vellenex.core.remotemodels.notifications.Notification
import hr.vellenex.core.remotemodels.notifications.NotificationsCountResult
import hr.vellenex.core.remotemodels.notifications.NotificationsMarkAsRead
import java.time.OffsetDateTime
import notifications.mapping.toNotification
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

class NotificationsRepository(
    private val api: NotificationsApi,
    private val responseWrapper: ResponseWrapper
) {

    /**
     * Sends time as the before query and itemsPerPage as per, and converts each returned item with
     * toNotification.
     */
    suspend fun fetchNotifications(
        time: OffsetDateTime,
        itemsPerPage: Int,
        markAsRead: Boolean = false
    ): Result2<NetworkError, List<Notification>> =
        when (val r = responseWrapper.safeApiCall {
            api.fetchNotifications(time, itemsPerPage, markAsRead)
        }) {
            is Ok -> Ok(r.value.notifications.map { it.toNotification() })
            is Err -> r
        }

    /**
     * A missing count becomes 0, so an Ok result never holds null despite the nullable Int? type.
     */
    suspend fun fetchNotificationsCount(): Result2<NetworkError, Int?> =
        when (val r = responseWrapper.safeApiCall { api.fetchNotificationsCount() }) {
            is Ok -> Ok(r.value.getCount() ?: 0)
            is Err -> r
        }

    /**
     * Wraps the ids in a NotificationsMarkAsRead body; success carries Unit because the PUT call
     * returns nothing.
     */
    suspend fun markAsRead(notificationIds: List<String>): Result2<NetworkError, Unit> =
        responseWrapper.safeApiCall {
            val body = NotificationsMarkAsRead(notificationIds)
            api.markAsRead(body)
        }

    interface NotificationsApi {

        @GET("in_app_notifications")
        suspend fun fetchNotifications(
            @Query("before") date: OffsetDateTime,
            @Query("per") itemsPerPage: Int,
            @Query("mark_as_read") markAsRead: Boolean
        ): BackendNotificationsResult

        @GET("in_app_notifications/count")
        suspend fun fetchNotificationsCount(): NotificationsCountResult

        @PUT("in_app_notifications/mark_as_read")
        suspend fun markAsRead(@Body body: NotificationsMarkAsRead)
    }
}
