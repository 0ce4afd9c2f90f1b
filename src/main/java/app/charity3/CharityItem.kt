/*
 * Immutable record pairing a charity's display fields with the user's participation state.
 */
package app.charity3

data class CharityItem(
    val id: String,
    val bannerUrl: String,
    val logoUrl: String,
    val name: String,
    val totalDonation: String,
    val userDonation: ParticipationState
)
