/*
 * Turns the repository's notification preferences into a list of types whose switches call back
 * into this view model, and sends each switch change or refresh to the repository. Each repository
 * call sets the loading flag to true before it and false after it, and network errors go to the
 * shared error display. As a lifecycle observer, it checks on each resume whether the system
 * allows notifications and, if not, shows the permission banner and emits a permission request.
 */
package Pd

import app.notifications.NotificationSwitch
import app.notifications.NotificationType
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.wallet3.PreferencesRepository
import app.result.Err
import hr.vellenex.core.errors.NetworkError

class NotificationSettingsViewModel(
    private val notificationManager: NotificationManagerCompat,
    private val repository: PreferencesRepository,
) : BaseNotificationSettingsViewModel() {

    /**
     * Collection starts at once in viewModelScope and holds an empty list until the repository
     * emits; a null preferences value also yields an empty list, and examples is always empty.
     */
    override val settings: StateFlow<List<NotificationType>> =
        repository.preferences
            .map { preferences ->
                preferences.orEmpty().values.map { choice ->
                    NotificationType(
                        id = choice.id,
                        name = choice.name,
                        description = choice.description,
                        mobilePushesSwitch = NotificationSwitch.MobilePushes(
                            choice.mobilePushes,
                            ::onMobilePushedSwitchChanged,
                        ),
                        emailsSwitch = NotificationSwitch.Emails(
                            choice.emails,
                            ::onEmailsSwitchChanged,
                        ),
                        examples = listOf(),
                    )
                }
            }
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                emptyList(),
            )

    override val loading = MutableStateFlow(false)

    override val permissionBanner = MutableStateFlow(false)

    /**
     * With no replay or buffer, an emit made while nothing is collecting is dropped rather than
     * kept for a later collector.
     */
    override val permissionRequests = MutableSharedFlow<Unit>()

    override fun refresh() = viewModelScope.launch {
        updateLoadingState(true)
        val result = repository.syncPreferences()
        // A failure comes back as an Err value rather than a thrown exception, so the loading flag
        // below is still reset after the error is shown.
        if (result is Err) showError(result.error)
        updateLoadingState(false)
    }

    override fun onResume(owner: LifecycleOwner) {
        viewModelScope.launch {
            permissionBanner.emit(!checkNotificationsEnabled())

            if (!checkNotificationsEnabled()) {
                permissionRequests.emit(Unit)
            }
        }
    }

    private fun showError(error: NetworkError) = showNetworkError(error)

    private fun checkNotificationsEnabled() = notificationManager.areNotificationsEnabled()

    private fun updateLoadingState(shouldDisplay: Boolean) {
        loading.value = shouldDisplay

        if (checkNotificationsEnabled()) permissionBanner.value = shouldDisplay
    }

    /**
     * Bound to each type's emails switch; only the email argument is passed to the update.
     */
    private fun onEmailsSwitchChanged(notificationTypeId: String, enabled: Boolean) =
        viewModelScope.launch {
            updateLoadingState(true)
            val result = repository.updatePreference(notificationTypeId, email = enabled)
            if (result is Err) showError(result.error)
            updateLoadingState(false)
        }

    private fun onMobilePushedSwitchChanged(notificationTypeId: String, enabled: Boolean) =
        viewModelScope.launch {
            updateLoadingState(true)
            val result = repository.updatePreference(notificationTypeId, push = enabled)
            if (result is Err) showError(result.error)
            updateLoadingState(false)
        }
}
