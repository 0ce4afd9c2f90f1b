/*
 * Models an avatar status as a closed set of singleton objects, each tied to a numeric code;
 * fromCode turns a stored code back into one of them. Every object parcels as a single int marker
 * through the shared writeToParcel. When a status is written with writeParcelable, the concrete
 * class name goes first and selects that object's own CREATOR. That creator reads and discards the
 * marker, so the same singleton comes back.
 */
package hr.vellenex.feature.messaging.domain.entity.user

import android.os.Parcel
import android.os.Parcelable

/**
 * Status representation for avatar in general
 */
sealed class AvatarStatus private constructor(val code: Int) : Parcelable {

    /**
     * Code 0, which is also the result fromCode gives for any code it does not recognise.
     */
    object Offline : AvatarStatus(0) {
        @JvmField
        val CREATOR: Parcelable.Creator<Offline> = OfflineCreator()

        class OfflineCreator : Parcelable.Creator<Offline> {
            override fun createFromParcel(parcel: Parcel): Offline {
                // The marker must still be consumed so that fields written after this status in an
                // enclosing parcel stay aligned; each creator below does the same.
                parcel.readInt()
                return Offline
            }

            override fun newArray(size: Int): Array<Offline?> = arrayOfNulls(size)
        }
    }

    object Online : AvatarStatus(1) {
        @JvmField
        val CREATOR: Parcelable.Creator<Online> = OnlineCreator()

        class OnlineCreator : Parcelable.Creator<Online> {
            override fun createFromParcel(parcel: Parcel): Online {
                parcel.readInt()
                return Online
            }

            override fun newArray(size: Int): Array<Online?> = arrayOfNulls(size)
        }
    }

    object Invisible : AvatarStatus(2) {
        @JvmField
        val CREATOR: Parcelable.Creator<Invisible> = InvisibleCreator()

        class InvisibleCreator : Parcelable.Creator<Invisible> {
            override fun createFromParcel(parcel: Parcel): Invisible {
                parcel.readInt()
                return Invisible
            }

            override fun newArray(size: Int): Array<Invisible?> = arrayOfNulls(size)
        }
    }

    object Banned : AvatarStatus(3) {
        @JvmField
        val CREATOR: Parcelable.Creator<Banned> = BannedCreator()

        class BannedCreator : Parcelable.Creator<Banned> {
            override fun createFromParcel(parcel: Parcel): Banned {
                parcel.readInt()
                return Banned
            }

            override fun newArray(size: Int): Array<Banned?> = arrayOfNulls(size)
        }
    }

    object Muted : AvatarStatus(4) {
        @JvmField
        val CREATOR: Parcelable.Creator<Muted> = MutedCreator()

        class MutedCreator : Parcelable.Creator<Muted> {
            override fun createFromParcel(parcel: Parcel): Muted {
                parcel.readInt()
                return Muted
            }

            override fun newArray(size: Int): Array<Muted?> = arrayOfNulls(size)
        }
    }

    // Objects carry no state: only a marker is written, the creator returns the single instance
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The code field itself is not parceled, so restoring a status never depends on its
        // numeric value.
        out.writeInt(1)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Any code other than 1 to 4, including negatives, maps to Offline; for example
         * fromCode(2) gives Invisible and fromCode(9) gives Offline.
         */
        fun fromCode(id: Int): AvatarStatus {
            return when (id) {
                2 -> Invisible
                1 -> Online
                3 -> Banned
                4 -> Muted
                else -> Offline
            }
        }
    }
}
