/*
 * Carries shipping settings deserialized from JSON and passes them through Android parcels with
 * hand-written code, so writeToParcel and ShippingSettingsCreator must keep the same field order.
 */
package hr.vellenex.core.remotemodels.welrarix

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

@Serializable
data class ShippingSettings(
    @SerialName("is_customizable_pin_code_available")
    val isPinCodeCustomizable: Boolean,
    @SerialName("last_shipping_address")
    val shippingAddress: CardOrderShippingAddress?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isPinCodeCustomizable) 1 else 0)
        // A presence int of 0 or 1 comes before the address, so the reader knows whether address
        // data follows.
        if (shippingAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The address writes its own fields inline, so they must be read back at this same
            // position by its CREATOR.
            shippingAddress.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShippingSettings> = ShippingSettingsCreator()
    }

    class ShippingSettingsCreator : Parcelable.Creator<ShippingSettings> {
        override fun createFromParcel(parcel: Parcel): ShippingSettings {
            // Arguments are evaluated in order, matching the write order: the PIN flag first, then
            // the address marker.
            return ShippingSettings(
                isPinCodeCustomizable = parcel.readInt() != 0,
                shippingAddress = if (parcel.readInt() != 0 ) {
                    CardOrderShippingAddress.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<ShippingSettings?> = arrayOfNulls(size)
    }
}
