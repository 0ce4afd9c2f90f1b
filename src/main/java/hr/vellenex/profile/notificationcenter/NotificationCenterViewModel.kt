/*
 * Defines the notification center view model contract, which screens observe as read-only flows:
 * the item list, a one-shot event stream and two boolean states. fetchData starts a load and
 * returns its Job, and DefaultLifecycleObserver lets lifecycle callbacks drive updates.
 */
package hr.vellenex.profile.notificationcenter

import androidx.lifecycle.DefaultLifecycleObserver
import g00.NotificationItem
import jq.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Notification center view model contract.
 */
abstract class NotificationCenterViewModel : BaseViewModel(), DefaultLifecycleObserver {
    /**
     * Notification items list.
     */
    abstract val notifications: StateFlow<List<NotificationItem>>

    /**
     * Events.
     */
    abstract val events: SharedFlow<Unit>

    /**
     * Read-only boolean state; the implementation writes it from its loading flag around each
     * repository call.
     */
    abstract val emailsEnabled: StateFlow<Boolean>

    /**
     * Read-only boolean state; the implementation writes it from its loading flag and from the
     * system notification check in onResume.
     */
    abstract val mobilePushEnabled: StateFlow<Boolean>

    /**
     * Fetches data.
     */
    abstract fun fetchData(): Job
}
