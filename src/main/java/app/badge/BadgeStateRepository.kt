/*
 * Combines the unread notification count with an app-update flag into one badge count for
 * ProgressTracker. badgeCount is a cold flow that collects the unread-count flow and checks the
 * update flag again for each emitted count, so a change in update state alone emits nothing.
 * Refreshing is passed to the notification repository.
 */
package app.badge

import app.result.Result2
import app.update.AppUpdateChecker
import app.wallet3.NotificationRepository
import app.wallet3.ProgressTracker
import hr.vellenex.core.errors.NetworkError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BadgeStateRepository(
    private val inAppNotificationsRepository: NotificationRepository,
    private val appUpdateHelper: AppUpdateChecker,
) : ProgressTracker {
    /**
     * Obtained once at construction; observeUnreadCount hands out this same instance.
     */
    private val notificationCount: Flow<Int> = inAppNotificationsRepository.getUnreadCount()

    // Unread count plus one while an app update should be shown
    private val badgeCount: Flow<Int> = flow {
        observeUnreadCount().collect { unreadCount ->
            val appInsideApp = if (shouldShowAppUpdate()) 1 else 0

            emit(unreadCount + appInsideApp)
        }
    }

    override fun observeBadgeCount(): Flow<Int> {
        return badgeCount
    }

    override suspend fun refreshUnreadCount(): Result2<NetworkError, Unit> {
        return inAppNotificationsRepository.refreshUnreadCount()
    }

    override fun shouldShowAppUpdate(): Boolean {
        return appUpdateHelper.shouldShowUpdate()
    }

    override fun observeUnreadCount(): Flow<Int> {
        return notificationCount
    }
}
