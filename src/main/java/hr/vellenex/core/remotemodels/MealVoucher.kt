/*
 * Parcelable holder for an optional daily balance, compared and hashed by that balance alone, with
 * a null balance hashing to 0. writeToParcel and the companion CREATOR must stay in step. Both use
 * a leading int flag, where 0 means there is no balance and any other value means the balance's
 * own parcel data follows.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

class MealVoucher(val dailyBalance: PriceWithCents?):Parcelable
{
    override fun describeContents(): Int
    {
        return 0
    }

    override fun equals(other: Any?): Boolean
    {
        if (this===other) return true
        if (other !is MealVoucher) return false

        if (dailyBalance!=other.dailyBalance) return false

        return true
    }

    override fun hashCode(): Int
    {
        return dailyBalance?.hashCode() ?: 0
    }

    override fun toString(): String
    {
        return "MealVoucher(dailyBalance=$dailyBalance)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        // For null, only the flag 0 is written; otherwise 1 comes before the balance so the reader
        // can tell the two cases apart.
        if (dailyBalance == null)
        {
            parcel.writeInt(0)
        } else
        {
            parcel.writeInt(1)
            dailyBalance.writeToParcel(parcel,flags)
        }
    }

    companion object CREATOR:Parcelable.Creator<MealVoucher>
    {
        override fun createFromParcel(parcel: Parcel): MealVoucher
        {
            return MealVoucher(
                dailyBalance = if (parcel.readInt()==0)
                {
                    null
                } else
                {
                    // Gets the PriceWithCents creator through parcelize to read the balance
                    // written just after the flag.
                    parcelableCreator<PriceWithCents>().createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<MealVoucher?>
        {
            return arrayOfNulls(size)
        }
    }
}
