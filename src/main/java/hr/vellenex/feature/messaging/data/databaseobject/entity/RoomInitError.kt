package hr.vellenex.feature.messaging.data.databaseobject.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.android.gms.common.annotation.KeepName

/**
 * A database entity holding an error with an optional status code and message.
 */
@Entity
@KeepName
data class RoomInitError(
    @PrimaryKey(autoGenerate = true)
    val pk: Int = 0,
    val statusCode: Int?,
    val message: String?
)
