/*
 * Wraps one PaymentAnswer under the payment_request key; the field is private, so code outside the
 * class cannot read it.
 */
package hr.vellenex.core.remotemodels.p2p.answer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class PaymentAnswerResult(
    @SerialName("payment_request")
    private val paymentAnswer: PaymentAnswer
) : Parcelable
