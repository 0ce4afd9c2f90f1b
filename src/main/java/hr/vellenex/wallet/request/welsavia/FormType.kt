/*
 * Describes which request form to open, as a Parcelable sealed type: an eligibility request
 * carrying its operation, or a refund request whose wallet defaults to null.
 */
package hr.vellenex.wallet.request.welsavia

import android.os.Parcelable
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.wallet.Wallet
import kotlinx.parcelize.Parcelize

sealed class FormType : Parcelable {

    abstract val wallet: Wallet?

    @Parcelize
    data class EligibilityRequest(
        val operation: Operation,
        override val wallet: Wallet?,
    ) : FormType()

    @Parcelize
    data class RefundRequest(override val wallet: Wallet? = null) : FormType()
}
