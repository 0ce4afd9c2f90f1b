/*
 * Holds a user's profile data, with helpers to mask the phone number and parse the birthday, and
 * copies it through Android Parcels by hand. writeToParcel writes every field in a fixed order,
 * with an int 0/1 marker before each nullable nested object and before the company list.
 * ParcelCreator.createFromParcel reads the fields back in that same order to rebuild the
 * constructor call. Adding, removing or reordering a field means changing both methods together,
 * or every later read shifts.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.cgps.Cgps
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.ArrayList
import java.util.Locale
import kotlinx.parcelize.parcelableCreator

/**
 * email and accountUUID default to empty strings, but a parcel read can still pass null into them.
 */
data class User(
    val id: Long,
    override val email: String? = "",
    override val uuid: String?,
    override val phoneNumber: String?,
    override val firstName: String?,
    override val lastName: String?,
    val avatarPicture: Picture?,
    override val jobTitle: String?,
    private val nickname: String?,
    val title: String?,
    val birthday: String?,
    private val lunchrCardAvailable: Boolean,
    val mealVoucher: MealVoucher?,
    val accountUUID: String? = "",
    val xPayEnable: Boolean = false,
    val companies: List<Company>?,
    val cgps: Cgps?,
    val emailOTP: String? = null,
    private val hasAnonymousCard: Boolean = false
) : Parcelable, CommonUserInfo {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * framework looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<User> = ParcelCreator()

        /**
         * Expects a four-digit year, a two-digit month and a two-digit day; parseBirthday depends
         * on this pattern.
         */
        val dateFormatter: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd").withLocale(Locale.ENGLISH)
    }

    /**
     * Returns user phone number with mask, keeping only the last four characters.
     * Returns null when there is no phone number.
     */
    fun getMaskedPhoneNumber(): String? =
        phoneNumber?.let { "\u2022\u2022\u2022\u2022\u2022\u2022${it.takeLast(4)}" }

    /**
     * Used in CommonUserInfo interface
     */
    fun getLabel() = firstName

    /**
     * Supplies the avatar URL as the interface detail, or null when there is no avatar picture.
     */
    override val detail: String? get() = avatarPicture?.url

    fun getNickname() = nickname

    /**
     * Gives null for an absent birthday and for one not in yyyy-MM-dd form; for example,
     * "1990-05-17" parses, but "17/05/1990" gives null.
     */
    fun parseBirthday(): LocalDate? {
        return try {
            birthday?.let { LocalDate.parse(it, dateFormatter) }
        } catch (e: DateTimeParseException) {
            null
        }
    }

    /**
     * Lists only some fields; uuid, jobTitle, nickname, cgps, emailOTP and hasAnonymousCard are
     * left out.
     */
    override fun toString(): String {
        return "User(id=$id, email='$email', phoneNumber=$phoneNumber, firstName=$firstName, lastName=$lastName, avatarPicture=$avatarPicture, title=$title, birthday=$birthday, lunchrCardAvailable=$lunchrCardAvailable, mealVoucher=$mealVoucher, accountUUID=$accountUUID, xPayEnable=$xPayEnable, companies=$companies)"
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the format that ParcelCreator.createFromParcel reads back step by
     * step.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(email)
        out.writeString(uuid)
        out.writeString(phoneNumber)
        out.writeString(firstName)
        out.writeString(lastName)
        // A 0 marker means null; 1 means the nested object's fields follow directly.
        if (avatarPicture == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            avatarPicture.writeToParcel(out, flags)
        }
        out.writeString(jobTitle)
        out.writeString(nickname)
        out.writeString(title)
        out.writeString(birthday)
        // Booleans travel as ints, 1 for true and 0 for false.
        out.writeInt(if (lunchrCardAvailable) 1 else 0)
        if (mealVoucher == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mealVoucher.writeToParcel(out, flags)
        }
        out.writeString(accountUUID)
        out.writeInt(if (xPayEnable) 1 else 0)
        // Writes a marker, a count, then each company; an empty list is written as 1 then 0, so it
        // comes back empty, not null.
        if (companies == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(companies.size)
            for (company in companies) {
                company.writeToParcel(out, flags)
            }
        }
        if (cgps == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cgps.writeToParcel(out, flags)
        }
        out.writeString(emailOTP)
        out.writeInt(if (hasAnonymousCard) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Arguments are positional and read in exactly the order writeToParcel wrote them;
            // each readInt before a nested object consumes its null marker.
            return User(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Picture.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else MealVoucher.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else {
                    // Companies are written as a count followed by the items, without per-item markers
                    val size = parcel.readInt()
                    val list = ArrayList<Company>(size)
                    repeat(size) {
                        list.add(parcelableCreator<Company>().createFromParcel(parcel))
                    }
                    list
                },
                if (parcel.readInt() == 0) null else Cgps.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readInt() != 0,
            )
        }

        /**
         * Returns an all-null array of the requested length for the framework to fill.
         */
        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

}
