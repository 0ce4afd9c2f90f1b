/*
 * Carries one user's donation settings between Android components as a Parcelable, with
 * hand-written parceling instead of generated code. writeToParcel writes the fields in a fixed
 * order, and CREATOR.createFromParcel reads them back in that same order, so both must change
 * together. Strings are written directly. Every other nullable field gets an int presence flag
 * first, 0 when absent and 1 when present, and the value follows only when the flag is 1. Enums
 * travel by their constant name.
 */
package hr.vellenex.core.remotemodels.donation

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.PriceWithCents
import kotlin.jvm.JvmField
import kotlinx.parcelize.parcelableCreator

data class UserDonationSettings(
    var id: String? = null,
    val charityId: String? = null,
    val charityName: String? = null,
    var status: DonationStatus? = null,
    val donationType: DonationType? = null,
    var donationStartDate: String? = null,
    val periodicity: RecurrentPeriodicity? = null,
    val numDay: Int? = null,
    val anonymousDonation: Boolean? = null,
    val donationAmount: PriceWithCents? = null,
    val boosterValue: Int? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<UserDonationSettings> {
            // Each flagged field reads its marker before its value, and only a nonzero marker
            // consumes a value. For example, when numDay was null, its marker 0 yields null, and
            // the next read is already anonymousDonation's marker.
            override fun createFromParcel(parcel: Parcel) = UserDonationSettings(
                id = parcel.readString(),
                charityId = parcel.readString(),
                charityName = parcel.readString(),
                status = parcel.readInt().takeIf { it != 0 }?.run { DonationStatus.valueOf(parcel.readString()!!) },
                donationType = parcel.readInt().takeIf { it != 0 }?.run { DonationType.valueOf(parcel.readString()!!) },
                donationStartDate = parcel.readString(),
                periodicity = parcel.readInt().takeIf { it != 0 }?.run { RecurrentPeriodicity.valueOf(parcel.readString()!!) },
                numDay = parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
                anonymousDonation = parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() != 0 },
                donationAmount = parcel.readInt().takeIf { it != 0 }?.run { parcelableCreator<PriceWithCents>().createFromParcel(parcel) },
                boosterValue = parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
            )

            override fun newArray(size: Int): Array<UserDonationSettings?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(charityId)
        out.writeString(charityName)
        // A null enum writes only the 0 flag and no name, so the reader must skip the string read.
        status.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeString(it.name)
            }
        }
        donationType.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeString(it.name)
            }
        }
        out.writeString(donationStartDate)
        periodicity.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeString(it.name)
            }
        }
        numDay.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }
        anonymousDonation.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                // The inner 0 or 1 carries the boolean, while the outer flag separates null from
                // false.
                out.writeInt(if (it) 1 else 0)
            }
        }
        donationAmount.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                // The amount is written inline with no class name, so the reader must already know
                // its type.
                it.writeToParcel(out, flags)
            }
        }
        boosterValue.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }
    }

}
