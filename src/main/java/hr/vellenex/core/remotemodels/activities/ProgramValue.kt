/*
 * Pairs an id with a name, serializable through kotlinx.serialization and passed between Android
 * components through hand-written Parcelable code whose write and read orders must match.
 */
package hr.vellenex.core.remotemodels.activities

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlinx.serialization.Serializable

@Serializable
data class ProgramValue(
    val id: String,
    val name: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
    }

    class ProgramValueCreator : Parcelable.Creator<ProgramValue> {
        /**
         * Reads id, then name, in writeToParcel's order; a null string in the parcel throws
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) =
            ProgramValue(
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int) = arrayOfNulls<ProgramValue>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgramValue> = ProgramValueCreator()
    }
}
