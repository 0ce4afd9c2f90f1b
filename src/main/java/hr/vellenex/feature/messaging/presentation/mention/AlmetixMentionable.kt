/*
 * Models things that can be mentioned in a message through the spyglass Mentionable contract:
 * users, aliases and notification targets. The shared base derives all behaviour from name: the
 * suggestion text "@name", an integer id from the name's hash, whole-token deletion and
 * case-insensitive ordering. Subclasses are parcelable so they can travel in bundles. User is the
 * only one that changes the suggestion text, preferring a nickname.
 */
package hr.vellenex.feature.messaging.presentation.mention

import android.os.Parcelable

import com.linkedin.android.spyglass.mentions.Mentionable

import hr.vellenex.widget.helper.interfaces.CelebratedUserItem

import kotlinx.parcelize.Parcelize

import messages.Mention

import user.formatDisplayName

sealed class AlmetixMentionable : Mentionable, Parcelable, Comparable<AlmetixMentionable> {

    abstract val name: String

    override fun getSuggestiblePrimaryText(): String {
        return "@$name"
    }

    /**
     * Mentionables that share a name also share an id, for example a User and an Alias both named
     * "team".
     */
    override fun getSuggestibleId(): Int = name.hashCode()

    /**
     * Every display mode returns the suggestion text, so a User's nickname form is also what
     * appears in the text.
     */
    override fun getTextForDisplayMode(mode: Mentionable.MentionDisplayMode): String {
        return suggestiblePrimaryText
    }

    /**
     * "alice" and "Alice" compare as 0, so sorting leaves their relative order to the sort
     * algorithm.
     */
    override fun compareTo(other: AlmetixMentionable): Int {
        return name.compareTo(other.name, ignoreCase = true)
    }

    override fun getDeleteStyle(): Mentionable.MentionDeleteStyle {
        // Backspace into a mention removes the whole mention.
        return Mentionable.MentionDeleteStyle.FULL_DELETE
    }

    /**
     * A user mentionable model.
     */
    @Parcelize
    data class User(
        val id: String,
        override val firstName: String,
        override val lastName: String,
        override val nickname: String?,
        override val avatarUrl: String?,
    ) : AlmetixMentionable(), CelebratedUserItem {

        /**
         * Computed in the constructor, so it is not part of the parcel or of data-class equality,
         * and it is rebuilt when the object is unparcelled.
         */
        override val name: String = formatDisplayName(this)

        override fun getSuggestiblePrimaryText(): String {
            // A null or blank nickname falls back to name; nickname " " gives "@" plus the display
            // name.
            val keyForDisplay = nickname.takeIf { !it.isNullOrBlank() } ?: name
            return "@$keyForDisplay"
        }
    }

    /**
     * An alias mentionable model.
     */
    @Parcelize
    data class Alias(
        val id: String,
        override val name: String,
    ) : AlmetixMentionable()

    /**
     * Refers to a notification target by its Mention.Notification.Type rather than by a user or
     * alias id.
     */
    @Parcelize
    data class Notification(
        val type: Mention.Notification.Type,
        override val name: String,
    ) : AlmetixMentionable()
}
