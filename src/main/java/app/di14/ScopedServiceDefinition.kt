/*
 * Serves PreferencesRepository with NotificationPreferencesRepositoryImpl, built from the
 * notifications preference repository and the application_scope coroutine scope.
 */
package app.di14

import app.notifications.prefs.NotificationsPreferencesRepository
import app.wallet3.NotificationPreferencesRepositoryImpl
import app.wallet3.PreferencesRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal val ScopedServiceDefinition: Function2<Scope, ParametersHolder, PreferencesRepository> =
  { scope, _ ->
    NotificationPreferencesRepositoryImpl(
      scope.get<NotificationsPreferencesRepository>(),
      scope.get<CoroutineScope>(named("application_scope")),
    )
  }
