/*
 * Wraps a list of backend payment requests under the JSON key payment_requests and parcels it as
 * an int count followed by each request in list order.
 */
package hr.vellenex.core.remotemodels.p2p.request

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentRequestsResult(
    @SerialName("payment_requests")
    val paymentRequests: List<BackendPaymentRequest>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The count tells createFromParcel how many requests follow; an empty list writes only 0.
        parcel.writeInt(paymentRequests.size)
        paymentRequests.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentRequestsResult> {
            override fun createFromParcel(parcel: Parcel): PaymentRequestsResult {
                // For a count of 2, the range 0 until 2 yields two indices, so two requests are
                // read in the order they were written.
                return PaymentRequestsResult(parcel.readInt().let { count ->
                    (0 until count).map{
                        BackendPaymentRequest.CREATOR.createFromParcel(parcel)
                    }
                })
            }

            override fun newArray(size: Int): Array<PaymentRequestsResult?> {
                return arrayOfNulls(size)
            }
        }
    }

}
