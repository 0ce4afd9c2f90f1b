/*
 * Describes an engagement program sent by the backend, decoded with kotlinx.serialization, where
 * company_id maps to companyId, and parceled as four strings.
 */
package hr.vellenex.core.remotemodels.userengagement

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EngagementProgram(
    val id: String,
    val name: String,
    val type: String,
    @SerialName("company_id")
    val companyId: String,
) : Parcelable {
    override fun describeContents(): Int  = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // The write order id, name, type, companyId must match the read order in createFromParcel,
        // because all four are strings and reordering one side would silently swap values.
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(companyId)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EngagementProgram> = object : Parcelable.Creator<EngagementProgram> {
            override fun createFromParcel(parcel: Parcel): EngagementProgram {
                // Each read is asserted non-null, so a parcel holding a null or missing string
                // throws NullPointerException.
                return EngagementProgram(
                    id = parcel.readString()!!,
                    name = parcel.readString()!!,
                    type = parcel.readString()!!,
                    companyId = parcel.readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<EngagementProgram>(size)

        }
    }
}
