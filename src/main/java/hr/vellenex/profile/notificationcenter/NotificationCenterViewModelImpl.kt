/*
 * Maps repository preferences into notification items whose push and email switches launch
 * preference updates. Each repository call runs in viewModelScope, raises both boolean flows
 * through setLoading before the call, lowers them after it, and shows an alert on Failure.
 * onResume updates mobilePushEnabled from the system notification setting and emits an event when
 * that setting is off.
 */
package hr.vellenex.profile.notificationcenter

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import co.NotificationRepository
import g00.NotificationItem
import g00.NotificationSwitch
import h10.Failure
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Notification center view model implementation.
 */
internal class NotificationCenterViewModelImpl(
    private val notificationManager: NotificationManagerCompat,
    private val repository: NotificationRepository,
) : NotificationCenterViewModel() {
    /**
     * stateIn with Eagerly starts collecting when the view model is created and emits an empty
     * list until the first preferences arrive; each emission rebuilds every item from the
     * preference values.
     */
    override val notifications = repository.preferences
        .asFlow()
        .map {
            it.values.map { preference ->
                NotificationItem(
                    id = preference.id,
                    title = preference.title,
                    subtitle = preference.description,
                    pushSwitch = NotificationSwitch.Push(
                        enabled = preference.mobilePushEnabled,
                        onChanged = this::onMobilePushedSwitchChanged
                    ),
                    emailSwitch = NotificationSwitch.Email(
                        enabled = preference.emailsEnabled,
                        onChanged = this::onEmailsSwitchChanged
                    ),
                    linkedObjects = emptyList()
                )
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    override val emailsEnabled = MutableStateFlow(false)

    override val mobilePushEnabled = MutableStateFlow(false)

    override val events = MutableSharedFlow<Unit>()

    /**
     * Other result types are ignored, so an alert is the only visible reaction to a repository
     * call.
     */
    private fun notifyFailure() {
        showAlert(null)
    }

    private fun isSystemNotificationsEnabled() = notificationManager.areNotificationsEnabled()

    /**
     * mobilePushEnabled is written only while system notifications are on; when they are off, it
     * keeps the true value set by onResume.
     */
    private fun setLoading(loading: Boolean) {
        emailsEnabled.value = loading
        if (isSystemNotificationsEnabled()) mobilePushEnabled.value = loading
    }

    /**
     * The switch passes the item id and new state; setLoading(false) runs after both success and
     * Failure.
     */
    private fun onEmailsSwitchChanged(id: String, enabled: Boolean) = viewModelScope.launch {
        setLoading(true)
        when (val result = repository.updatePreference(id = id, emailsEnabled = enabled)) {
            is Failure -> notifyFailure()
            else -> {
            }
        }
        setLoading(false)
    }

    private fun onMobilePushedSwitchChanged(id: String, enabled: Boolean) = viewModelScope.launch {
        setLoading(true)
        when (val result = repository.updatePreference(id = id, mobilePushEnabled = enabled)) {
            is Failure -> notifyFailure()
            else -> {
            }
        }
        setLoading(false)
    }

    /**
     * Returns the Job so callers can join or cancel the load.
     */
    override fun fetchData() = viewModelScope.launch {
        setLoading(true)
        when (val result = repository.loadSettings()) {
            is Failure -> notifyFailure()
            else -> {
            }
        }
        setLoading(false)
    }

    /**
     * With no replay, emitting to events drops the value if nothing is collecting.
     */
    override fun onResume(owner: LifecycleOwner) {
        viewModelScope.launch {
            mobilePushEnabled.emit(!isSystemNotificationsEnabled())
            if (!isSystemNotificationsEnabled()) events.emit(Unit)
        }
    }
}
