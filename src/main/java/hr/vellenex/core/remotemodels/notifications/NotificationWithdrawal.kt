/*
 * Bundles an optional pot, wallet and amount for a withdrawal notification and carries them across
 * Android Parcels. Each part is written as an int flag, 0 for null and 1 for present, followed by
 * the part's own parcel data only when present. NotificationWithdrawalCreator reads the same
 * sequence back. The getters hand out the stored references, and equals and hashCode treat two
 * nulls as matching.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.PriceWithCents
import kotlinx.parcelize.parcelableCreator

class NotificationWithdrawal constructor(
    pot: PotPayload?,
    wallet: WalletPayload?,
    amount: PriceWithCents?,
) : Parcelable {
    /**
     * These fields are assigned once in init from the constructor parameters of the same names.
     */
    private val pot: PotPayload?
    private val wallet: WalletPayload?
    private val amount: PriceWithCents?

    init {
        this.pot = pot
        this.wallet = wallet
        this.amount = amount
    }

    fun getAmount(): PriceWithCents? {
        return amount
    }

    fun getPot(): PotPayload? {
        return pot
    }

    fun getWallet(): WalletPayload? {
        return wallet
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationWithdrawal) return false

        if (pot != other.pot) return false
        if (wallet != other.wallet) return false
        if (amount != other.amount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pot?.hashCode() ?: 0
        result = 31 * result + (wallet?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NotificationWithdrawal(pot=$pot, wallet=$wallet, amount=$amount)"
    }

    /**
     * Example: a null pot with wallet and amount present writes 0, then 1 and the wallet data,
     * then 1 and the amount data; the reader relies on each flag to know whether a payload
     * follows.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (pot == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            pot.writeToParcel(dest, flags)
        }
        if (wallet == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            wallet.writeToParcel(dest, flags)
        }
        if (amount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            amount.writeToParcel(dest, flags)
        }
    }

    class NotificationWithdrawalCreator : Parcelable.Creator<NotificationWithdrawal> {
        override fun createFromParcel(parcel: Parcel): NotificationWithdrawal {
            // Named arguments are evaluated in source order, so the pot, wallet and amount flags
            // are consumed in the order writeToParcel wrote them; moving one of these lines would
            // misread the parcel.
            return NotificationWithdrawal(
                pot = if (parcel.readInt() == 0) null else parcelableCreator<PotPayload>().createFromParcel(parcel),
                wallet = if (parcel.readInt() == 0) null else parcelableCreator<WalletPayload>().createFromParcel(parcel),
                amount = if (parcel.readInt() == 0) null else parcelableCreator<PriceWithCents>().createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<NotificationWithdrawal?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up this static CREATOR field to rebuild instances from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationWithdrawal> = NotificationWithdrawalCreator()
    }
}
