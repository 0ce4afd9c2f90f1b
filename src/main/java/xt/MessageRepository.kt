package xt

import bu.ChatChannel
import errors.ThrowableError
import h10.Result
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelType
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import rn.ChannelReference

/** The user's changes to their channels, made on the messaging server. */
internal interface MessageRepository {
    /** Leaves [channelId]; a failure with the server's refusal. */
    suspend fun leaveChannel(channelId: String): Result<Throwable, Unit>

    /** The channels of the celebration [celebrationId]; a failure with the server's refusal. */
    suspend fun fetchCelebration(celebrationId: String): Result<Throwable, List<ChannelReference>>

    /** Marks [parentMessageId]'s thread read up to [lastMessageId]. */
    suspend fun markRead(parentMessageId: String, lastMessageId: String)

    /** The guests of the celebration [celebrationId]. */
    suspend fun getGuests(celebrationId: String): Result<Throwable, List<ChatUser>>

    suspend fun deleteMessage(messageId: String): Result<Throwable, Unit>

    /** Renames [channelId] and changes its avatar (an image, or an emoji on a background colour); a failure with the server's refusal. */
    suspend fun editChannel(
        channelId: String,
        name: String,
        avatarUrl: String?,
        emoji: String?,
        backgroundColor: String?,
        companyId: String,
    ): Result<ThrowableError, Unit>

    /** Creates a channel of [programId] with [memberIds]; the new channel, or a failure with the server's refusal. */
    suspend fun createChannel(
        name: String,
        type: ChannelType,
        isRestricted: Boolean,
        avatarUrl: String?,
        emoji: String?,
        backgroundColor: String?,
        companyId: String,
        programId: String,
        memberIds: List<String>,
    ): Result<ThrowableError, ChatChannel>

    /** Deletes the channel [channelId] on the server; a failure with the server's refusal. */
    suspend fun deleteChannel(channelId: String): Result<Throwable, Unit>
}
