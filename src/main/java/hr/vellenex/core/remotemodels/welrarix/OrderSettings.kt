/*
 * Holds card-order options decoded from JSON by snake_case keys, and writes them to a Parcel by
 * hand. writeToParcel and createFromParcel handle fields in the same order: two boolean ints, the
 * design count and designs, then a presence flag before each nullable value. A change to one side
 * needs the same change to the other, or every later read shifts.
 */
package hr.vellenex.core.remotemodels.welrarix

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.card.CardScheme
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField
import kotlinx.parcelize.parcelableCreator

@Serializable
data class OrderSettings(
    @SerialName("is_shipping_address_required")
    val isShippingAddressRequired: Boolean = true,
    @SerialName("is_customizable_pin_code_available")
    val isPinCodeCustomizable: Boolean,
    @SerialName("available_designs")
    val cardDesigns: List<AvailableCardDesign>,
    @SerialName("card_scheme")
    val cardScheme: CardScheme? = null,
    @SerialName("last_shipping_address")
    val shippingAddress: CardOrderShippingAddress?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (isShippingAddressRequired) 1 else 0)
        parcel.writeInt(if (isPinCodeCustomizable) 1 else 0)
        // The count lets the reader know how many designs follow; an empty list writes only 0.
        parcel.writeInt(cardDesigns.size)
        for (design in cardDesigns) {
            design.writeToParcel(parcel, flags)
        }
        // The 0 or 1 flag tells the reader whether any scheme bytes follow.
        if (cardScheme == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // the scheme is stored by its name
            parcel.writeString(cardScheme.name)
        }
        if (shippingAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            shippingAddress.writeToParcel(parcel, flags)
        }
    }

    class OrderSettingsCreator : Parcelable.Creator<OrderSettings> {
        override fun createFromParcel(parcel: Parcel): OrderSettings {
            val isShippingAddressRequired = parcel.readInt() != 0
            val isPinCodeCustomizable = parcel.readInt() != 0
            // The count sets how many times repeat runs; a count of 2 reads two designs back in
            // their written order.
            val designSize = parcel.readInt()

            val cardDesigns = mutableListOf<AvailableCardDesign>()
            repeat(designSize) {
                cardDesigns.add(parcelableCreator<AvailableCardDesign>().createFromParcel(parcel))
            }

            // If the stored name matches no CardScheme constant, valueOf throws
            // IllegalArgumentException.
            val scheme = if (parcel.readInt() != 0) {
                // the scheme is read back by its name
                CardScheme.valueOf(parcel.readString()!!)
            } else {
                null
            }

            val shippingAddress = if (parcel.readInt() != 0) {
                CardOrderShippingAddress.CREATOR.createFromParcel(parcel)
            } else {
                null
            }

            // Arguments are passed by position in constructor order, so the default of true for
            // isShippingAddressRequired is never used here.
            return OrderSettings(
                isShippingAddressRequired,
                isPinCodeCustomizable,
                cardDesigns,
                scheme,
                shippingAddress,
            )
        }

        override fun newArray(size: Int): Array<OrderSettings?> {
            return arrayOfNulls(size)
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderSettings> = OrderSettingsCreator()
    }
}
