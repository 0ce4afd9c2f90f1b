/*
 * Wraps one BankAccount, read from the JSON key "beneficiary", and parcels it by handing the
 * Parcel straight to BankAccount, adding no bytes of its own.
 */
package hr.vellenex.core.remotemodels.bankaccount

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
data class BankAccountResult(@SerialName("beneficiary") var bankAccount: BankAccount): Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BankAccountResult> = object: Parcelable.Creator<BankAccountResult> {
            override fun createFromParcel(parcel: Parcel): BankAccountResult {
                // Reads exactly what writeToParcel wrote, so the two must stay in step if either
                // changes.
                return BankAccountResult(parcelableCreator<BankAccount>().createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<BankAccountResult?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        bankAccount.writeToParcel(parcel, flags)
    }

}
