/*
 * Exposes wallet3 NotificationRepository by wrapping the resolved notifications2
 * NotificationsRepository in NotificationRepositoryImpl; the near-identical names are distinct
 * types.
 */
package app.di14

import app.notifications2.NotificationsRepository
import app.wallet3.NotificationRepository
import app.wallet3.NotificationRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ConfigServiceDefinition: Function2<Scope, ParametersHolder, NotificationRepository> =
  { scope, _ -> NotificationRepositoryImpl(scope.get<NotificationsRepository>()) }
