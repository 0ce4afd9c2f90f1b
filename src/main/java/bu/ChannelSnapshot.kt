package bu

import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomAttachment
import hr.vellenex.feature.messaging.domain.entity.message.ChatAttachment

import hr.vellenex.feature.messaging.data.databaseobject.combinedEntity.RoomCompleteMessage
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUser
import hr.vellenex.feature.messaging.domain.entity.user.AvatarStatus
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import java.time.ZonedDateTime

/** A conversation of the channel list: the channel, its members and its latest message (null when it has none). */
data class ChannelSnapshot(
    val channel: ChatChannel,
    val users: List<ChatUser>,
    val lastMessage: ChatMessage?,
)

/** A message of a channel, with its sender. */
data class ChatMessage(
    val id: String,
    val text: String,
    val sender: ChatUser,
    val sentAt: ZonedDateTime,
    val isDeleted: Boolean,
    val attachments: List<ChatAttachment> = emptyList(),
)

/** A thread as it is stored: its [replyCount]; [isSubscribed]: the user may answer it. */
data class ThreadInfo(val replyCount: Int, val isSubscribed: Boolean)

/** A failure of the connection to the messaging server with its status (426: update the app; 503: maintenance). */
data class MaintenanceMessage(val code: Int?, val message: String?)

internal fun RoomUser.toChatUser() = ChatUser(
    id = id,
    almetixId = almetixId,
    programEntities = programEntities,
    firstName = firstName,
    lastName = lastName,
    nickname = nickname,
    avatarUrl = avatar,
    isAdmin = isAdmin,
    isBot = isBot,
    status = AvatarStatus.fromCode(statusId),
)

internal fun RoomCompleteMessage.toChatMessage() = with(messageWithExtras.message) {
    ChatMessage(
        id = id, text = contents, sender = user.toChatUser(), sentAt = createdAt, isDeleted = isDeleted,
        attachments = messageWithExtras.attachments.map { it.toChatAttachment() },
    )
}

internal fun RoomAttachment.toChatAttachment(): ChatAttachment = when (type) {
    "image" -> ChatAttachment.Media.Image(id, url, fileSize, thumbnail)
    "video" -> ChatAttachment.Media.Video(id, url, fileSize, thumbnail)
    "gif" -> ChatAttachment.Media.Gif(id, url, fileSize, thumbnail)
    "link_preview" -> ChatAttachment.LinkPreview(id, url, fileSize, thumbnail, title, description, favIconUrl)
    else -> ChatAttachment.File(id, url, fileSize, thumbnail)
}
