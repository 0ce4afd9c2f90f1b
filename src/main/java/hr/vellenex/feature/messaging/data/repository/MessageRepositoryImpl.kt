/*
 * Carries out channel-level changes (leave, edit, create, delete), guest and celebration lookups,
 * and thread read marks through the messaging client. A thrown BandageGetStreamException becomes
 * Err and a return becomes Ok. Most methods go through the private attempt helper; editChannel and
 * createChannel wrap the exception in ThrowableError instead, and markRead returns the client's
 * result unwrapped.
 */
package hr.vellenex.feature.messaging.data.repository

import bu.ChatChannel
import bu.toChatChannel
import bu.toChatUser
import errors.ThrowableError
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelType
import messaging.MessagingClient.ChannelDetailsDto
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

    /**
     * No Result wrapping here: whatever the client returns or throws reaches the caller directly.
     */
    override suspend fun markRead(parentMessageId: String, lastMessageId: String) =
        client.markThreadRead(parentMessageId, lastMessageId)

    override suspend fun getGuests(celebrationId: String): Result<Throwable, List<ChatUser>> =
        attempt { client.getGuests(celebrationId).map { it.toChatUser() } }

    override suspend fun deleteMessage(messageId: String): Result<Throwable, Unit> = attempt { client.deleteMessage(messageId) }

    override suspend fun editChannel(
        channelId: String,
        name: String,
        avatarUrl: String?,
        emoji: String?,
        backgroundColor: String?,
        companyId: String,
    ): Result<ThrowableError, Unit> =
        try {
            // An edit passes only the name, avatar, emoji, colour and company; the type,
            // restriction, program and members are not given.
            Ok(client.editChannel(channelId, ChannelDetailsDto(name, avatarUrl, emoji, backgroundColor, companyId)))
        } catch (e: BandageGetStreamException) {
            Err(ThrowableError(e))
        }

    override suspend fun createChannel(
        name: String,
        type: ChannelType,
        isRestricted: Boolean,
        avatarUrl: String?,
        emoji: String?,
        backgroundColor: String?,
        companyId: String,
        programId: String,
        memberIds: List<String>,
    ): Result<ThrowableError, ChatChannel> =
        try {
            // The channel type is sent as its enum constant's name, together with the restriction
            // flag, program id and initial member ids.
            val details = ChannelDetailsDto(name, avatarUrl, emoji, backgroundColor, companyId, type.name, isRestricted, programId, memberIds)
            Ok(client.createChannel(details).toChatChannel())
        } catch (e: BandageGetStreamException) {
            Err(ThrowableError(e))
        }

    override suspend fun deleteChannel(channelId: String): Result<Throwable, Unit> = attempt { client.deleteChannel(channelId) }

    /**
     * Being inline lets call invoke suspend client functions from the suspend callers, even though
     * its type is a plain function. Exceptions other than BandageGetStreamException propagate.
     */
    private inline fun <T> attempt(call: () -> T): Result<Throwable, T> =
        try {
            Ok(call())
        } catch (e: BandageGetStreamException) {
            Err(e)
        }
}
