/*
 * Reads channels, members, messages, replies and reactions from the messaging database and maps
 * the stored rows to the chat types the screens use. Calls that involve the server (sync, read
 * marks, member loads, edits) are handed to the messaging client. Two DAOs are taken from the
 * database once: one for channels, their members and stored errors, and one for messages and
 * reactions. Several flows combine two DAO flows, so they emit again whenever either side changes.
 * Local writes such as saveMessage, deleteMessage and the reaction methods change only the
 * database and make no client call here.
 */
package hr.vellenex.feature.messaging.data.repository

import bu.ChannelMetadata
import bu.toChannelMetadata
import bu.ThreadInfo
import bu.ChannelDetails
import app.result.Err
import app.result.Ok
import h10.Result
import hr.vellenex.core.remotemodels.messaging.Emoji
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomMessage
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomReaction
import hr.vellenex.feature.messaging.domain.entity.message.ChatAttachment
import java.time.ZonedDateTime
import status.MessageStatus
import bu.ChannelSnapshot
import bu.ChatMessage
import bu.MaintenanceMessage
import bu.toChatChannel
import bu.toChatMessage
import bu.toChatUser
import hr.vellenex.feature.messaging.data.database.MessagingDatabase
import bu.ChatChannel
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import messaging.MessagingClient
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import xt.ChannelMessageStore

/** The channel store over the messaging database that the messaging client fills. */
internal class ChannelMessageStoreImpl(database: MessagingDatabase, private val client: MessagingClient) : ChannelMessageStore {
    /**
     * errorDao serves both the channel queries and the stored init errors, while messagingDao
     * serves messages, replies and reactions.
     */
    private val channels = database.errorDao()
    private val messages = database.messagingDao()

    /**
     * Each stored init error becomes a MaintenanceMessage carrying its status code and text, in
     * the order the DAO emits them.
     */
    override fun observeChannels(): Flow<List<MaintenanceMessage>> =
        channels.observeInitErrors().map { errors -> errors.map { MaintenanceMessage(it.statusCode, it.message) } }

    override fun observeConversations(): Flow<List<ChannelSnapshot>> =
        combine(channels.observeChannels(), messages.observeLastMessages()) { stored, lastMessages ->
            val lastByChannel = lastMessages.associateBy { it.messageWithExtras.message.channelId }
            // Each stored pair is destructured into the channel and its users, so the snapshot
            // list follows the order of the channel query.
            stored.map { (channel, users) ->
                ChannelSnapshot(
                    channel = channel.toChatChannel(),
                    users = users.map { it.toChatUser() },
                    lastMessage = lastByChannel[channel.id]?.toChatMessage(),
                )
            }
        }

    override fun observeMessages(channelId: String): Flow<List<ChatMessage>> =
        messages.observeMessages(channelId).map { list -> list.map { it.toChatMessage() } }

    override suspend fun getChannel(channelId: String): ChatChannel? = channels.getChannel(channelId)?.toChatChannel()

    /**
     * filterNotNull means nothing is emitted while the channel is absent, so a deleted channel
     * stops producing values instead of emitting null.
     */
    override fun observeChannel(channelId: String): Flow<ChatChannel> =
        channels.observeChannel(channelId).filterNotNull().map { it.toChatChannel() }

    /**
     * Gives null for an unknown channel; otherwise the metadata is built from the channel together
     * with its stored users.
     */
    override suspend fun getChannelMetadata(channelId: String): ChannelMetadata? =
        channels.getChannelWithUsers(channelId)?.let { it.channel.toChannelMetadata(it.users) }

    /**
     * An unknown channel gives an empty list instead of null.
     */
    override suspend fun getChannelMembers(channelId: String): List<ChatUser> =
        channels.getChannelWithUsers(channelId)?.users.orEmpty().map { it.toChatUser() }

    override suspend fun syncChannel(channelId: String) {
        // Unknown channels return without any client call. The sync starts from the createdAt of
        // the last message in the list, or from the channel's lastReadDate when it has no
        // messages. For example, 10:15 at +02:00 is sent as the ISO-8601 UTC instant 08:15Z.
        val channel = channels.getChannel(channelId) ?: return
        // first() takes a single snapshot of the flow rather than keeping it open, and the last
        // element of that snapshot is used, so the result depends on the DAO's ordering.
        val latest = messages.observeMessages(channelId).first().lastOrNull()?.messageWithExtras?.message?.createdAt
        client.syncChannel(channelId, (latest ?: channel.lastReadDate).toInstant().toString())
    }

