/*
 * Holds an optional code and message pair that can be serialized or passed through an Android
 * Parcel. writeToParcel writes code first, then message, and CREATOR reads them back in that same
 * order, so the two must be changed together. Equality and hashing cover both fields, and a null
 * field counts as a value.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.Serializable

@Serializable
class Info(private val code: String?=null, val message: String?=null):Parcelable
{
    override fun describeContents(): Int
    {
        return 0
    }

    override fun equals(other: Any?): Boolean
    {
        if (this===other) return true
        if (other !is Info) return false

        if (code!=other.code) return false
        if (message!=other.message) return false

        return true
    }

    override fun hashCode(): Int
    {
        // Combines both hashes with a factor of 31, and a null field counts as 0; for example,
        // when both fields are null the result is 31*0+0 = 0.
        var result=code?.hashCode() ?: 0
        result = 31*result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String
    {
        return "Info(code=$code, message=$message)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(code)
        parcel.writeString(message)
    }

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<Info> = object:Parcelable.Creator<Info>
        {
            override fun createFromParcel(parcel: Parcel): Info
            {
                return Info(
                    code = parcel.readString(),
                    message = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Info?>
            {
                return arrayOfNulls(size)
            }
        }
    }
}
