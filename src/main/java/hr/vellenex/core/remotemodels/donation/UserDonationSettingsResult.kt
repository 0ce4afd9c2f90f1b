/*
 * Maps the backend response's user_donation_settings JSON array into a list of settings.
 */
package hr.vellenex.core.remotemodels.donation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserDonationSettingsResult(
    @SerialName("user_donation_settings")
    val userDonationSettings: List<BackendUserDonationSettings>
)
