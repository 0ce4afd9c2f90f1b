/*
 * Wraps a single backend payment request under the JSON key payment_request. It parcels the
 * wrapper by handing the parcel straight to that inner object, with no flag or header of its own.
 */
package hr.vellenex.core.remotemodels.p2p.request

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentRequestResult(
    @SerialName("payment_request")
    val paymentRequest: BackendPaymentRequest
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        paymentRequest.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentRequestResult> {
            override fun createFromParcel(parcel: Parcel): PaymentRequestResult {
                // Reads back with no null flag, matching writeToParcel, which writes the non-null
                // request directly.
                return PaymentRequestResult(BackendPaymentRequest.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<PaymentRequestResult?> {
                return arrayOfNulls(size)
            }
        }
    }

}
