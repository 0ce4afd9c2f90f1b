package hr.vellenex.feature.messaging.presentation.messaging

import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.domain.entity.message.ChatAttachment
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser

/** What the conversation asks its screen to do once: show a message, open a link or another screen. */
internal sealed interface MessagingEffect {
    /** Shows [message], e.g. that too many attachments are waiting. */
    data class ShowMessage(val message: String) : MessagingEffect

    data class ShowError(val message: String) : MessagingEffect

    /** Puts [text] on the clipboard. */
    data class CopyText(val text: String) : MessagingEffect

    /** Tells that an attachment could not be uploaded. */
    data class ShowUploadError(val message: String) : MessagingEffect

    /** Messages newer than those shown have come in. */
    data object NewMessages : MessagingEffect

    /** The screen has handled the last effect. */
    data object ConsumeEffect : MessagingEffect

    data object BackArrowClicked : MessagingEffect

    /** Opens [channel]'s details. */
    data class ChannelInfo(val channel: ChannelIdentifier) : MessagingEffect

    data object NewMessagePopupClicked : MessagingEffect

    data class LinkClicked(val link: String) : MessagingEffect

    /** Opens [attachment] of [sender]'s message [messageId] in the thread or channel [conversationId]. */
    data class AttachmentClicked(
        val conversationId: String?,
        val sender: ChatUser,
        val messageId: String,
        val attachment: ChatAttachment,
    ) : MessagingEffect
}
