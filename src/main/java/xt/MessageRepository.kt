package xt

import h10.Result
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

    /** Deletes the channel [channelId] on the server; a failure with the server's refusal. */
    suspend fun deleteChannel(channelId: String): Result<Throwable, Unit>
}
