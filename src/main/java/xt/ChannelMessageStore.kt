package xt

import bu.ChannelSnapshot
import bu.ChatMessage
import bu.MaintenanceMessage
import kotlinx.coroutines.flow.Flow

/** The messaging database as the screens read it. */
interface ChannelMessageStore {
    /** The failures of the connection to the messaging server (empty once it has connected). */
    fun observeChannels(): Flow<List<MaintenanceMessage>>

    /** The visible channels, each with its members and latest message. */
    fun observeConversations(): Flow<List<ChannelSnapshot>>

    /** A channel's conversation, oldest first, thread replies aside. */
    fun observeMessages(channelId: String): Flow<List<ChatMessage>>
}
