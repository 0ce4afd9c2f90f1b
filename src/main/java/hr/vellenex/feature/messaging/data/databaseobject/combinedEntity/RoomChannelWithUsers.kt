package hr.vellenex.feature.messaging.data.databaseobject.combinedEntity

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.google.android.gms.common.annotation.KeepName
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannel
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelUser
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUser

/**
 * Loads a channel row together with its member users, resolved through the RoomChannelUser link
 * table. The channel's id is matched to RoomChannelUser.channelId, and each link's userId to
 * RoomUser.id. A channel with no links gets an empty list.
 */
@KeepName
internal data class RoomChannelWithUsers(
    @Embedded val channel: RoomChannel,
    @Relation(
        associateBy = Junction(RoomChannelUser::class, parentColumn = "channelId", entityColumn = "userId"),
        parentColumn = "id",
        entityColumn = "id",
    )
    val users: List<RoomUser>,
)
