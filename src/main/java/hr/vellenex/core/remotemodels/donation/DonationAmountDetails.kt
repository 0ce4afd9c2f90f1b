/*
 * Holds three optional PriceWithCents donation amounts, each null by default, serializable with
 * kotlinx and parcelable for passing through an Android Parcel.
 */
package hr.vellenex.core.remotemodels.donation

import android.os.Parcelable
import hr.vellenex.core.remotemodels.PriceWithCents
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class DonationAmountDetails(
    val smallChangeDonationAmount: PriceWithCents? = null,
    val pelreTiaAmount: PriceWithCents? = null,
    val talbeRenAmount: PriceWithCents? = null,
) : Parcelable
