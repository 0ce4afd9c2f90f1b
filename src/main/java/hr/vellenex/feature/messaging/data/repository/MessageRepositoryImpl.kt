package hr.vellenex.feature.messaging.data.repository

import bu.toChatUser
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import rn.ChannelReference
import app.result.Err
import app.result.Ok
import h10.Result
import hr.vellenex.feature.messaging.data.utils.BandageGetStreamException
import messaging.MessagingClient
import xt.MessageRepository

/** The channel changes through the messaging client. */
internal class MessageRepositoryImpl(private val client: MessagingClient) : MessageRepository {
    override suspend fun leaveChannel(channelId: String): Result<Throwable, Unit> =
        try {
            Ok(client.leaveChannel(channelId))
        } catch (e: BandageGetStreamException) {
            Err(e)
        }

    override suspend fun fetchCelebration(celebrationId: String): Result<Throwable, List<ChannelReference>> =
        attempt { client.getCelebrationChannels(celebrationId) }

    override suspend fun markRead(parentMessageId: String, lastMessageId: String) =
        client.markThreadRead(parentMessageId, lastMessageId)

    override suspend fun getGuests(celebrationId: String): Result<Throwable, List<ChatUser>> =
        attempt { client.getGuests(celebrationId).map { it.toChatUser() } }

    override suspend fun deleteMessage(messageId: String): Result<Throwable, Unit> = attempt { client.deleteMessage(messageId) }

    override suspend fun deleteChannel(channelId: String): Result<Throwable, Unit> = attempt { client.deleteChannel(channelId) }

    private inline fun <T> attempt(call: () -> T): Result<Throwable, T> =
        try {
            Ok(call())
        } catch (e: BandageGetStreamException) {
            Err(e)
        }
}
