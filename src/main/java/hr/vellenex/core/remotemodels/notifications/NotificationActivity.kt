package hr.vellenex.core.remotemodels.notifications

import android.os.Parcelable
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.mate.Mate
import java.time.OffsetDateTime
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The social activity (gathering, pot, praise...) that a notification is about, as the notification
 * mappers read it.
 */
@Serializable
@Parcelize
data class NotificationActivity(
    @SerialName("id") val activityId: String? = null,
    val name: String? = null,
    @SerialName("represented_object_type") val representedType: RepresentedType? = null,
    @SerialName("pot_id") val potId: String? = null,
    @SerialName("avatar_url") val avatar: String? = null,
    @SerialName("cover_image_url") val cover: String? = null,
    @SerialName("banner_url") val banner: String? = null,
    @SerialName("start_time") @Contextual val time: OffsetDateTime? = null,
    val celebrations: List<NotificationUser>? = null,
    @SerialName("celebration_mates") val celebrationMates: List<Mate>? = null,
    val mates: List<Mate>? = null,
) : Parcelable
