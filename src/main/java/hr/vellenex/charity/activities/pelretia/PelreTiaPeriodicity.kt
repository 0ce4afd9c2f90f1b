/*
 * Lists the schedule periodicities. Each carries a plain label and a label template that takes a
 * start date. Parcelable is implemented by hand by writing only the constant's name and restoring
 * it with valueOf, so values can travel in bundles such as the settings fragment result.
 */
package hr.vellenex.charity.activities.pelretia

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

enum class PelreTiaPeriodicity(
    @param:StringRes val labelRes: Int,
    @param:StringRes val labelWithDateRes: Int,
) : Parcelable {
    DAILY(
        labelRes = res.R.string.charity_schedule_frequency_daily,
        labelWithDateRes = res.R.string.charity_schedule_frequency_daily_start_date_title,
    ),

    WEEKLY(
        labelRes = res.R.string.charity_schedule_frequency_weekly,
        labelWithDateRes = res.R.string.charity_schedule_frequency_weekly_start_date_title,
    ),

    MONTHLY(
        labelRes = res.R.string.charity_schedule_frequency_monthly,
        labelWithDateRes = res.R.string.charity_schedule_frequency_monthly_start_date_title,
    ),

    YEARLY(
        labelRes = res.R.string.charity_schedule_frequency_yearly,
        labelWithDateRes = res.R.string.charity_schedule_frequency_yearly_start_date_title,
    ),

    REFILL(
        labelRes = res.R.string.charity_schedule_frequency_refill,
        labelWithDateRes = res.R.string.charity_schedule_frequency_refill_start_date_title,
    ),
    ;

    /**
     * No file descriptors are written, so no flags are reported.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // Only the name is stored, so renaming a constant makes previously written parcels
        // unreadable.
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<PelreTiaPeriodicity> {

        /**
         * valueOf throws IllegalArgumentException for an unknown name, and the non-null assertion
         * throws if a null string was written.
         */
        override fun createFromParcel(parcel: Parcel): PelreTiaPeriodicity =
            PelreTiaPeriodicity.valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<out PelreTiaPeriodicity?> = arrayOfNulls(size)
    }
}
