/*
 * Company record decoded by kotlinx.serialization, with its organisation fields read from
 * snake_case keys, and also passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel share one positional layout: uuid, name, organisation uuid,
 * organisation id, then a presence flag before programs and another before features. Programs and
 * features are parcelled by their own writeToParcel and CREATOR, so any change to their layout
 * also changes this one.
 */
package hr.vellenex.core.remotemodels.corpo

import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.Serializable

import hr.vellenex.core.remotemodels.feature.CompanyFeaturesImpl

import kotlin.jvm.JvmField

import kotlinx.serialization.SerialName

@Serializable
data class CorporateCoreCompany(
    val uuid: String,
    val name: String,
    @SerialName("organisation_uuid") private val organisationUuidField: String? = null,
    @SerialName("organisation_id") private val organisationIdField: String? = null,
    val programs: List<CorporateCoreProgram>? = null,
    val features: CompanyFeaturesImpl? = null,
) : Parcelable {
    /** Organisation UUID, falling back to the organisation id, or empty if neither is set */
    val organisationKey: String
        get() = organisationUuidField ?: organisationIdField ?: ""

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the exact order createFromParcel reads them, so adding or reordering a
     * field needs the same change there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeString(name)
        dest.writeString(organisationUuidField)
        dest.writeString(organisationIdField)
        // A 0/1 flag comes before the list so null and empty stay distinct: null writes only 0,
        // while an empty list writes 1 followed by a size of 0.
        if (programs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(programs.size)
            for (p in programs) {
                p.writeToParcel(dest, flags)
            }
        }

        if (features == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            features.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CorporateCoreCompany> = object : Parcelable.Creator<CorporateCoreCompany> {
            override fun createFromParcel(parcel: Parcel): CorporateCoreCompany {
                // The !! relies on the parcel coming from writeToParcel, where uuid and name are
                // never null; any other parcel can throw here.
                val uuid = parcel.readString()!!
                val name = parcel.readString()!!
                val orgUuid = parcel.readString()
                val orgId = parcel.readString()
                val hasPrograms = parcel.readInt()
                var programs: ArrayList<CorporateCoreProgram>? = null
                if (hasPrograms != 0) {
                    val size = parcel.readInt()
                    programs = ArrayList(size)
                    for (i in 0 until size) {
                        programs.add(CorporateCoreProgram.CREATOR.createFromParcel(parcel))
                    }
                }

                val hasFeatures = parcel.readInt()
                val features = if (hasFeatures != 0) {
                    CompanyFeaturesImpl.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }

                // The organisation fields are passed back by position, so each keeps its null or
                // set state.
                return CorporateCoreCompany(uuid, name, orgUuid, orgId, programs, features)
            }

            override fun newArray(size: Int): Array<CorporateCoreCompany?> {
                return arrayOfNulls(size)
            }
        }
    }
}
