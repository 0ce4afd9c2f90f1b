package xt

import bu.ChannelSnapshot
import bu.ChatChannel
import bu.ChatMessage
import bu.MaintenanceMessage
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import kotlinx.coroutines.flow.Flow

/** The messaging database as the screens read it. */
interface ChannelMessageStore {
    /** The failures of the connection to the messaging server (empty once it has connected). */
    fun observeChannels(): Flow<List<MaintenanceMessage>>

    /** The visible channels, each with its members and latest message. */
    fun observeConversations(): Flow<List<ChannelSnapshot>>

    /** A channel's conversation, oldest first, thread replies aside. */
    fun observeMessages(channelId: String): Flow<List<ChatMessage>>

    /** The stored channel [channelId], null when it is not stored. */
    suspend fun getChannel(channelId: String): ChatChannel?

    /** The stored channel [channelId] as it changes. */
    fun observeChannel(channelId: String): Flow<ChatChannel>

    /** The members of [channelId]. */
    suspend fun getChannelMembers(channelId: String): List<ChatUser>

    /** Brings the messages that [channelId] received since its latest stored one. */
    suspend fun syncChannel(channelId: String)

    /** Marks [channelId] read up to now, on the server and here. */
    suspend fun markChannelRead(channelId: String)

    /** Forgets the channel [channelId] and its members, e.g. once the user has left it. */
    suspend fun deleteChannel(channelId: String)
}
