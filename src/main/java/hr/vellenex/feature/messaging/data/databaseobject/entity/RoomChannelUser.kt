/*
 * Joins channels to users in a Room table, and a row is removed when either its channel or its
 * user is deleted.
 */
package hr.vellenex.feature.messaging.data.databaseobject.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import com.google.android.gms.common.annotation.KeepName

@KeepName
@Entity(
    primaryKeys = ["channelId", "userId"],
    foreignKeys = [
        ForeignKey(
            entity = RoomChannel::class,
            parentColumns = ["id"],
            childColumns = ["channelId"],
            onDelete = ForeignKey.CASCADE,
        ),
        ForeignKey(
            entity = RoomUser::class,
            parentColumns = ["id"],
            childColumns = ["userId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
)
/**
 * userId gets its own index because the composite key's index only serves lookups that start with
 * channelId.
 */
data class RoomChannelUser(
    val channelId: String,
    @ColumnInfo(index = true)
    val userId: String,
)
