/*
 * Exposes the user's notification preference endpoints. Each repository method routes exactly one
 * api call through responseWrapper.safeApiCall, so callers receive that wrapper's result type. The
 * nested interface declares the endpoints that the api instance implements.
 */
package app.notifications.prefs

import app.remote.ResponseWrapper
import app.result.discardValue
import hr.vellenex.core.remotemodels.notifications.UpdateUserNotificationsPreferencesBody
import hr.vellenex.core.remotemodels.notifications.UserNotificationsPreferencesConfigResult
import hr.vellenex.core.remotemodels.notifications.UserNotificationsPreferencesResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.Response

class NotificationsPreferencesRepository(
    private val api: NotificationsPreferencesApi,
    private val responseWrapper: ResponseWrapper
) {
    suspend fun getPreferences() = responseWrapper.safeApiCall { api.getPreferences() }
    suspend fun getPreferencesConfig() = responseWrapper.safeApiCall { api.getPreferencesConfig() }
    /**
     * The PUT returns an empty Response<Unit>, so discardValue drops the success value and callers
     * keep only the outcome.
     */
    suspend fun updatePreferences(body: UpdateUserNotificationsPreferencesBody) =
        responseWrapper.safeApiCall { api.updatePreferences(body) }.discardValue()

    interface NotificationsPreferencesApi {
        @GET("user_notifications_preferences")
        suspend fun getPreferences(): UserNotificationsPreferencesResult

        @GET("user_notifications_preferences/configuration")
        suspend fun getPreferencesConfig(): UserNotificationsPreferencesConfigResult

        // This uses the same relative path as the first GET and differs only by HTTP method.
        // Retrofit resolves the path against its base URL.
        @PUT("user_notifications_preferences")
        suspend fun updatePreferences(@Body parameters: UpdateUserNotificationsPreferencesBody): Response<Unit>
    }
}
