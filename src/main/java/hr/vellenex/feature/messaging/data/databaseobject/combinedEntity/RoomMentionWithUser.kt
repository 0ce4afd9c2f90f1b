/*
 * Attaches to a user mention the RoomUser whose id matches the mention's userId, so callers get
 * the mentioned user's row along with the mention.
 */
package hr.vellenex.feature.messaging.data.databaseobject.combinedEntity

import androidx.room.Embedded
import androidx.room.Relation
import com.google.android.gms.common.annotation.KeepName
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUser
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUserMention

@KeepName
internal data class RoomMentionWithUser(
    @Embedded val mention: RoomUserMention,
    @Relation(parentColumn = "userId", entityColumn = "id")
    val user: RoomUser,
)
