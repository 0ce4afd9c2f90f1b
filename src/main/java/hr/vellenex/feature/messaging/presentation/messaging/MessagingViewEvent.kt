/*
 * Lists every input that the conversation screen sends to the view model through its process
 * method, as a closed set so that a when over it can cover each case. Messages are named by id;
 * composer input comes as raw text or as MentionsEditable, and attachments either as picked files
 * awaiting upload or as attachments of a sent message.
 */
package hr.vellenex.feature.messaging.presentation.messaging

import com.linkedin.android.spyglass.mentions.MentionsEditable
import cu.ChatAttachment2
import hr.vellenex.core.remotemodels.messaging.Emoji
import hr.vellenex.feature.messaging.domain.entity.message.ChatAttachment
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import hr.vellenex.feature.messaging.presentation.mention.AlmetixMentionable

/** What the user does in the conversation. */
internal sealed interface MessagingViewEvent {
    data object LoadMessages : MessagingViewEvent
    data object RefreshMessages : MessagingViewEvent
    data object ClearComposerContext : MessagingViewEvent
    /**
     * Carries the composer text with its mention spans; the fragment builds it from the plain
     * draft.
     */
    data class SendMessage(val text: MentionsEditable) : MessagingViewEvent
    data class DraftChanged(val text: String) : MessagingViewEvent
    data class EditMessage(val messageId: String) : MessagingViewEvent
    data class DeleteMessage(val messageId: String) : MessagingViewEvent
    data class CopyMessage(val messageId: String) : MessagingViewEvent
    data class RetryMessage(val messageId: String) : MessagingViewEvent
    data class ReplyToMessage(val messageId: String) : MessagingViewEvent
    data class MessageSeen(val messageId: String) : MessagingViewEvent
    data class LinkClicked(val link: String) : MessagingViewEvent
    data class MentionQueryChanged(val query: String) : MessagingViewEvent
    data class SuggestionSelected(val suggestion: AlmetixMentionable) : MessagingViewEvent
    data class AttachmentsSelected(val attachments: List<ChatAttachment2>) : MessagingViewEvent
    /**
     * Carries the sender and message id with the attachment, which together are what opening it
     * needs.
     */
    data class AttachmentClicked(val sender: ChatUser, val messageId: String, val attachment: ChatAttachment) : MessagingViewEvent
    data class AddReaction(val messageId: String, val emoji: Emoji) : MessagingViewEvent
    data class RemoveReaction(val messageId: String, val emoji: Emoji) : MessagingViewEvent
}
