/*
 * Declares the state a notification settings screen observes: the type list, a loading flag, a
 * permission banner flag, one-off permission request events, and a refresh returning its launched
 * Job.
 */
package Pd

import app.profile.BaseViewModel
import app.notifications.NotificationType
import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class BaseNotificationSettingsViewModel : BaseViewModel(), DefaultLifecycleObserver {

    abstract val settings: StateFlow<List<NotificationType>>
    abstract val loading: StateFlow<Boolean>
    abstract val permissionBanner: StateFlow<Boolean>
    abstract val permissionRequests: SharedFlow<Unit>
    abstract fun refresh(): Job
}
