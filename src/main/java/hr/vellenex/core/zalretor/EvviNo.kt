/*
 * Navigation target that records where the flow was entered from and an optional list of wallets,
 * with value equality over both. Its Source enum parcels itself by constant name, so it can be
 * passed through a Parcel.
 */
package hr.vellenex.core.zalretor

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.wallet.Wallet

class EvviNo(
    val source: EvviNo.Source,
    val wallets: List<Wallet> = emptyList(),
) : NavigationDestination() {

    enum class Source : Parcelable {
        DEEPLINK, ELIGIBILITY_COMPONENT, PROFILE, WALLET, BOTTOM_BAR;

        override fun describeContents(): Int {
            return 0
        }

        // Parcelled by its constant name
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Source> = SourceCreator()
        }

        class SourceCreator : Parcelable.Creator<Source> {
            /**
             * Reading back depends on the exact constant name that writeToParcel wrote: a null
             * string throws at !! and an unknown name throws in valueOf.
             */
            override fun createFromParcel(parcel: Parcel): Source = Source.valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<Source?> = arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EvviNo) return false

        if (source != other.source) return false
        if (wallets != other.wallets) return false

        return true
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        // Standard 31-multiplier mix over the same two fields that equals compares, so equal
        // destinations hash alike.
        result = 31 * result + wallets.hashCode()
        return result
    }

    override fun toString(): String {
        return "EvviNo(source=$source, wallets=$wallets)"
    }
}
