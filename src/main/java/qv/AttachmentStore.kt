package qv

import bu.ChatMessage
import com.linkedin.android.spyglass.mentions.Mentionable
import cu.ChatAttachment2
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import hr.vellenex.feature.messaging.presentation.mention.AlmetixMentionable
import iu.AttachmentItem
import messages.Mention

/** Turns the conversation's data into what the composer and the mention list show. */
class AttachmentStore {
    fun mapAttachments(attachments: Collection<ChatAttachment2>): List<AttachmentItem> =
        attachments.map { AttachmentItem(it.id, it.thumbnail ?: it.source) }

    /** A message's text to put back in the composer, with its mentions. */
    fun toEditableText(message: ChatMessage): Pair<String, List<Mentionable>> = message.text to emptyList()

    /** The guests of a celebration, mentionable by name. */
    fun toAliases(guests: List<ChatUser>?): List<AlmetixMentionable>? =
        guests?.map { AlmetixMentionable.Alias(it.id, it.displayLabel) }

    /** @here, @channel. */
    fun toNotifications(types: List<Mention.Notification.Type>): List<AlmetixMentionable> =
        types.map { AlmetixMentionable.Notification(it, it.name.lowercase()) }

    fun toUserMentions(users: List<ChatUser>): List<AlmetixMentionable> =
        users.map { AlmetixMentionable.User(it.id, it.firstName, it.lastName, it.nickname, it.avatarUrl) }
}
