/*
 * Parcelable record of an entity's id, owner type, name and avatar URL, all of which may be null.
 * Fields go into the parcel in the order id, type, name, avatarUrl, and CREATOR reads them back in
 * that order. The class defines no equals or hashCode, so instances compare by identity.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcel
import android.os.Parcelable

import app.remote.mapping.OwnerType

class OperationEntity(
    val id: String?,
    val type: OwnerType?,
    val name: String?,
    val avatarUrl: String?
):Parcelable
{
    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(id)
        if (type == null)
        {
            parcel.writeInt(0)
        } else
        {
            parcel.writeInt(1)
            // The type is stored as its constant name after a presence flag of 1.
            parcel.writeString(type.name)
        }
        parcel.writeString(name)
        parcel.writeString(avatarUrl)
    }

    companion object CREATOR:Parcelable.Creator<OperationEntity>
    {
        override fun createFromParcel(parcel: Parcel): OperationEntity
        {
            return OperationEntity(
                id = parcel.readString(),
                type = if (parcel.readInt()==0)
                {
                    null
                } else
                {
                    // enumValueOf throws if the name matches no OwnerType constant.
                    enumValueOf<OwnerType>(parcel.readString()!!)
                },
                name = parcel.readString(),
                avatarUrl = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<out OperationEntity?>
        {
            return arrayOfNulls(size)
        }
    }
}
