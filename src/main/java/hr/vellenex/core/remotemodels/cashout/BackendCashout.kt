/*
 * Holds one cashout record decoded from JSON by kotlinx.serialization, with every field nullable
 * and defaulting to null. It is also made Parcelable by hand, so writeToParcel and CashoutCreator
 * must agree on field order and on the flag that comes before the optional amount.
 */
package hr.vellenex.core.remotemodels.cashout

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.Price
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BackendCashout(
    @SerialName("id") val id: String? = null,
    @SerialName("initiator_id") val initiatorId: String? = null,
    @SerialName("wallet_id") val walletId: String? = null,
    @SerialName("banking_iban_uuid") val bankingIbanId: String? = null,
    @SerialName("amount") val amount: Price? = null,
    @SerialName("status") val status: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
) : Parcelable {

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Fields are written in a fixed order that createFromParcel reads back; reordering either side
     * corrupts decoding.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(initiatorId)
        parcel.writeString(walletId)
        parcel.writeString(bankingIbanId)
        // A leading 0/1 flag marks whether an amount follows
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            amount.writeToParcel(parcel, flags)
        }
        parcel.writeString(status)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, where Android looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BackendCashout> = CashoutCreator()
    }

    class CashoutCreator : Parcelable.Creator<BackendCashout> {
        override fun createFromParcel(parcel: Parcel): BackendCashout {
            return BackendCashout(
                id = parcel.readString(),
                initiatorId = parcel.readString(),
                walletId = parcel.readString(),
                bankingIbanId = parcel.readString(),
                amount = if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                status = parcel.readString(),
                createdAt = parcel.readString(),
                updatedAt = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BackendCashout?> {
            return arrayOfNulls(size)
        }
    }
}
