/*
 * Pairs a message and its extras with the RoomUser whose id equals the message's senderId, giving
 * a single sender rather than a list.
 */
package hr.vellenex.feature.messaging.data.databaseobject.combinedEntity

import androidx.room.Embedded
import androidx.room.Relation
import com.google.android.gms.common.annotation.KeepName
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUser

@KeepName
internal data class RoomCompleteMessage(
    @Embedded
    val messageWithExtras: RoomMessageWithExtras,
    @Relation(parentColumn = "senderId", entityColumn = "id")
    val user: RoomUser,
)
