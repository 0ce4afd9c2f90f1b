/*
 * Carries a celebration's summary between screens as a Parcelable. The parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so any field added, removed or reordered
 * on one side must be mirrored on the other. Nullable lists, the Int and the Boolean are framed by
 * a 0/1 presence flag. isCelebratedByMate answers membership of a mate uuid among the capped
 * celebrated mates.
 */
package hr.vellenex.praise.celebrate

import android.os.Parcel
import android.os.Parcelable
import app.common.isNonEmpty
import hr.vellenex.core.remotemodels.activities.PraiseCategory
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.social.SocialProgram

data class CelebrationDetail(
    val celebrationIdentifier: CelebrationIdentifier,
    val capedCelebratedMates: List<Mate>?,
    val capedCelebrantsMates: List<Mate>?,
    val totalCelebratedMates: Int,
    val totalCelebrantsMates: Int?,
    val title: String?,
    val programValues: List<String>?,
    val category: PraiseCategory,
    val description: String?,
    val isPublic: Boolean?,
    val linkedProgram: SocialProgram?,
    val isPastCelebration: Boolean,
    val organizer: Mate? = null,
) : Parcelable {

    /**
     * The Parcelable contract requires this CREATOR. It delegates to the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<CelebrationDetail> {
        override fun createFromParcel(parcel: Parcel): CelebrationDetail = CelebrationDetail(parcel)
        override fun newArray(size: Int): Array<CelebrationDetail?> = arrayOfNulls(size)
    }

    /**
     * Returns true only when mateUuid matches the uuid of a mate in capedCelebratedMates, with a
     * null list treated as empty, and capedCelebrantsMates passes isNonEmpty. For example,
     * celebrated [a, b] with uuid b gives true only if the celebrants list also qualifies.
     */
    fun isCelebratedByMate(mateUuid: String?) =
        capedCelebratedMates.orEmpty().map { it.uuid }.contains(mateUuid) && capedCelebrantsMates.isNonEmpty()

    /**
     * The `!!` on the identifier and the category throws if the parcel held null at those
     * positions.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(CelebrationDetail::class.java.classLoader)!!,
        with(parcel) {
            // A 0 flag means the list was null. Otherwise a count follows and then that many
            // Mates, so two mates read as 1, 2, m1, m2.
            val nonNull = readInt()
            if (nonNull == 0) return@with null
            val count = readInt()
            val list = mutableListOf<Mate>().apply {
                repeat(count) {
                    add(readParcelable(CelebrationDetail::class.java.classLoader)!!)
                }
            }
            return@with list
        },
        with(parcel) {
            val nonNull = readInt()
            if (nonNull == 0) return@with null
            val count = readInt()
            val list = mutableListOf<Mate>().apply {
                repeat(count) {
                    add(readParcelable(CelebrationDetail::class.java.classLoader)!!)
                }
            }
            return@with list
        },
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readParcelable(CelebrationDetail::class.java.classLoader)!!,
        parcel.readString(),
        with(parcel) {
            // Two ints encode the Boolean: a null isPublic wrote only 0, false wrote 1 then 0, and
            // true wrote 1 then 1.
            val nonNull = readInt()
            if (nonNull == 0) return@with null
            else readInt() != 0
        },
        parcel.readParcelable(CelebrationDetail::class.java.classLoader),
        parcel.readInt() != 0,
        parcel.readParcelable(CelebrationDetail::class.java.classLoader),
    )

    /**
     * Returns 0, so no file descriptors are flagged.
     */
    override fun describeContents() = 0

    // Nullable values are prefixed with a 0/1 presence flag
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Must stay first, because the constructor reads the identifier before anything else.
        writeParcelable(celebrationIdentifier, flags)
        if (capedCelebratedMates == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The size precedes the elements so the reader knows how many Mates to read back.
            writeInt(capedCelebratedMates.size)
            capedCelebratedMates.forEach { writeParcelable(it, flags) }
        }
        if (capedCelebrantsMates == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(capedCelebrantsMates.size)
            capedCelebrantsMates.forEach { writeParcelable(it, flags) }
        }
        writeInt(totalCelebratedMates)
        if (totalCelebrantsMates == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(totalCelebrantsMates)
        }
        writeString(title)
        // writeStringList encodes null itself and pairs with createStringArrayList, so this field
        // has no manual flag.
        writeStringList(programValues)
        writeParcelable(category, flags)
        writeString(description)
        if (isPublic == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isPublic) 1 else 0)
        }
        // writeParcelable writes a null marker that readParcelable turns back into null, so
        // linkedProgram and organizer need no manual flag.
        writeParcelable(linkedProgram, flags)
        // The Boolean is stored as 1 or 0 and read back as "not zero".
        writeInt(if (isPastCelebration) 1 else 0)
        writeParcelable(organizer, flags)
    }
}
