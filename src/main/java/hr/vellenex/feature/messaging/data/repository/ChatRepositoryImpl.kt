/*
 * Wraps the messaging client for the chat actions a user takes (sending, reacting, typing,
 * joining, inviting, searching) and turns their outcomes into Result values. It also looks up the
 * current user and stored messages in the messaging database. Client calls that throw
 * BandageGetStreamException become Err; any other exception reaches the caller. getCurrentUser
 * both returns the signed-in user and caches it in currentUser, so currentUser stays Err(Unit)
 * until a call finds the user. The typing set lives only in memory and is shared by observeTyping,
 * clearTyping and closeChannel.
 */
package hr.vellenex.feature.messaging.data.repository

import kotlinx.coroutines.flow.first
import bu.ChatChannel
import bu.toChatChannel
import bu.ChatMessage
import bu.toChatMessage
import hr.vellenex.core.remotemodels.messaging.Emoji
import hr.vellenex.feature.messaging.data.utils.BandageGetStreamException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.result.Err
import app.result.Ok
import app.wallet3.UserSessionManager
import bu.toChatUser
import eu.SyncStatus
import h10.Result
import hr.vellenex.feature.messaging.data.database.MessagingDatabase
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.domain.entity.message.ChatAttachment
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import java.util.Date
import kotlinx.coroutines.flow.Flow
import messaging.MessagingClient
import ut.MessagingInteractor
import vm.Prefs
import xt.ChatRepository

/** The signed-in person's chat user (theirs by the app user's uuid) and the client's sync. */
internal class ChatRepositoryImpl(
    private val client: MessagingClient,
    database: MessagingDatabase,
    private val userSession: UserSessionManager,
    private val prefs: Prefs,
) : ChatRepository {
    private val users = database.messagingDao()

    /**
     * The chain falls back to Err(Unit) at any missing step: no session user, no uuid, or no
     * stored user with that id. Every call overwrites currentUser, even with Err.
     */
    override suspend fun getCurrentUser(): Result<Unit, ChatUser> =
        (userSession.getUser()?.uuid?.let { users.getUserByAlmetixId(it) }?.let { Ok(it.toChatUser()) } ?: Err(Unit))
            .also { currentUser = it }

    /**
     * Written only by getCurrentUser, because the setter is private.
     */
    override var currentUser: Result<Unit, ChatUser> = Err(Unit)
        private set

    /** Who types in the open channel; the server's typing events would fill it, and each is cleared after a while. */
    private val typing = MutableStateFlow(emptySet<ChatUser>())

    override fun observeSyncStatus(): Flow<SyncStatus> = client.syncStatus

    override suspend fun sendMessage(
        channel: ChannelIdentifier,
        parentId: String?,
        replyToId: String?,
        content: String,
        attachments: List<ChatAttachment>,
    ): Result<Unit, Unit> =
        if (client.sendMessage(channel.id, parentId, replyToId, content, attachments.map { it.id })) Ok(Unit) else Err(Unit)

    override suspend fun markRead(channel: ChannelIdentifier) = client.markRead(channel.id)

    /**
     * The start time is taken before any channel syncs, so the stored timestamp is never later
     * than anything that arrived during the run. Channels sync one after another, and if one
     * throws, the timestamp is not written.
     */
    override suspend fun syncChannels(channelIds: List<String>, since: Date, interactor: MessagingInteractor) {
        val startedAt = System.currentTimeMillis()
        channelIds.forEach { interactor.syncChannel(it, since) }
        prefs.lastSyncTimestamp.value = startedAt
    }

    override suspend fun openChannel(channel: ChannelIdentifier) = client.syncChannelMembers(channel)

    /**
     * Only the in-memory typing set is cleared; the client is not called.
     */
    override suspend fun closeChannel(channel: ChannelIdentifier) {
        typing.value = emptySet()
    }

    /**
     * Only BandageGetStreamException becomes Err here and in the wrappers below; other exceptions
     * propagate to the caller.
     */
    override suspend fun joinChannel(channel: ChannelIdentifier): Result<Throwable, Unit> =
        try {
            Ok(client.joinChannel(channel))
        } catch (e: BandageGetStreamException) {
            Err(e)
        }

    override suspend fun getJoinableChannels(): Result<Throwable, List<ChatChannel>> =
        try {
            Ok(client.getJoinableChannels().map { it.toChatChannel() })
        } catch (e: BandageGetStreamException) {
            Err(e)
        }

    override suspend fun getUsers(): Result<Throwable, List<ChatUser>> =
        try {
            Ok(client.getUsers().map { it.toChatUser() })
        } catch (e: BandageGetStreamException) {
            Err(e)
        }

    override suspend fun createDirectChannel(memberIds: List<String>): Result<Throwable, String> =
        try {
            Ok(client.createDirectChannel(memberIds))
        } catch (e: BandageGetStreamException) {
            Err(e)
        }

    override suspend fun inviteMembers(channel: ChannelIdentifier, userIds: List<String>): Result<Throwable, Unit> =
        try {
            Ok(client.inviteMembers(channel.id, userIds))
        } catch (e: BandageGetStreamException) {
            Err(e)
        }

    /**
     * Exposed as a read-only Flow; within this class, the set changes only through clearTyping and
     * closeChannel.
     */
    override fun observeTyping(): Flow<Set<ChatUser>> = typing

    /**
     * update applies the removal atomically, so concurrent clears do not overwrite each other.
     * Removing a user who is not in the set leaves it unchanged.
     */
    override fun clearTyping(user: ChatUser) = typing.update { it - user }

    /**
     * Starting and stopping differ only in the flag passed with the channel id: true to start,
     * false to stop.
     */
    override suspend fun startTyping(channel: ChannelIdentifier) = client.typing(channel.id, true)

    override suspend fun stopTyping(channel: ChannelIdentifier) = client.typing(channel.id, false)

    /**
     * Adding and removing a reaction differ only in the add flag; the emoji is sent as its
     * shortCodePoint.
     */
    override suspend fun react(channel: ChannelIdentifier, messageId: String, reaction: Emoji) =
        client.react(channel.id, messageId, reaction.shortCodePoint, add = true)

    override suspend fun deleteReaction(channel: ChannelIdentifier, messageId: String, reaction: Emoji) =
        client.react(channel.id, messageId, reaction.shortCodePoint, add = false)

    /**
     * The message is rebuilt from the stored row (parent, replied-to id and text) and sent with an
     * empty attachment list. A message that is not stored gives Err(Unit) without any client call.
     */
    override suspend fun resendMessage(channel: ChatChannel, messageId: String): Result<Unit, Unit> {
        val message = users.getMessage(messageId) ?: return Err(Unit)
        return sendMessage(channel.identifier, message.parentId, message.repliedMessageId, message.contents, emptyList())
    }

    /**
     * The client call only reports success; the message itself is then read from the database, so
     * a successful fetch that stored nothing still gives Err(Unit).
     */
    override suspend fun fetchMessage(channel: ChatChannel, messageId: String): Result<Unit, ChatMessage> =
        if (client.fetchMessage(channel.id, messageId)) {
            users.observeMessage(messageId).first()?.let { Ok(it.toChatMessage()) } ?: Err(Unit)
        } else {
            Err(Unit)
        }

    /**
     * Unlike the other wrappers, the exception is dropped here and Err carries Unit.
     */
    override suspend fun searchUsers(celebrationId: String, query: String): Result<Unit, List<ChatUser>> =
        try {
            Ok(client.searchUsers(celebrationId, query).map { it.toChatUser() })
        } catch (e: BandageGetStreamException) {
            Err(Unit)
        }
}
