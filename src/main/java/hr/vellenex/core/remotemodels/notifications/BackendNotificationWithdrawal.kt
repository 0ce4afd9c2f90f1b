/*
 * Holds the optional pot, wallet and amount of a withdrawal notification and passes them through
 * an Android Parcel. Each field is written as a 0 flag when null, or as a 1 flag followed by its
 * own parcel data, in pot, wallet, amount order. WithdrawalParcelCreator reads the flags back in
 * that same order.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.Price
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
data class BackendNotificationWithdrawal(
    val pot: PotPayload? = null,
    val wallet: WalletPayload? = null,
    val amount: Price? = null,
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BackendNotificationWithdrawal> = WithdrawalParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (this.pot == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.pot.writeToParcel(parcel, flags)
        }
        if (this.wallet == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.wallet.writeToParcel(parcel, flags)
        }
        if (this.amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.amount.writeToParcel(parcel, flags)
        }
    }

    class WithdrawalParcelCreator : Parcelable.Creator<BackendNotificationWithdrawal> {
        override fun createFromParcel(parcel: Parcel): BackendNotificationWithdrawal {
            // Named arguments are evaluated in the order they are written, so each readInt
            // consumes the flag for its own field. With only a wallet set, the reader sees 0, then
            // 1 plus the wallet data, then 0.
            return BackendNotificationWithdrawal(
                pot = if (parcel.readInt() == 0) null else parcelableCreator<PotPayload>().createFromParcel(parcel),
                wallet = if (parcel.readInt() == 0) null else parcelableCreator<WalletPayload>().createFromParcel(parcel),
                amount = if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<BackendNotificationWithdrawal?> {
            return arrayOfNulls(size)
        }
    }
}
