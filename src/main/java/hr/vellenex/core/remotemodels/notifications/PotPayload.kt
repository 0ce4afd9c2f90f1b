/*
 * Carries pot details from a notification as JSON-decodable, parcelable data.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every key is optional; an absent key decodes to null.
 */
@Serializable
@Parcelize
data class PotPayload(
    @SerialName("pot_id") val id: String? = null,
    @SerialName("pot_name") val name: String? = null,
    @SerialName("pot_cover_url") val coverUrl: String? = null
) : Parcelable
