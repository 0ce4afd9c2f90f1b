/*
 * Builds the wallet-facing UserEngagementRepository by combining the API-layer engagement
 * repository, a user-selection remote source and an engagement filter into
 * EngagementRepositoryImpl.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.common.UserEngagementFilter
import app.userengagement.api.UserSelectionRemoteSource
import app.wallet3.EngagementRepositoryImpl
import app.wallet3.UserEngagementRepository

internal object ReportingFactory : Function2<Scope, ParametersHolder, UserEngagementRepository> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): UserEngagementRepository {
        // The full name is needed because the imported UserEngagementRepository is the type this
        // definition produces.
        val userEngagementRepository =
            scope.get(app.userengagement.api.UserEngagementRepository::class,
                null,
                null) as app.userengagement.api.UserEngagementRepository
        val userEngagementEndpoint =
            scope.get(UserSelectionRemoteSource::class,
                null,
                null) as UserSelectionRemoteSource
        val userEngagementFilter =
            scope.get(UserEngagementFilter::class,
                null,
                null) as UserEngagementFilter
        // The filter is passed second and the remote source third, the reverse of the order in
        // which they are resolved. CompositeServiceFactory consumes the resulting binding.
        return EngagementRepositoryImpl(
            userEngagementRepository,
            userEngagementFilter,
            userEngagementEndpoint
        )
    }
}
