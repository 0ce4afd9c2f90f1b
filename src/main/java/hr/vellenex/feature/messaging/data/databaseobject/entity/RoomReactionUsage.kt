/*
 * Room table holding one usage count per reaction short code point, which is its primary key.
 */
package hr.vellenex.feature.messaging.data.databaseobject.entity

import androidx.room.Entity

import com.google.android.gms.common.annotation.KeepName

@KeepName
@Entity(primaryKeys = ["shortCodePoint"])
data class RoomReactionUsage(val shortCodePoint: String, val usageCount: Int)
