/*
 * Joins a reaction with the RoomUser whose id equals its userId. RoomMessageWithExtras uses it to
 * return each reaction together with the user who added it.
 */
package hr.vellenex.feature.messaging.data.databaseobject.combinedEntity

import androidx.room.Embedded
import androidx.room.Relation
import com.google.android.gms.common.annotation.KeepName
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomReaction
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUser

@KeepName
internal data class RoomReactionWithUser(
    @Embedded val reaction: RoomReaction,
    @Relation(parentColumn = "userId", entityColumn = "id")
    val user: RoomUser,
)
