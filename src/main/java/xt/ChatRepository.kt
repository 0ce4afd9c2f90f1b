package xt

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
}
