/*
 * Holds an id and a type as a Parcelable value. writeToParcel stores the id and then the type's
 * enum name, and the creator reads them back in that same order, rebuilding the type by name.
 * Equality and hashing use both fields.
 */
package hr.vellenex.feature.messaging.domain.entity.technical

import android.os.Parcel
import android.os.Parcelable

class AlmetixObject(
    val id: String,
    val type: AlmetixObjectType
) : Parcelable {

    enum class AlmetixObjectType {
        POT,
        GATHERING,
        USER_SURVEY_QUESTION,
    }

    class AlmetixObjectCreator : Parcelable.Creator<AlmetixObject> {
        /**
         * valueOf throws IllegalArgumentException when the parceled name matches no
         * AlmetixObjectType constant.
         */
        override fun createFromParcel(parcel: Parcel): AlmetixObject = AlmetixObject(
            id = parcel.readString()!!,
            type = AlmetixObjectType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<AlmetixObject?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlmetixObject> = AlmetixObjectCreator()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(type.name)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlmetixObject) return false
        if (id != other.id) return false
        if (type != other.type) return false
        return true
    }

    /**
     * Combines the same two fields that equals compares, so equal objects always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "AlmetixObject(id=$id, type=$type)"
    }

}
