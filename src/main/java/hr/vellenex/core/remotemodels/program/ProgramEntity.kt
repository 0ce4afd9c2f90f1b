/*
 * Holds one benefit program as a Parcelable that is written and read by hand. writeToParcel writes
 * the fields in a fixed order, with enums stored as their names and the feature set written
 * inline, and CREATOR reads them back in that same order, so the two must change together.
 */
package hr.vellenex.core.remotemodels.program

import android.os.Parcel
import android.os.Parcelable
import benefits.BenefitType
import hr.vellenex.core.remotemodels.corpo.Role
import hr.vellenex.core.remotemodels.feature.FeatureSetImpl

data class ProgramEntity(
    val programId: String,
    val programName: String,
    val type: BenefitType,
    val featureSet: FeatureSetImpl,
    val companyId: String,
    val organisationId: String,
    val role: Role,
) : Parcelable {
    /**
     * True for both gift types, and false for any other BenefitType.
     */
    fun isGift() = type == BenefitType.NEW_GIFT || type == BenefitType.GIFT

    /** A membership carries no end date: a program that the server lists is running. */
    val isExpired: Boolean get() = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgramEntity> =
            object : Parcelable.Creator<ProgramEntity> {
                override fun createFromParcel(source: Parcel): ProgramEntity {
                    // Reads the fields in the order writeToParcel wrote them. A null string fails
                    // the !! check, and an unknown enum name makes valueOf throw.
                    return ProgramEntity(
                        programId = source.readString()!!,
                        programName = source.readString()!!,
                        type = BenefitType.valueOf(source.readString()!!),
                        featureSet = FeatureSetImpl.CREATOR.createFromParcel(source),
                        companyId = source.readString()!!,
                        organisationId = source.readString()!!,
                        role = Role.valueOf(source.readString()!!)
                    )
                }

                override fun newArray(size: Int): Array<ProgramEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(programId)
        writeString(programName)
        writeString(type.name)
        // The feature set sits between type and companyId, and createFromParcel reads it at that
        // same position.
        featureSet.writeToParcel(dest, flags)
        writeString(companyId)
        writeString(organisationId)
        writeString(role.name)
    }

}
