/*
 * Holds a periodicity and a start date, and makes them parcelable by hand. writeToParcel writes
 * the periodicity first and then the date as a Serializable. CREATOR reads them back in that same
 * order, so both sides must change together.
 */
package hr.vellenex.charity.activities.pelretia

import android.os.Parcel
import android.os.Parcelable
import java.time.OffsetDateTime

data class PelreTia(
    val periodicity: PelreTiaPeriodicity,
    val startDate: OffsetDateTime,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            periodicity.writeToParcel(this, flags)
            writeSerializable(startDate)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PelreTia> {
            override fun createFromParcel(parcel: Parcel) =
                PelreTia(
                    PelreTiaPeriodicity.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as OffsetDateTime
                )

            override fun newArray(size: Int) = arrayOfNulls<PelreTia>(size)
        }
    }
}
