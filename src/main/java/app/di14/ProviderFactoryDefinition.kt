package app.di14

import Wg.b
import app.donation.DonationRepository as DonationRemoteSource
import app.wallet3.DonationRepository
import app.wallet3.DonationRepositoryImpl

object ProviderFactoryDefinition : (Wg.a_2, Tg.a_2) -> DonationRepository {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): DonationRepository {
        // Exposed only as DonationRepository, and holder is never read.
        return DonationRepositoryImpl(
            scope.b(DonationRemoteSource::class, null, null)
        )
    }
}
