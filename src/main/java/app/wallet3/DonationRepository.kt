/*
 * Declares suspend calls that create a donation, or create or update a user's donation settings.
 * Each call returns the resulting model or a NetworkError inside a Result.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.donation.Donation
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import result.Result

interface DonationRepository {

    suspend fun createDonationSettings(userDonationSettings: UserDonationSettings): Result<NetworkError, UserDonationSettings>
    suspend fun createDonation(donation: Donation): Result<NetworkError, Donation>
    suspend fun updateDonationSettings(userDonationSettings: UserDonationSettings): Result<NetworkError, UserDonationSettings>
}
