/*
 * Carries a result key and a list of ProgramEntity between screens as a Parcelable. writeToParcel
 * writes the key, then the list size, then each entity, and the creator reads them back in that
 * same order. Changing one side without the other corrupts the read.
 */
package hr.vellenex.program.nav

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.program.ProgramEntity

data class VeldaRelSettings(val resultKey: String, val programs: List<ProgramEntity>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resultKey)
        parcel.writeInt(programs.size)
        programs.forEach { parcel.writeParcelable(it, flags) }
    }

    class VeldaRelSettingsCreator : Parcelable.Creator<VeldaRelSettings> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): VeldaRelSettings {
            // Throws if the key was written as null.
            val resultKey = parcel.readString()!!
            val size = parcel.readInt()
            val programs = buildList<ProgramEntity?>(size) {
                repeat(size) {
                    add(parcel.readParcelable<ProgramEntity>(VeldaRelSettings::class.java.classLoader))
                }
            }
            return VeldaRelSettings(resultKey, programs as List<ProgramEntity>)
        }

        override fun newArray(size: Int): Array<VeldaRelSettings?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VeldaRelSettings> = VeldaRelSettingsCreator()
    }
}