    override suspend fun markChannelRead(channelId: String) = client.markRead(channelId)

    /** Its memberships go with it (their foreign key cascades). */
    override suspend fun deleteChannel(channelId: String) = channels.deleteChannel(channelId)

    override fun getMessage(messageId: String): Flow<ChatMessage?> =
        messages.observeMessage(messageId).map { it?.toChatMessage() }

    /**
     * Emits null until the parent exists and at least its stored replyCount replies are stored.
     * For example, with replyCount 3, two stored replies give null and three give ThreadInfo(3,
     * subscribed). isSubscribed is always true here.
     */
    override fun getThreadInfo(messageId: String): Flow<ThreadInfo?> =
        combine(messages.observeMessage(messageId), messages.observeReplies(messageId)) { parent, replies ->
            parent?.takeIf { replies.size >= it.messageWithExtras.message.replyCount }
                ?.let { ThreadInfo(replyCount = replies.size, isSubscribed = true) }
        }

    override fun observeThreadState(messageId: String): Flow<List<ChatMessage>> =
        messages.observeReplies(messageId).map { list -> list.map { it.toChatMessage() } }

    /**
     * The channel is looked up locally first, so an unknown id does nothing; only then does the
     * client fetch the members by the channel's identifier.
     */
    override suspend fun loadChannel(channelId: String) {
        val channel = getChannel(channelId) ?: return
        client.syncChannelMembers(channel.identifier)
    }

    /** The client stored the channel as the server created it; its members are brought again. */
    override suspend fun saveChannel(channel: ChatChannel) = client.syncChannelMembers(channel.identifier)

    override suspend fun saveMessage(channelId: String, message: ChatMessage) {
        // The stored row, if any, supplies every field that ChatMessage does not carry, so
        // upserting an existing message keeps its thread, reply, survey and override data. A new
        // message gets nulls, zero replies, not edited, not anonymous, and updatedAt equal to
        // sentAt. The status is always set to SENT.
        val stored = messages.getMessage(message.id)
        messages.upsertMessages(
            listOf(
                RoomMessage(
                    id = message.id, parentId = stored?.parentId, repliedMessageId = stored?.repliedMessageId,
                    relatedObjectId = stored?.relatedObjectId, relatedObjectType = stored?.relatedObjectType,
                    channelId = channelId, senderId = message.sender.id, contents = message.text,
                    replyCount = stored?.replyCount ?: 0, createdAt = message.sentAt, updatedAt = stored?.updatedAt ?: message.sentAt,
                    isEdited = stored?.isEdited ?: false, isDeleted = message.isDeleted, isAnonymous = stored?.isAnonymous ?: false,
                    overriddenAvatar = stored?.overriddenAvatar, overriddenName = stored?.overriddenName,
                    socialData = stored?.socialData, survey = stored?.survey, messageStatus = MessageStatus.SENT,
                    headerText = stored?.headerText, threadParticipantsAvatarUrls = stored?.threadParticipantsAvatarUrls.orEmpty(),
                )
            )
        )
    }

    /**
     * Removes only the local row.
     */
    override suspend fun deleteMessage(messageId: String) = messages.deleteMessage(messageId)

    /**
     * The reaction row is built from the emoji's shortCodePoint, the message id and the user id,
     * and is stamped with the device's current time.
     */
    override suspend fun addReaction(messageId: String, reaction: Emoji, user: ChatUser) =
        messages.upsertReaction(RoomReaction(reaction.shortCodePoint, messageId, user.id, ZonedDateTime.now()))

    override suspend fun deleteReaction(messageId: String, reaction: Emoji, user: ChatUser) =
        messages.deleteReaction(messageId, reaction.shortCodePoint, user.id)

    /**
     * Only the attachments' ids go to the client, and null attachments pass null rather than an
     * empty list. The client's boolean becomes Ok(Unit) or Err(Unit).
     */
    override suspend fun update(
        messageId: String,
        content: String,
        attachments: List<ChatAttachment>?,
        channelId: String,
    ): Result<Unit, Unit> =
        if (client.updateMessage(channelId, messageId, content, attachments?.map { it.id })) Ok(Unit) else Err(Unit)

    /**
     * Unlike observeChannel, this emits null while the channel is absent. The raw stored users are
     * passed alongside metadata built from those same users.
     */
    override fun observeChannelDetails(channelId: String): Flow<ChannelDetails?> =
        channels.observeChannelWithUsers(channelId).map { stored ->
            stored?.let { ChannelDetails(it.channel.toChatChannel(), it.users, it.channel.toChannelMetadata(it.users)) }
        }
}
