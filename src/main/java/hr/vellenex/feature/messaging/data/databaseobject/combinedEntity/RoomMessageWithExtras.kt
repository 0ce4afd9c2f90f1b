/*
 * Gathers one message with every row keyed to it by messageId: attachments, user, alias and
 * notification mentions, and reactions. Room fills each relation with its own query after loading
 * the message rows, and a message without matches gets empty lists.
 */
package hr.vellenex.feature.messaging.data.databaseobject.combinedEntity

import androidx.room.Embedded
import androidx.room.Relation
import com.google.android.gms.common.annotation.KeepName
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomAliasMention
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomAttachment
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomMessage
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomNotificationMention
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomReaction
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUserMention

/**
 * For user mentions and reactions, the entity argument names the table to query, while the list
 * element is a wrapper with its own relation. Room then runs a nested query that loads the user
 * for each mention or reaction.
 */
@KeepName
internal data class RoomMessageWithExtras(
    @Embedded
    val message: RoomMessage,

    @Relation(parentColumn = "id", entityColumn = "messageId", entity = RoomAttachment::class)
    val attachments: List<RoomAttachment>,

    @Relation(parentColumn = "id", entityColumn = "messageId", entity = RoomUserMention::class)
    val userMentions: List<RoomMentionWithUser>,

    @Relation(parentColumn = "id", entityColumn = "messageId", entity = RoomAliasMention::class)
    val aliasMentions: List<RoomAliasMention>,

    @Relation(parentColumn = "id", entityColumn = "messageId", entity = RoomNotificationMention::class)
    val notificationMentions: List<RoomNotificationMention>,

    @Relation(parentColumn = "id", entityColumn = "messageId", entity = RoomReaction::class)
    val reactions: List<RoomReactionWithUser>,
)
