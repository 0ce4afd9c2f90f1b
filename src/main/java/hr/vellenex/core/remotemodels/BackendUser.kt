/*
 * BackendUser is the user record from the backend: kotlinx.serialization maps its JSON keys, and
 * it also implements Parcelable so it can be passed between Android components. The secondary
 * constructor reads the parcel in exactly the order writeToParcel writes it, and CREATOR sends
 * every parcel read through that constructor. The parcel stores no field names, so adding,
 * removing or reordering a property means changing both methods the same way.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.cgps.Cgps
import kotlin.jvm.JvmField
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

/**
 * With default Json settings, only email, accountUUID, xPayEnable, emailOTP and hasAnonymousCard
 * may be missing from the input, because they have defaults; every other key must be present, even
 * when its value may be null.
 */
@Serializable
data class BackendUser(
    val id: Long,
    @SerialName("email")
    val email: String? = "",
    @SerialName("uuid")
    val uuid: String?,
    @SerialName("phone_number")
    val phoneNumber: String?,
    @SerialName("first_name")
    val firstName: String?,
    @SerialName("last_name")
    val lastName: String?,
    @SerialName("avatar_picture")
    val avatarPicture: Picture?,
    @SerialName("job_title")
    val jobTitle: String?,
    @SerialName("nickname")
    val nickname: String?,
    @SerialName("title")
    val title: String?,
    @SerialName("birthday")
    val birthday: String?,
    @SerialName("lunchr_card_available")
    val lunchrCardAvailable: Boolean,
    @SerialName("meal_voucher_info")
    val mealVoucher: BackendMealVoucher?,
    @SerialName("last_grouped_order_joined_at")
    val lastGroupedOrderJoinedAt: String?,
    @SerialName("banking_account_uuid")
    val accountUUID: String? = "",
    @SerialName("x_pay_enabled")
    val xPayEnable: Boolean = false,
    @SerialName("companies")
    val companies: List<Company>?,
    @SerialName("cgps")
    val cgps: Cgps?,
    @SerialName("email_token")
    val emailOTP: String? = null,
    @SerialName("has_anonymous_lunchr_card")
    val hasAnonymousCard: Boolean = false
) : Parcelable {

    // Nullable parcelables and the company list are preceded by an int presence flag (0 = null)
    constructor(parcel: Parcel) : this(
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
        if (parcel.readInt() == 0) null else parcelableCreator<BackendMealVoucher>().createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else {
            // The size is read only after the presence flag was 1, so an absent list and an empty
            // list stay distinct.
            val size = parcel.readInt()
            val list = ArrayList<Company>(size)
            var index = 0
            // The loop reads exactly size company records in sequence. For example, a list of two
            // companies was written as 1, 2 and then two records, and it is rebuilt with two
            // entries in the same order.
            while (index != size) {
                list.add(parcelableCreator<Company>().createFromParcel(parcel))
                index++
            }
            list
        },
        if (parcel.readInt() == 0) null else Cgps.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readInt() != 0
    ) {
    }

    /**
     * Every write here must line up one-to-one with a read in the parcel constructor, or each
     * later field is decoded from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(email)
        parcel.writeString(uuid)
        parcel.writeString(phoneNumber)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        // A null nested object is written as a single int 0. A present one is written as 1 and
        // then its own fields, which is the shape the constructor expects.
        if (avatarPicture == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            avatarPicture.writeToParcel(parcel, flags)
        }
        parcel.writeString(jobTitle)
        parcel.writeString(nickname)
        parcel.writeString(title)
        parcel.writeString(birthday)
        // Booleans travel as ints, and the reader treats any nonzero value as true.
        parcel.writeInt(if (lunchrCardAvailable) 1 else 0)
        if (mealVoucher == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mealVoucher.writeToParcel(parcel, flags)
        }
        parcel.writeString(lastGroupedOrderJoinedAt)
        parcel.writeString(accountUUID)
        parcel.writeInt(if (xPayEnable) 1 else 0)
        if (companies == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // An empty list writes 1 then 0 and reads back as an empty list, while null writes
            // only 0.
            parcel.writeInt(companies.size)
            for (company in companies) {
                company.writeToParcel(parcel, flags)
            }
        }
        if (cgps == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            cgps.writeToParcel(parcel, flags)
        }
        parcel.writeString(emailOTP)
        parcel.writeInt(if (hasAnonymousCard) 1 else 0)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BackendUser> = object : Parcelable.Creator<BackendUser> {
            override fun createFromParcel(parcel: Parcel): BackendUser {
                return BackendUser(parcel)
            }
            override fun newArray(size: Int): Array<BackendUser?> = arrayOfNulls(size)
        }
    }
}
