/*
 * Provides NotificationsPreferencesApi by having the Retrofit qualified "NOTIFICATION_HUB" create
 * a proxy for it; the parameters are ignored.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.notifications.prefs.NotificationsPreferencesRepository
import retrofit2.Retrofit

internal object NotificationHubRetrofitProvider :
    Function2<Scope, ParametersHolder, NotificationsPreferencesRepository.NotificationsPreferencesApi> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): NotificationsPreferencesRepository.NotificationsPreferencesApi {
        // The qualifier string must exactly match the name the Retrofit was registered under, or
        // Koin finds no definition.
        return scope.get<Retrofit>(Retrofit::class, named("NOTIFICATION_HUB"), null)
            .create(NotificationsPreferencesRepository.NotificationsPreferencesApi::class.java)
    }
}
