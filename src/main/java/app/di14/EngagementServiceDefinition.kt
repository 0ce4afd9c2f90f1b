/*
 * Creates the UserEngagementApi proxy from the ENGAGEMENT Retrofit. Retrofit.create throws
 * IllegalArgumentException if the requested type is not an interface, and that failure appears
 * when this single is first resolved.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import app.userengagement.api.UserEngagementRepository

internal object EngagementServiceDefinition : (Scope, ParametersHolder) -> UserEngagementRepository.UserEngagementApi {
    override fun invoke(p1: Scope, p2: ParametersHolder): UserEngagementRepository.UserEngagementApi {
        return p1.get<Retrofit>(named("ENGAGEMENT")).create(UserEngagementRepository.UserEngagementApi::class.java)
    }
}
