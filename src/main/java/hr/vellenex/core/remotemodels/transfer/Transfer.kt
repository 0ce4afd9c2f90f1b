/*
 * Mirrors BackendTransfer's fields with the amount as PriceWithCents, and is only Parcelable, with
 * no serialization annotations or JSON key names.
 */
package hr.vellenex.core.remotemodels.transfer

import android.os.Parcelable
import hr.vellenex.core.remotemodels.PriceWithCents
import kotlinx.parcelize.Parcelize

@Parcelize
data class Transfer(
    val beneficiaryId: String? = null,
    val walletId: String? = null,
    val message: String? = null,
    val amount: PriceWithCents? = null,
    var status: String? = null
) : Parcelable
