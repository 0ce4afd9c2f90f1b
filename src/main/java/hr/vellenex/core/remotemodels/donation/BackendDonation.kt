/*
 * Describes a charity donation as JSON from the backend, and is Parcelable so it can be passed
 * between Android components.
 */
package hr.vellenex.core.remotemodels.donation

import android.os.Parcelable
import app.remote.mapping.PaymentMethod
import hr.vellenex.core.remotemodels.Price
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only charity_id is required; the other fields default to null, so JSON lacking those keys still
 * decodes.
 */
@Serializable
@Parcelize
data class BackendDonation(
    @SerialName("charity_id")
    var charityId: String,
    @SerialName("donation_type")
    var donationType: DonationType? = null,
    @SerialName("donation_origin")
    var donationOrigin: PaymentMethod? = null,
    @SerialName("donation_amount")
    var donationAmount: Price? = null,
    @SerialName("anonymous_donation")
    var anonymousDonation: Boolean? = null,
    @SerialName("created_at")
    var createdAt: String? = null,
) : Parcelable
