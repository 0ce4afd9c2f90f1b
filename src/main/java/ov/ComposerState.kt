package ov

import iu.AttachmentItem

/** The message composer: what it holds, what it allows and whether it is sending. */
data class ComposerState(
    val content: ComposerContent = ComposerContent.Text(),
    val mode: ComposerMode = ComposerMode.Idle,
    val canSendMessage: Boolean = true,
    val canSendReaction: Boolean = false,
    val canAttachFile: Boolean = true,
    val canReplyInThread: Boolean = false,
    /** Whether the user may write here (a survey, a postable channel, a thread they follow). */
    val canSend: Boolean = true,
    val isEmpty: Boolean = true,
    val isSending: Boolean = false,
    /** Whether the connection lets the send button work. */
    val isSendEnabled: Boolean = true,
    val isAttachmentsError: Boolean = false,
    val hasThreadReplies: Boolean = false,
)

sealed interface ComposerContent {
    data class Text(val text: String = "") : ComposerContent

    data class Attachments(val items: List<AttachmentItem>) : ComposerContent
}

sealed interface ComposerMode {
    data object Idle : ComposerMode

    data class Sending(val attachments: List<AttachmentItem>) : ComposerMode

    /** Editing the message [messageId], which held [text] with [mentions]. */
    data class Editing(val messageId: String, val text: String, val mentions: List<com.linkedin.android.spyglass.mentions.Mentionable>) : ComposerMode
}
