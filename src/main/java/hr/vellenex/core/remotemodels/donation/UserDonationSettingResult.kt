/*
 * Serializable wrapper holding one required BackendUserDonationSettings value.
 */
package hr.vellenex.core.remotemodels.donation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserDonationSettingResult(
    @SerialName("user_donation_setting")
    val userDonationSettings: BackendUserDonationSettings
)
