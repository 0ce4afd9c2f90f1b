/*
 * Implements this package's DonationRepository by forwarding each call unchanged to an
 * app.donation service and returning that service's Result as it is.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.donation.Donation
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import result.Result

/**
 * The parameter type is written fully qualified because the app.donation interface has the same
 * simple name as the app.wallet3 DonationRepository implemented here.
 */
class DonationRepositoryImpl(
    private val donationService: app.donation.DonationRepository,
) : DonationRepository {
    override suspend fun createDonationSettings(userDonationSettings: UserDonationSettings): Result<NetworkError, UserDonationSettings> {
        return donationService.createUserDonationSettings(userDonationSettings)
    }

    override suspend fun createDonation(donation: Donation): Result<NetworkError, Donation> {
        return donationService.createDonation(donation)
    }

    /**
     * The return type is inferred from the service call, and it must still match
     * Result<NetworkError, UserDonationSettings> for the override to compile.
     */
    override suspend fun updateDonationSettings(userDonationSettings: UserDonationSettings) =
        donationService.updateUserDonationSettings(userDonationSettings)
}
