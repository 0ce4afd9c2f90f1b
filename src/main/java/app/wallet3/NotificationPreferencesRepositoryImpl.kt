/*
 * Holds the merged notification preferences in a state flow and keeps them in step with the remote
 * service. A sync fetches the preference catalogue and the user's own choices, keys both by id,
 * and builds one entry per catalogue item. A sync starts in the given scope at construction. Each
 * successful update triggers another sync, and that sync's result becomes the update's result.
 * Failed syncs are logged and leave the previous map in place.
 */
package app.wallet3

import app.notifications.prefs.NotificationsPreferencesRepository
import app.result.Err
import app.result.Ok
import app.result.Result2
import result.discardValue
import result.zip
import app.result.map
import app.result.onFailure

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.notifications.UpdateUserNotificationsPreference
import hr.vellenex.core.remotemodels.notifications.UpdateUserNotificationsPreferencesBody

import app.logging.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class NotificationPreferencesRepositoryImpl(
    private val notificationHubService: NotificationsPreferencesRepository,
    scope: CoroutineScope
) : PreferencesRepository {

    override val preferences = MutableStateFlow<Map<String, NotificationUserChoice>?>(null)

    /**
     * The map stays null until this first sync succeeds, so readers must handle null before it
     * completes.
     */
    init {
        scope.launch {
            syncPreferences()
        }
    }

    override suspend fun updatePreference(
        id: String,
        email: Boolean?,
        push: Boolean?
    ): Result2<NetworkError, Unit> {
        // Only the single changed preference is sent; a null email or push is passed through as
        // given.
        val updateResult = notificationHubService.updatePreferences(
            UpdateUserNotificationsPreferencesBody(
                listOf(
                    UpdateUserNotificationsPreference(id, push, email)
                )
            )
        )
        // A successful update is followed by a fresh sync, whose result is returned
        return when (updateResult) {
            is Ok -> syncPreferences()
            is Err -> updateResult
        }
    }

    /**
     * The resulting map is keyed by catalogue id, so user choices for ids missing from the
     * catalogue are dropped.
     */
    override suspend fun syncPreferences(): Result2<NetworkError, Unit> =
        zip(
            notificationHubService.getPreferencesConfig().map { config -> config.userNotificationsPreferences.associateBy { it.id } },
            notificationHubService.getPreferences().map { config -> config.userNotificationsPreferences.associateBy { it.id } }
        ).map { (config, userConfig) ->
            preferences.value = config.mapValues {
                // A catalogue entry with no user choice, such as a preference the user never set,
                // gets false for both channels.
                val preference = userConfig[it.value.id]
                NotificationUserChoice(
                    id = it.value.id,
                    name = it.value.name,
                    description = it.value.description,
                    mobilePushes = preference?.mobilePushes ?: false,
                    emails = preference?.emails ?: false
                )
            }
        }.onFailure {
            // The error is only logged here and is still returned to the caller.
            Logger.log(it.toString())
        }.discardValue()
}
