/*
 * Builds the NotificationsRepository that AppModule registers as a single, resolving its
 * NotificationsApi and ResponseWrapper from the Koin scope and ignoring the ParametersHolder.
 */
package app.di14

import app.notifications2.NotificationsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.remote.ResponseWrapper

internal object AccountBalanceRepositoryDefinition : (Scope, ParametersHolder) -> NotificationsRepository {
    override fun invoke(p1: Scope, p2: ParametersHolder): NotificationsRepository {
        return NotificationsRepository(
            p1.get<NotificationsRepository.NotificationsApi>(),
            p1.get<ResponseWrapper>()
        )
    }
}
