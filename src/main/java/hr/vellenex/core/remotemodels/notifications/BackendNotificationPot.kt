/*
 * Carries an optional pot and amount from a notification and moves them through an Android Parcel.
 * writeToParcel writes a flag before each field: 0 for null, or 1 followed by that field's own
 * parcel data. PotParcelCreator reads these flags back in the same pot-then-amount order to
 * rebuild the object.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.Price
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
data class BackendNotificationPot(
    val pot: PotPayload? = null,
    val amount: Price? = null,
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BackendNotificationPot> = PotParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // With a null pot and a set amount, the parcel holds 0, then 1, then the Price data.
        // createFromParcel must read the fields in this same order.
        if (this.pot == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.pot.writeToParcel(parcel, flags)
        }
        if (this.amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.amount.writeToParcel(parcel, flags)
        }
    }

    class PotParcelCreator : Parcelable.Creator<BackendNotificationPot> {
        override fun createFromParcel(parcel: Parcel): BackendNotificationPot {
            return BackendNotificationPot(
                pot = if (parcel.readInt() == 0) null else parcelableCreator<PotPayload>().createFromParcel(parcel),
                amount = if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<BackendNotificationPot?> {
            return arrayOfNulls(size)
        }
    }
}
