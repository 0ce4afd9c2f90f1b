/*
 * Remote model of a social activity that is decoded from JSON through kotlinx.serialization and
 * passed between Android components as a hand-written Parcelable. JSON keys map through
 * SerialName, and defaults fill in absent fields. writeToParcel and the nested
 * SocialActivityCreator must stay in lockstep: the reader takes values in exactly the order the
 * writer emits them. Optional nested objects and lists are framed with an int presence flag (0
 * absent, 1 present), and lists also carry a size. Derived properties shift times into the system
 * zone and compute a capacity ratio only when the capacity data is usable.
 */
package hr.vellenex.core.remotemodels.activities

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.social.SocialProgram
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import util.extensions.toSystemZone
import app.socialactivity.ActivityRole
import java.time.OffsetDateTime
import kotlinx.parcelize.parcelableCreator

@Serializable
data class SocialActivity(
    val id: String,
    val category: SocialActivityCategory = SocialActivityCategory("OTHER"),
    val name: String,
    @SerialName("private") val isPrivate: Boolean,
    @SerialName("cover_image_url") val bannerUrl: String? = null,
    val description: String? = null,
    @SerialName("start_time") @Contextual val startTime: OffsetDateTime,
    @SerialName("end_time") @Contextual val endTime: OffsetDateTime?,

    @SerialName("deleted_at") @Contextual val deletedAt: OffsetDateTime? = null,
    @SerialName("represented_object_type") var representedType: RepresentedType = RepresentedType.UNKNOWN,
    @SerialName("represented_object_id") var representedObjectId: String? = null,
    @SerialName("capped_participants") val firstParticipants: List<Mate> = emptyList(),
    @SerialName("capped_celebrated_mates") val firstCelebratedMates: List<Mate> = emptyList(),
    val details: SocialActivityDetails? = null,
    @SerialName("program_values") val programValues: List<ProgramValue>? = null,
    val address: Address? = null,
    @SerialName("program_ids") val programIds: List<String>? = null,
    val programs: List<SocialProgram>? = null,
    val website: String? = null,
    val organizer: Mate,
    @SerialName("current_user_status")
    val status: List<ActivityRole>? = null,
    @SerialName("participants_total_count") val participantsTotalCount: Int,
    @SerialName("celebrated_total_count") val celebratedTotalCount: Int,
    @SerialName("sharing_url")
    val sharingUrl: String? = null,
    val capacity: Int? = null,
    @SerialName("remaining_capacity")
    val remainingCapacity: Int? = null,
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * framework looks up the creator by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SocialActivity> = SocialActivityCreator()
    }
    val endTimeLocal: OffsetDateTime?
        get() = endTime?.let { it.toSystemZone() }

    val startTimeLocal: OffsetDateTime
        get() = startTime.toSystemZone()

    // Divides remaining places by total capacity, so capacity 20 with 5 remaining gives 0.25. When
    // capacity is not tracked the result is 1. The requireNotNull calls cannot throw here, because
    // isCapacityTracked has already checked both values for null.
    val fillRatio: Float
        get() = if (isCapacityTracked) {
            requireNotNull(remainingCapacity).toFloat() / requireNotNull(capacity)
        } else 1f

    // Capacity counts as tracked only when it is positive and remainingCapacity is zero or more.
    // Excluding capacity 0 keeps fillRatio from dividing by zero.
    val isCapacityTracked: Boolean
        get() = when {
            capacity == null || capacity <= 0 -> false
            remainingCapacity == null || remainingCapacity < 0 -> false
            else -> true
        }

    override fun describeContents(): Int = 0

    // Any field added, removed or reordered here must change in the same place in
    // createFromParcel, or every later read gets the wrong value.
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        category.writeToParcel(this, flags)
        writeString(name)
        // The Boolean travels as 1 or 0, and the reader treats any non-zero value as true.
        writeInt(if (isPrivate) 1 else 0)
        writeString(bannerUrl)
        writeString(description)
        // The times travel as Java Serializable objects. A null endTime or deletedAt is written as
        // null and comes back as null.
        writeSerializable(startTime)
        writeSerializable(endTime)
        writeSerializable(deletedAt)
        // Enums travel by constant name. valueOf on the reading side throws if the name does not
        // match any constant.
        writeString(representedType.name)
        writeString(representedObjectId)
        // These lists are never null, so only the size is written, with no presence flag. The
        // reader rebuilds each list with MutableList(size).
        writeInt(firstParticipants.size)
        firstParticipants.forEach { it.writeToParcel(this, flags) }
        writeInt(firstCelebratedMates.size)
        firstCelebratedMates.forEach { it.writeToParcel(this, flags) }
        // Presence flag: 0 means null, and 1 means the object follows.
        if (details == null) writeInt(0)
        else {
            writeInt(1)
            details.writeToParcel(this, flags)
        }
        if (programValues == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Nullable lists carry two ints: the presence flag, then the size.
            writeInt(programValues.size)
            programValues.forEach { it.writeToParcel(this, flags) }
        }
        if (address == null) writeInt(0)
        else {
            writeInt(1)
            address.writeToParcel(this, flags)
        }
        // writeStringList records null by itself, and createStringArrayList in the reader restores
        // it, so no separate flag is needed.
        writeStringList(programIds)
        if (programs == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(programs.size)
            programs.forEach { it.writeToParcel(this, flags) }
        }
        writeString(website)
        organizer.writeToParcel(this, flags)
        if (status == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(status.size)
            status.forEach { writeString(it.name) }
        }
        writeInt(participantsTotalCount)
        writeInt(celebratedTotalCount)
        writeString(sharingUrl)
        // A capacity of null writes just 0; a capacity of 12 writes 1 and then 12.
        if (capacity == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(capacity)
        }
        if (remainingCapacity == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(remainingCapacity)
        }
    }

    class SocialActivityCreator : Parcelable.Creator<SocialActivity> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // The `!!` on id, name and representedType makes reading throw if a null string was
            // written for any of them.
            SocialActivity(
                id = readString()!!,
                category = SocialActivityCategory.CREATOR.createFromParcel(parcel),
                name = readString()!!,
                isPrivate = readInt() != 0,
                bannerUrl = readString(),
                description = readString(),
                startTime = readSerializable() as OffsetDateTime,
                endTime = readSerializable() as OffsetDateTime?,
                deletedAt = readSerializable() as OffsetDateTime?,
                representedType = RepresentedType.valueOf(readString()!!),
                representedObjectId = readString(),
                firstParticipants = MutableList(readInt()) {
                    Mate.CREATOR.createFromParcel(parcel)
                },
                firstCelebratedMates = MutableList(readInt()) {
                    Mate.CREATOR.createFromParcel(parcel)
                },
                details = if (readInt() == 0) null else SocialActivityDetails.CREATOR.createFromParcel(parcel),
                programValues = if (readInt() == 0) null
                else MutableList(readInt()) {
                    ProgramValue.CREATOR.createFromParcel(parcel)
                },
                address = if (readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
                programIds = createStringArrayList(),
                programs = if (readInt() == 0) null
                else MutableList(readInt()) {
                    // parcelableCreator, from kotlinx.parcelize, resolves the SocialProgram
                    // creator through its reified type.
                    parcelableCreator<SocialProgram>().createFromParcel(parcel)
                },
                website = readString(),
                organizer = Mate.CREATOR.createFromParcel(parcel),
                status = if (readInt() == 0) null else MutableList(readInt()) {
                    ActivityRole.valueOf(readString()!!)
                },
                participantsTotalCount = readInt(),
                celebratedTotalCount = readInt(),
                sharingUrl = readString(),
                capacity = if (readInt() == 0) null else readInt(),
                remainingCapacity = if (readInt() == 0) null else readInt(),
            )
        }

        /**
         * Returns an array of nulls for the framework to fill when it unparcels arrays of this
         * type.
         */
        override fun newArray(size: Int): Array<SocialActivity?> = arrayOfNulls(size)
    }
}
