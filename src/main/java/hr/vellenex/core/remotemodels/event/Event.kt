/*
 * An event model that kotlinx.serialization decodes from JSON, with both LocalDate fields going
 * through a contextual serializer, and that Android passes between components as a Parcelable. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them. Each nullable
 * object or list is preceded by a 0/1 presence flag, and each list writes its size before its
 * elements. CREATOR hands incoming parcels to that constructor, so a new field must be added at
 * the same position in both methods.
 */
package hr.vellenex.core.remotemodels.event

import android.os.Parcel
import android.os.Parcelable

import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.social.SocialProgram

import java.time.LocalDate

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import praise.origin.PraiseOrigin
import kotlinx.parcelize.parcelableCreator

@Serializable
data class Event(
    @SerialName("id") val id: String,
    val type: PraiseOrigin = PraiseOrigin.OTHER,
    @Contextual
    val date: LocalDate,
    @SerialName("limit_date")
    @Contextual
    val limitDate: LocalDate,
    val mate: Mate? = null,
    @SerialName("celebrations") val lastCelebrations: List<Celebration>? = listOf(),
    val celebrants: List<Mate>? = listOf(),
    val program: SocialProgram? = null,
    @SerialName("program_visibilities") val programVisibilities: List<String>? = listOf(),
) : Parcelable {
    /**
     * Each read mirrors a write in writeToParcel step for step, and a missing or misordered read
     * shifts every later value. The !! on id and type throws if the parcel holds a null string
     * there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        enumValueOf(parcel.readString()!!),
        parcel.readSerializable() as LocalDate,
        parcel.readSerializable() as LocalDate,
        if (parcel.readInt() == 0) null else Mate.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ArrayList<Celebration>().apply {
            // For example, flag 1, then size 2, then two Celebration records rebuilds a two-item
            // list, while flag 0 gives null rather than an empty list.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(parcelableCreator<Celebration>().createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else ArrayList<Mate>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(Mate.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() != 0) parcelableCreator<SocialProgram>().createFromParcel(parcel) else null,
        parcel.createStringArrayList()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Stored by enum name, so renaming an PraiseOrigin constant makes enumValueOf throw for
        // parcels written under the old name.
        parcel.writeString(type.name)
        // LocalDate goes through Java serialization here, which is why the constructor casts
        // readSerializable back to LocalDate.
        parcel.writeSerializable(date)
        parcel.writeSerializable(limitDate)
        parcel.writeInt(if (mate == null) 0 else 1)
        mate?.writeToParcel(parcel, flags)
        parcel.writeInt(if (lastCelebrations == null) 0 else 1)
        if (lastCelebrations != null) {
            parcel.writeInt(lastCelebrations.size)
            lastCelebrations.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(if (celebrants == null) 0 else 1)
        if (celebrants != null) {
            parcel.writeInt(celebrants.size)
            celebrants.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(if (program == null) 0 else 1)
        program?.writeToParcel(parcel, flags)
        // No presence flag is written here, because writeStringList marks a null list itself and
        // createStringArrayList then returns null.
        parcel.writeStringList(programVisibilities)
    }

    /**
     * Returns 0 because nothing written into the parcel is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Event> = EventCreator()
    }

    class EventCreator : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            return Event(parcel)
        }

        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }
}
