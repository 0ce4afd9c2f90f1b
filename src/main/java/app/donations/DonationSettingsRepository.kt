/*
 * Contract for keeping a user's small-change and recurrent donation settings per charity. Each
 * call takes the user's current settings list and returns either the saved setting or a
 * NetworkError. Implementations use that list to decide whether to create, update or refuse a
 * setting.
 */
package app.donations

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.donation.UserDonationSettings

interface DonationSettingsRepository {

    suspend fun findOrCreateSmallChange(
        charityId: String,
        userDonationSettings: List<UserDonationSettings>
    ): Result2<NetworkError, UserDonationSettings>

    suspend fun updateDonationSettings(
        charityId: String,
        userDonationSetting: UserDonationSettings,
        userDonationSettings: List<UserDonationSettings>
    ): Result2<NetworkError, UserDonationSettings>

    suspend fun processSmallChange(
        charityId: String,
        userDonationSettings: List<UserDonationSettings>
    ): Result2<NetworkError, UserDonationSettings>
}
