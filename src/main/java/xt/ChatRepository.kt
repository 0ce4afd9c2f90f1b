package xt

import bu.ChatChannel
import bu.ChatMessage
import hr.vellenex.core.remotemodels.messaging.Emoji
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.domain.entity.message.ChatAttachment
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import eu.SyncStatus
import h10.Result
import java.util.Date
import kotlinx.coroutines.flow.Flow
import ut.MessagingInteractor

/** The signed-in person in the chat and the sync of their channels with the messaging server. */
internal interface ChatRepository {
    /** The chat user of the signed-in person; a failure while they are unknown to the messaging server. */
    suspend fun getCurrentUser(): Result<Unit, ChatUser>

    fun observeSyncStatus(): Flow<SyncStatus>

    /** Brings the messages that [channelIds] received since [since]. */
    /**
     * Sends [content] with [attachments] to [channel], in [parentId]'s thread and as a reply to [replyToId] when
     * given; a failure when the server refused it.
     */
    suspend fun sendMessage(
        channel: ChannelIdentifier,
        parentId: String?,
        replyToId: String?,
        content: String,
        attachments: List<ChatAttachment>,
    ): Result<Unit, Unit>

    /** Marks [channel] read up to now. */
    suspend fun markRead(channel: ChannelIdentifier)

    suspend fun syncChannels(channelIds: List<String>, since: Date, interactor: MessagingInteractor)

    /** The last answer of [getCurrentUser]; a failure before it was first asked. */
    val currentUser: Result<Unit, ChatUser>

    /** The user looks at [channel]: its members are brought. */
    suspend fun openChannel(channel: ChannelIdentifier)

    suspend fun closeChannel(channel: ChannelIdentifier)

    /** Makes the user a member of [channel]; a failure with the server's refusal. */
    suspend fun joinChannel(channel: ChannelIdentifier): Result<Throwable, Unit>

    /** The public channels that the user may join; a failure with the server's refusal. */
    suspend fun getJoinableChannels(): Result<Throwable, List<ChatChannel>>

    /** The messaging server's users; a failure with the server's refusal. */
    suspend fun getUsers(): Result<Throwable, List<ChatUser>>

    /** Opens a direct conversation with [memberIds]: its channel id, or a failure with the server's refusal. */
    suspend fun createDirectChannel(memberIds: List<String>): Result<Throwable, String>

    /** Adds [userIds] to [channel]'s members; a failure with the server's refusal. */
    suspend fun inviteMembers(channel: ChannelIdentifier, userIds: List<String>): Result<Throwable, Unit>

    /** Who is typing in the open channel. */
    fun observeTyping(): Flow<Set<ChatUser>>

    fun clearTyping(user: ChatUser)

    /** The user is typing in [channel]. */
    suspend fun startTyping(channel: ChannelIdentifier)

    suspend fun stopTyping(channel: ChannelIdentifier)

    suspend fun react(channel: ChannelIdentifier, messageId: String, reaction: Emoji)

    suspend fun deleteReaction(channel: ChannelIdentifier, messageId: String, reaction: Emoji)

    /** Sends the stored message [messageId] again. */
    suspend fun resendMessage(channel: ChatChannel, messageId: String): Result<Unit, Unit>

    /** Brings [messageId] of [channel] from the server. */
    suspend fun fetchMessage(channel: ChatChannel, messageId: String): Result<Unit, ChatMessage>

    /** The users of the celebration [celebrationId] whose name matches [query]. */
    suspend fun searchUsers(celebrationId: String, query: String): Result<Unit, List<ChatUser>>
}
