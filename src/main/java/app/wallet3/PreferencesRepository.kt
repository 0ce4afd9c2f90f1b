/*
 * Declares syncing notification preferences, updating one preference's email or push flag by id,
 * and observing the current preference map.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import kotlinx.coroutines.flow.StateFlow
import result.Result

interface PreferencesRepository {
    suspend fun syncPreferences(): Result<NetworkError, Unit>
    suspend fun updatePreference(id: String, email: Boolean? = null, push: Boolean? = null): Result<NetworkError, Unit>
    val preferences: StateFlow<Map<String, NotificationUserChoice>?>

}
