package app.di14

import Wg.b
import app.notifications.prefs.NotificationsPreferencesRepository
import retrofit2.Retrofit

/**
 * Supplies NotificationsPreferencesApi through the "NOTIFICATION_HUB" Retrofit, not the in-app
 * notification one.
 */
internal object NotificationHubRetrofitProvider :
    Function2<Wg.a_2, Tg.a_2, NotificationsPreferencesRepository.NotificationsPreferencesApi> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): NotificationsPreferencesRepository.NotificationsPreferencesApi {
        // Calls go to that Retrofit's base URL, so changing the name string changes the target
        // server.
        return scope.b<Retrofit>(Retrofit::class, Ug.b_2.c("NOTIFICATION_HUB"), null)
            .create(NotificationsPreferencesRepository.NotificationsPreferencesApi::class.java)
    }
}
