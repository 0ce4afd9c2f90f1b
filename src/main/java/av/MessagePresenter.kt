package av

import android.content.Context
import bu.ChatMessage
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import messaging.R

/** A channel's latest message as the list shows it: its sender's name and its text. */
class MessagePresenter(private val context: Context) {
    fun formatMessage(message: ChatMessage): String =
        if (message.isDeleted) context.getString(R.string.messaging_message_deleted)
        else "${message.sender.title}: ${message.text}"

    /** Who is typing, by name, one line; null when nobody is. */
    fun present(users: Set<ChatUser>): String? =
        users.takeIf { it.isNotEmpty() }?.map { it.title }?.sorted()?.joinToString()
}
