package xt

import bu.ChannelMetadata
import bu.ChannelSnapshot
import bu.ChatChannel
import bu.ChatMessage
import bu.MaintenanceMessage
import bu.ThreadInfo
import bu.ChannelDetails
import h10.Result
import hr.vellenex.core.remotemodels.messaging.Emoji
import hr.vellenex.feature.messaging.domain.entity.message.ChatAttachment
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

    /** The stored message [messageId] as it changes, null while it is not stored. */
    fun getMessage(messageId: String): Flow<ChatMessage?>

    /** The thread that [messageId] starts, null until its replies are all stored. */
    fun getThreadInfo(messageId: String): Flow<ThreadInfo?>

    /** The replies in [messageId]'s thread, oldest first. */
    fun observeThreadState(messageId: String): Flow<List<ChatMessage>>

    /** Brings [channelId]'s members from the server. */
    suspend fun loadChannel(channelId: String)

    /** Keeps [channel], just created on the server, with its members. */
    suspend fun saveChannel(channel: ChatChannel)

    /** Keeps [message], fetched from the server, in [channelId]'s conversation. */
    suspend fun saveMessage(channelId: String, message: ChatMessage)

    suspend fun deleteMessage(messageId: String)

    suspend fun addReaction(messageId: String, reaction: Emoji, user: ChatUser)

    suspend fun deleteReaction(messageId: String, reaction: Emoji, user: ChatUser)

    /** Changes [messageId]'s text (and its attachments, when given) on the server; a failure when it refused. */
    suspend fun update(messageId: String, content: String, attachments: List<ChatAttachment>?, channelId: String): Result<Unit, Unit>

    /** What the options of [channelId] read of it; null while it is not stored. */
    suspend fun getChannelMetadata(channelId: String): ChannelMetadata?

    /** The channel [channelId] with its members as they change, null while it is not stored. */
    fun observeChannelDetails(channelId: String): Flow<ChannelDetails?>
}
