package hr.vellenex.feature.messaging.data.repository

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

    override suspend fun getCurrentUser(): Result<Unit, ChatUser> =
        userSession.getUser()?.uuid?.let { users.getUserByAlmetixId(it) }?.let { Ok(it.toChatUser()) } ?: Err(Unit)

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

    override suspend fun syncChannels(channelIds: List<String>, since: Date, interactor: MessagingInteractor) {
        val startedAt = System.currentTimeMillis()
        channelIds.forEach { interactor.syncChannel(it, since) }
        prefs.lastSyncTimestamp.value = startedAt
    }
}
