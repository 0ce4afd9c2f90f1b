/*
 * Extends a channel-with-members view with all of its messages, each loaded as a full message with
 * extras and sender. Here "id" is the embedded channel's id.
 */
package hr.vellenex.feature.messaging.data.databaseobject.combinedEntity

import androidx.room.Embedded
import androidx.room.Relation
import com.google.android.gms.common.annotation.KeepName
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomMessage

@KeepName
internal data class RoomChannelWithUsersAndCompleteMessages(
    @Embedded
    val channel: RoomChannelWithUsers,
    @Relation(parentColumn = "id", entityColumn = "channelId", entity = RoomMessage::class)
    val messages: List<RoomCompleteMessage>,
)
