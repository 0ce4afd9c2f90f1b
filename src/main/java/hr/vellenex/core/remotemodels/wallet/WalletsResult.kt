/*
 * Carries priced wallets as a serializable model and as a Parcelable. In a parcel they are written
 * as a count, then each wallet's own data.
 */
package hr.vellenex.core.remotemodels.wallet

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlinx.serialization.Serializable

@Serializable
data class WalletsResult(
    val wallets: List<WalletWithPrice>,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WalletsResult> = WalletsResultCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // createFromParcel reads this count first to know how many wallets follow.
            writeInt(wallets.size)
            wallets.forEach { it.writeToParcel(this, flags) }
        }
    }

    class WalletsResultCreator : Parcelable.Creator<WalletsResult> {
        override fun createFromParcel(parcel: Parcel): WalletsResult =
            WalletsResult(List(parcel.readInt()) {
                // Reads wallets one after another, in the order writeToParcel wrote them.
                WalletWithPrice.CREATOR.createFromParcel(parcel)
            })

        override fun newArray(size: Int): Array<WalletsResult?> = arrayOfNulls(size)
    }
}
