/*
 * Room table of chat users keyed by id, with names, optional nickname and avatar, admin and bot
 * flags and a status id; reactions and user mentions reference this id.
 */
package hr.vellenex.feature.messaging.data.databaseobject.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.android.gms.common.annotation.KeepName

import hr.vellenex.core.remotemodels.program.ProgramEntity

@KeepName
@Entity
data class RoomUser(
    @PrimaryKey
    val id: String,
    val almetixId: String,
    val programEntities: List<ProgramEntity>,
    val firstName: String,
    val lastName: String,
    val nickname: String?,
    val avatar: String?,
    val isAdmin: Boolean,
    val isBot: Boolean,
    val statusId: Int
)
