/*
 * Carries the data for one card tokenization between components as a Parcelable. writeToParcel and
 * TokenizationDataCreator must handle the fields in the same order, because the parcel stores no
 * field names.
 */
package hr.vellenex.client.activities.googlepay

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import app.wallet.tokenization.CardNetwork
import app.wallet.tokenization.TokenProvider
import hr.vellenex.core.remotemodels.card.LunchrCard

@StabilityInferred(parameters = 0)
data class TokenizationData(
    val cardUsedForDigitization: LunchrCard,
    val cardNetwork: CardNetwork,
    val tokenProvider: TokenProvider,
    val lastDigits: String,
    val opaquePaymentCard: String,
    val onlinePaymentsAutoEnabled: Boolean,
    private val googlePayWalletId: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(cardUsedForDigitization, flags)
        // Both enums are stored by name. On reading, valueOf throws IllegalArgumentException if a
        // stored name matches no constant.
        dest.writeString(cardNetwork.name)
        dest.writeString(tokenProvider.name)
        dest.writeString(lastDigits)
        dest.writeString(opaquePaymentCard)
        // Stored as 1 or 0. On reading, any nonzero int counts as true.
        dest.writeInt(if (onlinePaymentsAutoEnabled) 1 else 0)
        dest.writeString(googlePayWalletId)
    }

    class TokenizationDataCreator : Parcelable.Creator<TokenizationData> {
        /**
         * Uses this class's class loader to read the nested LunchrCard. The !! calls throw if any
         * value read back is null.
         */
        override fun createFromParcel(source: Parcel): TokenizationData = TokenizationData(
            cardUsedForDigitization = source.readParcelable(TokenizationData::class.java.classLoader)!!,
            cardNetwork = CardNetwork.valueOf(source.readString()!!),
            tokenProvider = TokenProvider.valueOf(source.readString()!!),
            lastDigits = source.readString()!!,
            opaquePaymentCard = source.readString()!!,
            onlinePaymentsAutoEnabled = source.readInt() != 0,
            googlePayWalletId = source.readString()!!
        )

        override fun newArray(size: Int): Array<TokenizationData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokenizationData> = TokenizationDataCreator()
    }
}
