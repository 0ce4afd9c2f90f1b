/*
 * Mate holds one user's profile, decoded from JSON by kotlinx.serialization and passed between
 * Android components as a Parcel. writeToParcel and MateCreator share a positional format, so
 * createFromParcel must read fields in exactly the order they are written. An int flag comes
 * before the optional privacy and programs values. isPrivate and getShortName derive display
 * values from the stored fields.
 */
package hr.vellenex.core.remotemodels.mate

import android.os.Parcel
import android.os.Parcelable
import app.userformat.formattedFirstName
import app.userformat.formattedLastName
import hr.vellenex.core.remotemodels.social.SocialProgram
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import java.time.LocalDate
import kotlin.jvm.JvmField
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
data class Mate(
        @SerialName("id")
        override val uuid: String,
        @SerialName("first_name")
        override val firstName: String? = null,
        @SerialName("last_name")
        override val lastName: String? = null,
        override val email: String? = null,
        @SerialName("phone_number")
        override val phoneNumber: String? = null,
        @Contextual
        val birthday: LocalDate? = null,
        @SerialName("avatar_url")
        override val avatarUrl: String? = null,
        val privacy: MatePrivacy? = null,
        @SerialName("nickname")
        val nickName: String? = null,
        val programs: List<SocialProgram>? = null,
        @SerialName("job_title")
        override val jobTitle: String? = null
) : Parcelable,
        CommonUserInfo {

    /**
     * True when privacy or its status is null, not only when the status is something other than
     * PUBLIC.
     */
    val isPrivate: Boolean
        get() = privacy?.matePrivacyStatus != MatePrivacyStatus.PUBLIC

    // First name followed by a non-breaking space and the last name's initial.
    fun getShortName(withDot: Boolean = true): String {
        val builder = StringBuilder(formattedFirstName())
        formattedLastName().takeIf { it.isNotEmpty() }?.let { lastName ->
            builder.append('\u00a0').append(lastName.first())
            if (withDot) builder.append('.')
        }
        return builder.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uuid)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(email)
        out.writeString(phoneNumber)
        out.writeSerializable(birthday)
        out.writeString(avatarUrl)
        // A 0/1 presence flag lets the reader return null without consuming any privacy fields.
        if (privacy == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            privacy.writeToParcel(out, flags)
        }
        out.writeString(nickName)
        if (programs == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size follows the flag so the reader's repeat loop knows how many elements to
            // read. Flag 0 means a null list, while flag 1 with size 0 means an empty list.
            out.writeInt(programs.size)
            programs.forEach { it.writeToParcel(out, flags) }
        }
        out.writeString(jobTitle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Mate> = MateCreator()
    }

    class MateCreator : Parcelable.Creator<Mate> {
        override fun createFromParcel(parcel: Parcel): Mate =
                Mate(
                        uuid = parcel.readString()!!,
                        firstName = parcel.readString(),
                        lastName = parcel.readString(),
                        email = parcel.readString(),
                        phoneNumber = parcel.readString(),
                        birthday = parcel.readSerializable() as LocalDate?,
                        avatarUrl = parcel.readString(),
                        privacy = if (parcel.readInt() == 0) null else MatePrivacy.CREATOR.createFromParcel(parcel),
                        nickName = parcel.readString(),
                        programs = if (parcel.readInt() == 0) null else {
                            buildList {
                                repeat(parcel.readInt()) {
                                    add(parcelableCreator<SocialProgram>().createFromParcel(parcel))
                                }
                            }
                        },
                        jobTitle = parcel.readString()
                )

        override fun newArray(size: Int): Array<Mate?> = arrayOfNulls(size)
    }
}
