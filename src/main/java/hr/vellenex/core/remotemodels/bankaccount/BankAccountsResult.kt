/*
 * Wraps the list under the JSON key "beneficiaries" and parcels it as an Int count followed by
 * each BankAccount's own parcel data. createFromParcel reads the count first and then that many
 * accounts, so it depends on writeToParcel keeping this order.
 */
package hr.vellenex.core.remotemodels.bankaccount

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
data class BankAccountsResult(@SerialName("beneficiaries") var bankAccounts: List<BankAccount>): Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BankAccountsResult> = object: Parcelable.Creator<BankAccountsResult> {
            override fun createFromParcel(parcel: Parcel): BankAccountsResult {
                // For example, a count of 2 reads two consecutive BankAccount records, and a count
                // of 0 gives an empty list.
                val size = parcel.readInt()
                val bankAccounts = ArrayList<BankAccount>(size).also { list ->
                    repeat(size) { list.add(parcelableCreator<BankAccount>().createFromParcel(parcel)) }
                }
                return BankAccountsResult(bankAccounts)
            }

            override fun newArray(size: Int): Array<BankAccountsResult?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        bankAccounts.let { card ->
            parcel.writeInt(card.size)
            card.forEach { it.writeToParcel(parcel, flags) }
        }
    }

}
