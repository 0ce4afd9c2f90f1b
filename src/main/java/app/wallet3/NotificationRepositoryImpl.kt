/*
 * Forwards fetching and marking to NotificationsRepository and keeps the unread count in a state
 * flow that only refreshUnreadCount writes here. Observers of getUnreadCount see 0 until a refresh
 * succeeds.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.notifications.Notification
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import app.notifications2.NotificationsRepository
import app.result.Ok
import app.result.Result2
import result.discardValue

class NotificationRepositoryImpl(
    private val notificationsService: NotificationsRepository,
) : NotificationRepository {
    private val unreadCount = MutableStateFlow(0)

    /**
     * The override widens the type to MutableStateFlow, so code holding this class, not the
     * interface, can also write the count.
     */
    override fun getUnreadCount(): MutableStateFlow<Int> = unreadCount

    override suspend fun fetchNotifications(date: OffsetDateTime, itemsPerPage: Int): Result2<out NetworkError, List<Notification>> =
        notificationsService.fetchNotifications(date, itemsPerPage)

    override suspend fun refreshUnreadCount(): Result2<out NetworkError, Unit> {
        val result = notificationsService.fetchNotificationsCount()
        if (result is Ok) {
            // A null count from the service is stored as 0, and on failure the previous count
            // stays.
            getUnreadCount().value = result.value ?: 0
        }
        // Drops the count so the caller gets only success or the NetworkError.
        return result.discardValue()
    }

    /**
     * The array is copied into a list for the service call.
     */
    override suspend fun markAsRead(notificationIds: Array<String>): Result2<out NetworkError, Unit> =
        notificationsService.markAsRead(notificationIds.toList())
}
