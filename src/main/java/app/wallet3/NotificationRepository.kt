/*
 * Declares notification access: an unread count observed as a flow, paged fetching from a date, a
 * count refresh and marking by id. Each suspending call returns a result or a NetworkError.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.notifications.Notification
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.Flow
import app.result.Result2

interface NotificationRepository {
    fun getUnreadCount(): Flow<Int>

    suspend fun fetchNotifications(date: OffsetDateTime, itemsPerPage: Int): Result2<out NetworkError, List<Notification>>

    /**
     * Returns Unit, so the new count is seen through getUnreadCount, not through this result.
     */
    suspend fun refreshUnreadCount(): Result2<out NetworkError, Unit>

    suspend fun markAsRead(notificationIds: Array<String>): Result2<out NetworkError, Unit>
}
