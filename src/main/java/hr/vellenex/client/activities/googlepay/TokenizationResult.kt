/*
 * Describes how a tokenization attempt ended, as a sealed Parcelable with three cases. Success
 * carries the issuer token id, Error carries a message, and Canceled carries nothing. Each case
 * has its own CREATOR, so the parcel restores the exact subtype when it is unpacked.
 */
package hr.vellenex.client.activities.googlepay

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred

sealed interface TokenizationResult : Parcelable {
    @StabilityInferred(parameters = 1)
    data class Success(private val issuerTokenId: String) : TokenizationResult {
        class TokenizationSuccessCreator : Parcelable.Creator<Success> {
            override fun createFromParcel(source: Parcel): Success {
                // The !! throws on a null string. writeToParcel writes the non-null issuerTokenId,
                // so a parcel written by this class always has one.
                return Success(source.readString()!!)
            }

            override fun newArray(size: Int): Array<Success?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(issuerTokenId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Success> = TokenizationSuccessCreator()
        }
    }

    @StabilityInferred(parameters = 1)
    data class Error(val error: String) : TokenizationResult {
        class TokenizationErrorCreator : Parcelable.Creator<Error> {
            override fun createFromParcel(source: Parcel): Error {
                return Error(source.readString()!!)
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(error)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Error> = TokenizationErrorCreator()
        }
    }

    @StabilityInferred(parameters = 1)
    data object Canceled : TokenizationResult {
        class TokenizationCanceledCreator : Parcelable.Creator<Canceled> {
            override fun createFromParcel(source: Parcel): Canceled {
                // Throws away the placeholder int written by writeToParcel, keeping reads and
                // writes balanced. It returns the singleton, so identity checks against Canceled
                // still hold.
                source.readInt()
                return Canceled
            }

            override fun newArray(size: Int): Array<Canceled?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // A single int is written so the object is not empty in the parcel. Its value is never
            // read.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Canceled> = TokenizationCanceledCreator()
    }
}
