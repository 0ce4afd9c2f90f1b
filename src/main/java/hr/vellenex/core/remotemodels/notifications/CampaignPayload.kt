/*
 * Nullable campaign id, decodable by kotlinx.serialization and parcelable across Android
 * components.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class CampaignPayload(
    val id: String?
) : Parcelable
