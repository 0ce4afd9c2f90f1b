/*
 * Builds the NotificationsPreferencesRepository single from its NotificationsPreferencesApi and
 * ResponseWrapper. Koin's get throws when either has no definition, so a missing one fails on
 * first resolution, not when the module loads.
 */
package app.di14

import app.notifications.prefs.NotificationsPreferencesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.remote.ResponseWrapper

internal object NotificationRepositoryDefinition : (Scope, ParametersHolder) -> NotificationsPreferencesRepository {
    override fun invoke(p1: Scope, p2: ParametersHolder): NotificationsPreferencesRepository {
        return NotificationsPreferencesRepository(
            p1.get<NotificationsPreferencesRepository.NotificationsPreferencesApi>(),
            p1.get<ResponseWrapper>()
        )
    }
}
