package messaging

import androidx.room.withTransaction
import hr.vellenex.core.remotemodels.messaging.MessagingSocialData
import hr.vellenex.feature.messaging.data.database.MessagingDatabase
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomAttachment
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannel
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelBookmarkError
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelError
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelUser
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomInitError
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomMessage
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUser
import hr.vellenex.feature.messaging.data.utils.BandageGetStreamException
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import java.io.IOException
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import eu.SyncStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.serialization.encodeToString
import okhttp3.OkHttpClient
import okhttp3.Request
import status.MessageStatus
import streamerror.StreamError
import tu.ConnectionState
import rn.ChannelReference

/**
 * The team-messaging client: it brings the user's channels, their members and messages from the messaging server
 * ([baseUrl], under the social product) into the messaging database, from which the screens read. What fails is
 * written there too: the connection with the server's status (426 asks for an update, 503 is maintenance), a
 * channel's sync, or a page of a channel's history (its bookmark, to fetch again).
 */
internal class MessagingClient(
    private val httpClient: OkHttpClient,
    private val baseUrl: String,
    private val database: MessagingDatabase,
    private val json: Json,
) {
    private val channels get() = database.errorDao()
    private val messages get() = database.messagingDao()

    /** True between a successful connect and the next disconnect or logout. */
    @Volatile
    var isConnected: Boolean = false
        private set

    private val status = MutableStateFlow(SyncStatus.SYNCING)

    /** How the last load of the user's channels ended (SYNCING until one has ended). */
    val syncStatus: StateFlow<SyncStatus> = status.asStateFlow()

    private val connection = MutableStateFlow(ConnectionState.Disconnected)

    /** The connection to the server: Reconnecting while a connected client connects again. */
    val connectionState: StateFlow<ConnectionState> = connection.asStateFlow()

    /** Loads the user's channels with their members and latest messages. */
    suspend fun connect() {
        if (connection.value == ConnectionState.Connected) connection.value = ConnectionState.Reconnecting
        try {
            val answer = get<ChannelsAnswer>("channels")
            database.withTransaction {
                answer.channels.forEach { store(it) }
                channels.clearInitErrors()
            }
            isConnected = true
            connection.value = ConnectionState.Connected
            status.value = SyncStatus.OK
        } catch (e: BandageGetStreamException) {
            isConnected = false
            connection.value = ConnectionState.Disconnected
            status.value = SyncStatus.ERROR
            channels.insertInitError(RoomInitError(statusCode = e.error.statusCode, message = e.message))
        }
    }

    suspend fun disconnect() {
        isConnected = false
        connection.value = ConnectionState.Disconnected
    }

    /** Ends the session and forgets the user's conversations. */
    suspend fun logout() {
        disconnect()
        withContext(Dispatchers.IO) { database.clearAllTables() }
    }

    /** Brings [channelId]'s messages sent since [since] (ISO-8601). */
    suspend fun syncChannel(channelId: String, since: String) {
        try {
            val answer = get<MessagesAnswer>("channels/$channelId/messages", "since" to since)
            database.withTransaction {
                storeMessages(channelId, answer.messages)
                channels.clearChannelErrors(channelId)
            }
        } catch (e: BandageGetStreamException) {
            channels.insertChannelError(RoomChannelError(channelId = channelId, message = e.message))
        }
    }

    /** Brings the replies of [messageId]'s thread. */
    suspend fun syncThread(channelId: String, messageId: String) {
        try {
            val answer = get<MessagesAnswer>("channels/$channelId/messages/$messageId/replies")
            database.withTransaction {
                storeMessages(channelId, answer.messages)
                channels.clearChannelErrors(channelId)
            }
        } catch (e: BandageGetStreamException) {
            channels.insertChannelError(RoomChannelError(channelId = channelId, message = e.message))
        }
    }

    /** Brings the page of [channelId]'s history that precedes [messageId]. */
    suspend fun fetchHistory(channelId: String, messageId: String) {
        try {
            val answer = get<MessagesAnswer>("channels/$channelId/messages", "before" to messageId)
            database.withTransaction {
                storeMessages(channelId, answer.messages)
                answer.messages.minByOrNull { it.createdAt }?.let { channels.setOldestMessage(channelId, it.id) }
                channels.clearBookmarkError(channelId, messageId)
            }
        } catch (e: BandageGetStreamException) {
            channels.insertBookmarkError(RoomChannelBookmarkError(channelId = channelId, messageId = messageId))
        }
    }

    /** Replaces [channelId]'s members with those the server lists. */
    suspend fun syncChannelMembers(channelId: ChannelIdentifier) {
        try {
            val answer = get<MembersAnswer>("channels/${channelId.id}/members")
            database.withTransaction {
                messages.upsertUsers(answer.members.map { it.toRoom() })
                channels.replaceMembers(channelId.id, answer.members.map { RoomChannelUser(channelId.id, it.id) })
                channels.clearChannelErrors(channelId.id)
            }
        } catch (e: BandageGetStreamException) {
            channels.insertChannelError(RoomChannelError(channelId = channelId.id, message = e.message))
        }
    }

    /**
     * Sends [text] to [channelId] (in [parentId]'s thread and as a reply to [repliedMessageId] when given) with the
     * uploaded [attachmentIds]; the server's copy of the message is stored. False when the server refused it.
     */
    suspend fun sendMessage(
        channelId: String,
        parentId: String?,
        repliedMessageId: String?,
        text: String,
        attachmentIds: List<String>,
    ): Boolean = try {
        val sent = post<NewMessageDto, MessageDto>(
            "channels/$channelId/messages",
            NewMessageDto(text, parentId, repliedMessageId, attachmentIds),
        )
        database.withTransaction { storeMessages(channelId, listOf(sent)) }
        true
    } catch (e: BandageGetStreamException) {
        false
    }

    /** Tells the server that the user has read [channelId] up to now, and clears its unread count. */
    suspend fun markRead(channelId: String) {
        try {
            post<Map<String, String>, Unit>("channels/$channelId/read", emptyMap())
            channels.setRead(channelId, ZonedDateTime.now())
        } catch (e: BandageGetStreamException) {
            channels.insertChannelError(RoomChannelError(channelId = channelId, message = e.message))
        }
    }

    /** Takes the user out of [channelId]'s members on the server; the server's refusal is thrown. */
    suspend fun leaveChannel(channelId: String) {
        post<Map<String, String>, Unit>("channels/$channelId/leave", emptyMap())
    }

    /** Deletes [channelId] on the server; the server's refusal is thrown. */
    suspend fun deleteChannel(channelId: String) {
        send<Unit?, Unit>("DELETE", "channels/$channelId", null)
    }

    /** Replaces [messageId]'s text (and its attachments, when given) in [channelId]; false when the server refused. */
    suspend fun updateMessage(channelId: String, messageId: String, text: String, attachmentIds: List<String>?): Boolean = try {
        val updated = send<UpdatedMessageDto, MessageDto>("PATCH", "channels/$channelId/messages/$messageId", UpdatedMessageDto(text, attachmentIds))
        database.withTransaction { storeMessages(channelId, listOf(updated)) }
        true
    } catch (e: BandageGetStreamException) {
        false
    }

    /** Changes [channelId]'s name and avatar and stores the channel as the server answers it; the refusal is thrown. */
    suspend fun editChannel(channelId: String, details: ChannelDetailsDto) {
        val updated = send<ChannelDetailsDto, ChannelDto>("PATCH", "channels/$channelId", details)
        database.withTransaction { store(updated) }
    }

    /** Creates a channel with [details] and stores it as the server answers it; the refusal is thrown. */
    suspend fun createChannel(details: ChannelDetailsDto): RoomChannel {
        val created = post<ChannelDetailsDto, ChannelDto>("channels", details)
        database.withTransaction { store(created) }
        return created.toRoom()
    }

    /** Deletes [messageId] on the server; the server's refusal is thrown. */
    suspend fun deleteMessage(messageId: String) {
        send<Unit?, Unit>("DELETE", "messages/$messageId", null)
    }

    /** Brings [messageId] of [channelId] and stores it; false when the server refused. */
    suspend fun fetchMessage(channelId: String, messageId: String): Boolean = try {
        val message = get<MessageDto>("channels/$channelId/messages/$messageId")
        database.withTransaction { storeMessages(channelId, listOf(message)) }
        true
    } catch (e: BandageGetStreamException) {
        false
    }

    /** Adds ([add]) or takes back the user's reaction [shortCodePoint] to [messageId]. */
    suspend fun react(channelId: String, messageId: String, shortCodePoint: String, add: Boolean) {
        try {
            val path = "channels/$channelId/messages/$messageId/reactions"
            if (add) post<Map<String, String>, Unit>(path, mapOf("short_code_point" to shortCodePoint))
            else send<Unit?, Unit>("DELETE", "$path/$shortCodePoint", null)
        } catch (e: BandageGetStreamException) {
            channels.insertChannelError(RoomChannelError(channelId = channelId, message = e.message))
        }
    }

    /** Tells [channelId]'s members that the user is typing, or has stopped. */
    suspend fun typing(channelId: String, isTyping: Boolean) {
        try {
            post<Map<String, Boolean>, Unit>("channels/$channelId/typing", mapOf("typing" to isTyping))
        } catch (e: BandageGetStreamException) {
            channels.insertChannelError(RoomChannelError(channelId = channelId, message = e.message))
        }
    }

    /** Makes the user a member of [channelId] and stores the channel as the server answers it; the refusal is thrown. */
    suspend fun joinChannel(channelId: ChannelIdentifier) {
        val joined = post<Map<String, String>, ChannelDto>("channels/${channelId.id}/join", emptyMap())
        database.withTransaction { store(joined) }
    }

    /** The public channels that the user may join (not stored: the user is no member yet); the refusal is thrown. */
    suspend fun getJoinableChannels(): List<RoomChannel> = get<ChannelsAnswer>("channels/joinable").channels.map { it.toRoom() }

    /** The messaging server's users, stored as chat users; the refusal is thrown. */
    suspend fun getUsers(): List<RoomUser> =
        get<MembersAnswer>("users").members.map { it.toRoom() }.also { messages.upsertUsers(it) }

    /** Opens a direct conversation with [memberIds] and stores it as the server answers it; the refusal is thrown. */
    suspend fun createDirectChannel(memberIds: List<String>): String {
        val created = post<Map<String, List<String>>, ChannelDto>("channels/direct", mapOf("member_ids" to memberIds))
        database.withTransaction { store(created) }
        return created.id
    }

    /** Adds [userIds] to [channelId]'s members and stores the channel as the server answers it; the refusal is thrown. */
    suspend fun inviteMembers(channelId: String, userIds: List<String>) {
        val updated = post<Map<String, List<String>>, ChannelDto>("channels/$channelId/members", mapOf("member_ids" to userIds))
        database.withTransaction { store(updated) }
    }

    /** The users of [celebrationId] whose name matches [query], stored as chat users; the refusal is thrown. */
    suspend fun searchUsers(celebrationId: String, query: String): List<RoomUser> =
        get<MembersAnswer>("celebrations/$celebrationId/users", "query" to query).members.map { it.toRoom() }
            .also { messages.upsertUsers(it) }

    /** The guests of [celebrationId]; the refusal is thrown. */
    suspend fun getGuests(celebrationId: String): List<RoomUser> =
        get<MembersAnswer>("celebrations/$celebrationId/guests").members.map { it.toRoom() }

    /** The channels that the server keeps for [celebrationId]; the refusal is thrown. */
    suspend fun getCelebrationChannels(celebrationId: String): List<ChannelReference> =
        get<CelebrationChannelsAnswer>("celebrations/$celebrationId/channels").channels

    /** Tells the server that the user has read [parentMessageId]'s thread up to [lastMessageId]. */
    suspend fun markThreadRead(parentMessageId: String, lastMessageId: String) {
        try {
            post<Map<String, String>, Unit>("messages/$parentMessageId/read", mapOf("last_message_id" to lastMessageId))
        } catch (e: BandageGetStreamException) {
            // The thread stays unread until the next time it is read.
        }
    }

    private suspend fun store(channel: ChannelDto) {
        messages.upsertUsers(channel.members.map { it.toRoom() })
        val room = channel.toRoom()
        if (channels.insertChannel(room) == -1L) channels.updateChannel(room.toWithoutHistory())
        channels.replaceMembers(channel.id, channel.members.map { RoomChannelUser(channel.id, it.id) })
        storeMessages(channel.id, channel.messages)
        if (channels.getChannel(channel.id)?.localOldestMessageId == null) {
            channel.messages.minByOrNull { it.createdAt }?.let { channels.setOldestMessage(channel.id, it.id) }
        }
    }

    private suspend fun storeMessages(channelId: String, list: List<MessageDto>) {
        messages.upsertUsers(list.map { it.sender.toRoom() })
        messages.upsertMessages(list.map { it.toRoom(channelId) })
        messages.upsertAttachments(list.flatMap { message -> message.attachments.map { it.toRoom(message.id) } })
    }

    private suspend inline fun <reified T> get(path: String, vararg query: Pair<String, String>): T {
        val url = (baseUrl.trimEnd('/') + "/" + path).toHttpUrl().newBuilder()
            .apply { query.forEach { (name, value) -> addQueryParameter(name, value) } }
            .build()
        return call(Request.Builder().url(url).get().build())
    }

    private suspend inline fun <reified B, reified T> post(path: String, body: B): T {
        val content = json.encodeToString(body).toRequestBody("application/json".toMediaType())
        return call(Request.Builder().url(baseUrl.trimEnd('/') + "/" + path).post(content).build())
    }

    private suspend inline fun <reified B, reified T> send(method: String, path: String, body: B?): T {
        val content = body?.let { json.encodeToString(it).toRequestBody("application/json".toMediaType()) }
        return call(Request.Builder().url(baseUrl.trimEnd('/') + "/" + path).method(method, content).build())
    }

    private suspend inline fun <reified T> call(request: Request): T =
        withContext(Dispatchers.IO) {
            val response = try {
                httpClient.newCall(request).execute()
            } catch (e: IOException) {
                throw BandageGetStreamException(StreamError(e.message ?: "network error", cause = e))
            }
            response.use {
                val body = it.body?.string().orEmpty()
                if (!it.isSuccessful) throw BandageGetStreamException(StreamError(body.ifEmpty { it.message }, it.code))
                if (T::class == Unit::class) return@use Unit as T
                try {
                    json.decodeFromString<T>(body)
                } catch (e: IllegalArgumentException) {
                    throw BandageGetStreamException(StreamError(e.message ?: "unreadable answer", it.code, e))
                }
            }
        }

    @Serializable
    internal class ChannelsAnswer(val channels: List<ChannelDto>)

    @Serializable
    internal class UpdatedMessageDto(val text: String, @SerialName("attachment_ids") val attachmentIds: List<String>? = null)

    /** A channel as the customisation screen sends it; what a change leaves out is null. */
    @Serializable
    internal class ChannelDetailsDto(
        val name: String,
        @SerialName("avatar_url") val avatarUrl: String?,
        @SerialName("avatar_emoji") val avatarEmoji: String?,
        @SerialName("avatar_color") val avatarColor: String?,
        @SerialName("company_id") val companyId: String,
        val type: String? = null,
        @SerialName("is_restricted") val isRestricted: Boolean? = null,
        @SerialName("program_id") val programId: String? = null,
        @SerialName("member_ids") val memberIds: List<String>? = null,
    )

    @Serializable
    internal class CelebrationChannelsAnswer(val channels: List<ChannelReference>)

    @Serializable
    internal class MessagesAnswer(val messages: List<MessageDto>)

    @Serializable
    internal class NewMessageDto(
        val text: String,
        @SerialName("parent_id") val parentId: String? = null,
        @SerialName("replied_message_id") val repliedMessageId: String? = null,
        @SerialName("attachment_ids") val attachmentIds: List<String> = emptyList(),
    )

    @Serializable
    internal class MembersAnswer(val members: List<UserDto>)

    @Serializable
    internal class ChannelDto(
        val id: String,
        val type: String,
        @SerialName("messenger_id") val messengerId: String? = null,
        @SerialName("creator_id") val creatorId: String,
        val name: String? = null,
        @SerialName("avatar_url") val avatarUrl: String? = null,
        @SerialName("avatar_emoji") val avatarEmoji: String? = null,
        @SerialName("avatar_color") val avatarColor: String? = null,
        @SerialName("company_id") val companyId: String,
        @SerialName("is_private") val isPrivate: Boolean = false,
        @SerialName("last_read_at") val lastReadAt: String,
        @SerialName("unread_count") val unreadCount: Int = 0,
        @SerialName("root_message_id") val rootMessageId: String? = null,
        @SerialName("is_mandatory") val isMandatory: Boolean = false,
        @SerialName("is_thread_only") val isThreadOnly: Boolean = false,
        @SerialName("is_hidden") val isHidden: Boolean = false,
        val priority: Int = 0,
        @SerialName("related_object_id") val relatedObjectId: String? = null,
        @SerialName("related_object_type") val relatedObjectType: String? = null,
        val members: List<UserDto> = emptyList(),
        val messages: List<MessageDto> = emptyList(),
    ) {
        fun toRoom() = RoomChannel(
            id = id, channelType = type, messengerId = messengerId, creatorMessengerId = creatorId, name = name,
            avatarUrl = avatarUrl, avatarEmojiShortCode = avatarEmoji, avatarBgHexColor = avatarColor,
            companyId = companyId, isPrivateConversation = isPrivate, lastReadDate = ZonedDateTime.parse(lastReadAt),
            unreadCount = unreadCount, rootMessageId = rootMessageId, localOldestMessageId = null,
            isMandatory = isMandatory, isThreadOnly = isThreadOnly, isHidden = isHidden, areDetailsAvailable = true,
            priority = priority, relatedObjectId = relatedObjectId, relatedObjectType = relatedObjectType,
        )
    }

    @Serializable
    internal class UserDto(
        val id: String,
        @SerialName("user_id") val userId: String,
        @SerialName("first_name") val firstName: String,
        @SerialName("last_name") val lastName: String,
        val nickname: String? = null,
        val avatar: String? = null,
        @SerialName("is_admin") val isAdmin: Boolean = false,
        @SerialName("is_bot") val isBot: Boolean = false,
        @SerialName("status_id") val statusId: Int = 0,
    ) {
        fun toRoom() = RoomUser(
            id = id, almetixId = userId, programEntities = emptyList(), firstName = firstName, lastName = lastName,
            nickname = nickname, avatar = avatar, isAdmin = isAdmin, isBot = isBot, statusId = statusId,
        )
    }

    @Serializable
    internal class MessageDto(
        val id: String,
        @SerialName("parent_id") val parentId: String? = null,
        @SerialName("replied_message_id") val repliedMessageId: String? = null,
        @SerialName("related_object_id") val relatedObjectId: String? = null,
        @SerialName("related_object_type") val relatedObjectType: String? = null,
        val sender: UserDto,
        val text: String,
        @SerialName("reply_count") val replyCount: Int = 0,
        @SerialName("created_at") val createdAt: String,
        @SerialName("updated_at") val updatedAt: String? = null,
        @SerialName("is_edited") val isEdited: Boolean = false,
        @SerialName("is_deleted") val isDeleted: Boolean = false,
        @SerialName("is_anonymous") val isAnonymous: Boolean = false,
        @SerialName("social_data") val socialData: MessagingSocialData? = null,
        @SerialName("header_text") val headerText: String? = null,
        @SerialName("thread_participants_avatar_urls") val threadParticipantsAvatarUrls: List<String> = emptyList(),
        val attachments: List<AttachmentDto> = emptyList(),
    ) {
        fun toRoom(channelId: String) = RoomMessage(
            id = id, parentId = parentId, repliedMessageId = repliedMessageId, relatedObjectId = relatedObjectId,
            relatedObjectType = relatedObjectType, channelId = channelId, senderId = sender.id, contents = text,
            replyCount = replyCount, createdAt = ZonedDateTime.parse(createdAt),
            updatedAt = ZonedDateTime.parse(updatedAt ?: createdAt), isEdited = isEdited, isDeleted = isDeleted,
            isAnonymous = isAnonymous, overriddenAvatar = null, overriddenName = null, socialData = socialData,
            survey = null, messageStatus = MessageStatus.SENT, headerText = headerText,
            threadParticipantsAvatarUrls = threadParticipantsAvatarUrls.joinToString(","),
        )
    }

    @Serializable
    internal class AttachmentDto(
        val id: String,
        val url: String,
        val thumbnail: String = "",
        val type: String,
        val title: String? = null,
        val description: String? = null,
        @SerialName("favicon_url") val favIconUrl: String? = null,
        @SerialName("file_size") val fileSize: Int = 0,
    ) {
        fun toRoom(messageId: String) = RoomAttachment(
            id = id, messageId = messageId, url = url, thumbnail = thumbnail, type = type, title = title,
            description = description, favIconUrl = favIconUrl, fileSize = fileSize,
        )
    }
}
