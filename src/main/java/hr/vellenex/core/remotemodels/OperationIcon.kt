/*
 * Carries an optional product category and an optional icon URL across Android parcels.
 * writeToParcel and OperationIconCreator must keep the same field order: first a 0/1 presence
 * flag, then the category's enum name only when the flag is 1, then the URL string.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import app.remote.mapping.ProductCategory

class OperationIcon(
    val category: ProductCategory?,
    val iconUrl: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        if (category == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(category.name)
        }
        parcel.writeString(iconUrl)
    }

    class OperationIconCreator : Creator<OperationIcon> {
        /**
         * Reads the flag first. An enum name that is not among ProductCategory's constants makes
         * valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): OperationIcon =
            OperationIcon(
                category = if (parcel.readInt() == 0) null else ProductCategory.valueOf(parcel.readString() as String),
                iconUrl = parcel.readString(),
            )

        override fun newArray(size: Int): Array<OperationIcon?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Creator<OperationIcon> = OperationIconCreator()
    }
}
