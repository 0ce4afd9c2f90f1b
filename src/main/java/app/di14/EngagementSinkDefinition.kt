/*
 * Creates the UserSelectionService proxy from the ENGAGEMENT Retrofit. Creating the proxy makes no
 * network call; a request is sent only when one of its methods is invoked.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import app.userengagement.api.UserSelectionRemoteSource

internal object EngagementSinkDefinition : (Scope, ParametersHolder) -> UserSelectionRemoteSource.UserSelectionService {
    override fun invoke(p1: Scope, p2: ParametersHolder): UserSelectionRemoteSource.UserSelectionService {
        return p1.get<Retrofit>(named("ENGAGEMENT")).create(UserSelectionRemoteSource.UserSelectionService::class.java)
    }
}
