/*
 * Passes a wallet's uuid, label, type and optional expiry between Android components:
 * writeToParcel writes the four values in order, and CREATOR reads them back in that same order.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.wallet.WalletType
import java.time.OffsetDateTime

class TransactionWallet(
    val uuid: String?,
    private val label: String?,
    private val type: WalletType,
    private val expireOn: OffsetDateTime?
) : Parcelable {
    fun getExpireOn(): OffsetDateTime? {
        return expireOn
    }

    fun getLabel(): String? {
        return label
    }

    fun getType(): WalletType {
        return type
    }


    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeString(label)
        // Written as the enum constant's name, which createFromParcel turns back into a WalletType
        // with valueOf.
        dest.writeString(type.name)
        dest.writeSerializable(expireOn)
    }

    companion object CREATOR : Parcelable.Creator<TransactionWallet> {
        override fun createFromParcel(parcel: Parcel): TransactionWallet {
            // Reads must follow the write order; a null or unknown type name throws here.
            return TransactionWallet(
                parcel.readString(),
                parcel.readString(),
                WalletType.valueOf(parcel.readString()!!),
                parcel.readSerializable() as OffsetDateTime?
            )
        }

        override fun newArray(size: Int): Array<TransactionWallet?> {
            return arrayOfNulls(size)
        }
    }
}
