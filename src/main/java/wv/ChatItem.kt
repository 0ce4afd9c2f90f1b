package wv

import bu.ChatMessage
import fv.ChatStore

/** A row of the conversation: a message, the celebration's header, or the loading row. */
sealed interface ChatItem {
    /** [message], in the thread [threadId] when it is one's parent. */
    data class Message(val message: ChatMessage, val threadId: String? = null, val status: Status = Status()) : ChatItem {
        val id: String get() = message.id
        val createdAt get() = message.sentAt
    }

    data class Header(val store: ChatStore) : ChatItem

    data class Loading(val isLoadingMore: Boolean) : ChatItem

    /** Whether the message is the one being edited, or waiting for the server. */
    data class Status(val isEditing: Boolean = false, val isProcessing: Boolean = false)
}
