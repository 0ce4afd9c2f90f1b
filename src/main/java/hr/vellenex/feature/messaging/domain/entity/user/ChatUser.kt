/*
 * Describes one chat participant with names, avatar data, flags and an AvatarStatus, and derives
 * display strings once at construction. It parcels itself field by field, and ChatUserCreator must
 * read the exact same sequence back. toMate converts the user into a Mate keyed by almetixId.
 */
package hr.vellenex.feature.messaging.domain.entity.user

import android.os.Parcel
import android.os.Parcelable

import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.widget.helper.interfaces.CelebratedUserItem

import avatar.AvatarDefaults

/**
 * As a data class, equals, hashCode and copy cover only constructor properties; fullName, label
 * and title are rebuilt from them by each construction, copy included.
 */
data class ChatUser(
    val id: String,
    val almetixId: String,
    val programEntities: List<ProgramEntity>,
    override val firstName: String,
    override val lastName: String,
    val displayName: String = firstName,
    override val nickname: String?,
    override val avatarUrl: String?,
    val avatarRes: Int? = AvatarDefaults.AVATAR_RES,
    val isAdmin: Boolean,
    val isBot: Boolean,
    val status: AvatarStatus
) : CelebratedUserItem, Parcelable {

    override val displayLabel: String
        get() = super.displayLabel

    override val displayTitle: String
        get() = super.displayTitle

    /**
     *  First Name + Last Name
     */
    val fullName: String = "$firstName $lastName"

    /**
     * With nickname "Ace" and fullName "Jo Doe" this gives "Ace • Jo Doe"; a null or empty
     * nickname gives just "Jo Doe".
     */
    val label: String =
        if (nickname.isNullOrEmpty()) fullName else "$nickname \u2022 $fullName"

    /**
     * Falls back to firstName, not fullName, when nickname is null or empty.
     */
    val title: String = if (nickname.isNullOrEmpty()) firstName else nickname

    /**
     * Mate's id comes from almetixId, not from the chat id.
     */
    fun toMate() = Mate(
        uuid = almetixId,
        firstName = firstName,
        lastName = lastName,
        avatarUrl = avatarUrl
    )

    class ChatUserCreator : Parcelable.Creator<ChatUser> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): ChatUser = ChatUser(
            id = source.readString()!!,
            almetixId = source.readString()!!,
            programEntities = source.readInt().let {
                // The count read first sizes the list and sets how many entries are read; the
                // unchecked cast then presents the nullable-element list as List<ProgramEntity>.
                ArrayList<ProgramEntity?>(it).apply {
                    repeat(it) { add(source.readParcelable(ChatUser::class.java.classLoader)) }
                }
            } as List<ProgramEntity>,
            firstName = source.readString()!!,
            lastName = source.readString()!!,
            displayName = source.readString()!!,
            nickname = source.readString(),
            avatarUrl = source.readString(),
            avatarRes = source.readInt().let { if (it == 0) null else source.readInt() },
            isAdmin = source.readInt() != 0,
            isBot = source.readInt() != 0,
            status = source.readParcelable(ChatUser::class.java.classLoader)!!,
        )

        override fun newArray(size: Int): Array<ChatUser?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatUser> = ChatUserCreator()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(almetixId)
        out.writeInt(programEntities.size)
        programEntities.forEach {
            out.writeParcelable(it, flags)
        }
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(displayName)
        out.writeString(nickname)
        out.writeString(avatarUrl)
        // A 0/1 flag comes before the value so that null survives the round trip. Null writes 0
        // alone, while 5 writes 1 then 5, and the creator reads the second int only after a
        // nonzero flag.
        out.writeInt(avatarRes?.let { 1 } ?: 0)
        avatarRes?.let { out.writeInt(it) }
        out.writeInt(if (isAdmin) 1 else 0)
        out.writeInt(if (isBot) 1 else 0)
        // writeParcelable stores the status's class name first, which lets readParcelable find the
        // matching singleton's CREATOR.
        out.writeParcelable(status, flags)
    }

    override fun describeContents(): Int = 0
}
