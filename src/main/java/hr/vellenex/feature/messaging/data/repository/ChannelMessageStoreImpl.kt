package hr.vellenex.feature.messaging.data.repository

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
    private val channels = database.errorDao()
    private val messages = database.messagingDao()

    override fun observeChannels(): Flow<List<MaintenanceMessage>> =
        channels.observeInitErrors().map { errors -> errors.map { MaintenanceMessage(it.statusCode, it.message) } }

    override fun observeConversations(): Flow<List<ChannelSnapshot>> =
        combine(channels.observeChannels(), messages.observeLastMessages()) { stored, lastMessages ->
            val lastByChannel = lastMessages.associateBy { it.messageWithExtras.message.channelId }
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

    override fun observeChannel(channelId: String): Flow<ChatChannel> =
        channels.observeChannel(channelId).filterNotNull().map { it.toChatChannel() }

    override suspend fun getChannelMembers(channelId: String): List<ChatUser> =
        channels.getChannelWithUsers(channelId)?.users.orEmpty().map { it.toChatUser() }

    override suspend fun syncChannel(channelId: String) {
        val channel = channels.getChannel(channelId) ?: return
        val latest = messages.observeMessages(channelId).first().lastOrNull()?.messageWithExtras?.message?.createdAt
        client.syncChannel(channelId, (latest ?: channel.lastReadDate).toInstant().toString())
    }

    override suspend fun markChannelRead(channelId: String) = client.markRead(channelId)

    /** Its memberships go with it (their foreign key cascades). */
    override suspend fun deleteChannel(channelId: String) = channels.deleteChannel(channelId)
}
