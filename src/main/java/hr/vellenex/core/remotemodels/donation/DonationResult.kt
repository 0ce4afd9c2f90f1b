/*
 * Serializable wrapper holding exactly one required BackendDonation under the key donation.
 */
package hr.vellenex.core.remotemodels.donation

import kotlinx.serialization.Serializable

@Serializable
data class DonationResult(
    val donation: BackendDonation
)
