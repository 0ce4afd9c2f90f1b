/*
 * Provides the wallet DonationRepository as a DonationRepositoryImpl around app.donation's
 * DonationRepository, renamed DonationRemoteSource so the two same-named types can share this
 * file.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.donation.DonationRepository as DonationRemoteSource
import app.wallet3.DonationRepository
import app.wallet3.DonationRepositoryImpl

object ProviderFactoryDefinition : (Scope, ParametersHolder) -> DonationRepository {
    override fun invoke(scope: Scope, holder: ParametersHolder): DonationRepository {
        return DonationRepositoryImpl(
            scope.get(DonationRemoteSource::class, null, null)
        )
    }
}
