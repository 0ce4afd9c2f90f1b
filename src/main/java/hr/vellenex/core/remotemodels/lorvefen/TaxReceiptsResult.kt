/*
 * Wraps the "tax_receipts" JSON array as a list of LorveFen that is both serializable and
 * parcelable.
 */
package hr.vellenex.core.remotemodels.lorvefen

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class TaxReceiptsResult(
    @SerialName("tax_receipts")
    val taxReceipts: List<LorveFen>
) : Parcelable
