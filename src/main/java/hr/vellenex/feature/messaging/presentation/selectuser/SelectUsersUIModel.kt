/*
 * Holds the state of the select-users screen as one of three cases: nothing to show, a list of
 * users each with a selected flag, or an error message. Each listed user also acts as a Spyglass
 * mention suggestion and can be written to and read back from a Parcel.
 */
package hr.vellenex.feature.messaging.presentation.selectuser

import android.os.Parcel
import android.os.Parcelable
import com.linkedin.android.spyglass.mentions.Mentionable
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser

sealed class SelectUsersUIModel {

    object Empty : SelectUsersUIModel()

    data class Data(val users: List<SelectableUser>) : SelectUsersUIModel()

    data class SelectableUser(val id: String, val user: ChatUser, val selected: Boolean) : Mentionable, Parcelable {

        override fun describeContents(): Int = 0

        /**
         * FULL_DELETE removes the whole mention at once rather than letter by letter.
         */
        override fun getDeleteStyle(): Mentionable.MentionDeleteStyle = Mentionable.MentionDeleteStyle.FULL_DELETE

        override fun getSuggestiblePrimaryText(): String = user.fullName

        /** Spyglass tells suggestions apart by this number: the user's id. */
        override fun getSuggestibleId(): Int = id.hashCode()

        override fun getTextForDisplayMode(mode: Mentionable.MentionDisplayMode): String = getSuggestiblePrimaryText()

        /**
         * Writes the id, then the user's own parcel form, then selected as 1 or 0;
         * createFromParcel must read in this same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            user.writeToParcel(dest, flags)
            dest.writeInt(if (selected) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<SelectableUser> {
            /**
             * Any nonzero int read back counts as selected.
             */
            override fun createFromParcel(parcel: Parcel): SelectableUser = SelectableUser(
                id = parcel.readString()!!,
                user = ChatUser.CREATOR.createFromParcel(parcel),
                selected = parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<SelectableUser?> = arrayOfNulls(size)
        }
    }

    data class Error(val message: String) : SelectUsersUIModel()
}
