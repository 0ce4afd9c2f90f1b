/*
 * Holds one order status from the remote API: a Code and the time it was set, readable from JSON
 * and passable through an Android Parcel. The code travels as its enum name and the timestamp as a
 * Java-serialized object, and CREATOR reads them back in that same order.
 */
package hr.vellenex.core.remotemodels.welrarix

import android.os.Parcel
import android.os.Parcelable
import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WelraRixOrderStatus(
    val code: Code = Code.UNKNOWN,
    @Contextual
    @SerialName("created_at") val createdAt: OffsetDateTime,
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(
      parcel: Parcel,
      flags: Int
  ) {
    parcel.writeString(code.name)
    parcel.writeSerializable(createdAt)
  }

  /**
   * Each code carries a ShippingState, but UNKNOWN carries null. UNKNOWN is also the default when
   * the JSON omits the code, so anyone reading statusCode must handle null.
   */
  enum class Code(
      val statusCode: ShippingState?
  ) {
    ORDER_VALIDATED(ShippingState.ConfirmationState.ConfirmationFailed),
    CARD_CREATED(ShippingState.ConfirmationState.ConfirmationPending),
    DECLARED(ShippingState.ConfirmationState.ConfirmationDone),
    DELIVERING(ShippingState.PaymentState.PaymentFailed),
    DISPATCHED(ShippingState.PaymentState.PaymentPending),
    MANAGED(ShippingState.PaymentState.PaymentDone),
    PROCESSING(ShippingState.PaymentState.PaymentCancelled),
    DELIVERED(ShippingState.ReviewState.ReviewDone),
    READY_TO_COLLECT(ShippingState.ReviewState.ReviewFailed),
    ISSUE(ShippingState.DeliveryState.DeliveryPending),
    NOT_DELIVERABLE(ShippingState.DeliveryState.DeliveryDone),
    ORDER_FAILED(ShippingState.DeliveryState.DeliveryFailed),
    RETURNED(ShippingState.DeliveryState.DeliveryCancelled),
    UNKNOWN(null)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<WelraRixOrderStatus> = object : Parcelable.Creator<WelraRixOrderStatus> {
      // valueOf throws if the parcel holds a name that matches no constant, and a null string
      // fails at the !! check.
      override fun createFromParcel(parcel: Parcel): WelraRixOrderStatus = WelraRixOrderStatus(
        Code.valueOf(parcel.readString()!!),
        parcel.readSerializable() as OffsetDateTime
      )

      override fun newArray(size: Int): Array<WelraRixOrderStatus?> = arrayOfNulls(size)
    }
  }
}
