/*
 * Serializable wrapper holding a required, non-null list of BackendDonation values under the key
 * donations.
 */
package hr.vellenex.core.remotemodels.donation

import kotlinx.serialization.Serializable

@Serializable
data class DonationsResult(
    val donations: List<BackendDonation>,
)
