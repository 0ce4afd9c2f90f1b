/*
 * Models a program as a name plus a raw kind string that is read from serialized data under
 * "kind". The kind is matched case-insensitively against BenefitType names each time it is read.
 * The object can be sent through Android Parcels, where writeToParcel and the creator must use the
 * same field order.
 */
package hr.vellenex.core.remotemodels.corpo

import android.os.Parcel
import android.os.Parcelable
import benefits.BenefitType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CorporateCoreProgram(
    val name: String,
    @SerialName("kind") val kindField: String
) : Parcelable {

    /**
     * For example, kind "gift" yields GIFT, and a kind that matches no entry name yields UNKNOWN.
     */
    val programType: BenefitType
        get() = BenefitType.entries.firstOrNull {
            it.name.equals(other = kindField, ignoreCase = true)
        } ?: BenefitType.UNKNOWN

    val isGiftProgram: Boolean
        get() {
            return listOf(BenefitType.GIFT, BenefitType.NEW_GIFT).contains(programType)
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the raw kindField, so kinds that differ only in case are unequal even when
     * programType matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CorporateCoreProgram) return false

        if (name != other.name) return false
        if (kindField != other.kindField) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + kindField.hashCode()
        return result
    }

    override fun toString(): String {
        return "CorporateCoreProgram(name=$name, kindField=$kindField)"
    }

    /**
     * createFromParcel reads in this order: name, then kindField.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(kindField)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<CorporateCoreProgram> = ProgramCreator()

        class ProgramCreator : Parcelable.Creator<CorporateCoreProgram> {
            override fun createFromParcel(parcel: Parcel): CorporateCoreProgram {
                // A null string read from the parcel throws here because of !!.
                return CorporateCoreProgram(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CorporateCoreProgram?> {
                return arrayOfNulls(size)
            }
        }
    }
}
