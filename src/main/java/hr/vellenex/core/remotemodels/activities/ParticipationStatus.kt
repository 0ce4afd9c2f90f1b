/*
 * Participation states that each carry a string parameter and parcel themselves by constant name.
 */
package hr.vellenex.core.remotemodels.activities

import android.os.Parcel
import android.os.Parcelable

enum class ParticipationStatus(val parameter: String) : Parcelable {
    INTERESTED("INTERESTED"),
    NOT_INTERESTED("NOT_INTERESTED"),
    /**
     * The parameter ATTENDED differs from the name ATTEND. Parcels store the name, so reading back
     * only works through valueOf of ATTEND.
     */
    ATTEND("ATTENDED");

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class ParcelCreator : Parcelable.Creator<ParticipationStatus> {
        override fun createFromParcel(parcel: Parcel): ParticipationStatus {
            // Throws if the stored string is null or is not a constant name.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ParticipationStatus?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParticipationStatus> = ParcelCreator()
    }
}
