package hr.vellenex.feature.messaging.presentation.messaging

import cu.ChatAttachment2
import ev.ReplyProps
import hr.vellenex.feature.messaging.presentation.mention.AlmetixMentionable
import ov.ComposerState
import wv.ChatItem

/** What the conversation shows; [statuses] tell the screen what the last change was about. */
internal data class ChatUserState(
    val title: String?,
    val titleRes: Int?,
    val subHeading: String?,
    val isConversationStatusVisible: Boolean,
    val items: List<ChatItem>,
    val replyTo: ReplyProps?,
    val lastReadId: String?,
    val composer: ComposerState,
    val mentionSuggestions: List<AlmetixMentionable>,
    /** The attachments waiting in the composer. */
    val attachments: Set<ChatAttachment2>,
    val hint: Int,
    val channelSlug: String?,
    val statuses: Collection<Status>,
    val subHeadingRes: Int? = null,
    /** Who is typing, as one line. */
    val typingUsers: String? = null,
    val threadId: String? = null,
    val channelId: String? = null,
) {
    enum class Status {
        Loading, Loaded, Empty, Online, Offline, Idle, Typing, Refreshing, RefreshError, LoadingMore,
        ComposerChanged, ComposerReset, AttachmentsChanged, ReplyChanged, InputReset, MentionsUpdated,
        MessagesChanged, ItemsReset, SelectionCleared, ChannelSlug, Subtitle,
        EditSubmitted, FocusInput, ScrollToBottom, HideLoading,
    }
}
