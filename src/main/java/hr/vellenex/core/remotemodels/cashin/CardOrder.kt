/*
 * Holds a card order's numeric id and optional creation timestamp string. It is decoded from JSON
 * through kotlinx.serialization, with the timestamp taken from "created_at", and passed between
 * Android components as a Parcelable whose two fields are written and read in a fixed order.
 */
package hr.vellenex.core.remotemodels.cashin

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardOrder(val id: Int, @SerialName("created_at") var createdAt: String? = null) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardOrder> = object : Parcelable.Creator<CardOrder> {
            override fun createFromParcel(parcel: Parcel): CardOrder {
                // Reads back in the order writeToParcel wrote: the int first, then the nullable
                // string.
                return CardOrder(parcel.readInt(), parcel.readString())
            }

            override fun newArray(size: Int): Array<CardOrder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
