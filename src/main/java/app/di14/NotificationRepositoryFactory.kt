/*
 * Builds a DonationRepository by resolving DonationRepository.DonationApi and the shared
 * ResponseWrapper from the scope. Both are looked up by type alone, with no qualifier or
 * parameters.
 */
package app.di14

import app.donation.DonationRepository
import org.koin.core.parameter.ParametersHolder
import app.remote.ResponseWrapper
import org.koin.core.scope.Scope

internal object NotificationRepositoryFactory : Function2<Scope, ParametersHolder, DonationRepository> {
     override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): DonationRepository {
        return DonationRepository(
            api = scope.get(DonationRepository.DonationApi::class, null, null),
            responseWrapper = scope.get(ResponseWrapper::class, null, null)
        )
    }
}
