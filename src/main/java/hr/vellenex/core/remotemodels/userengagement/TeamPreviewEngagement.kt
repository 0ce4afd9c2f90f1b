/*
 * Minimal team reference that can be decoded from JSON and written to a Parcel; both fields
 * default to null, so either may be absent.
 */
package hr.vellenex.core.remotemodels.userengagement

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class TeamPreviewEngagement(
    val id: String? = null,
    val name: String? = null
) : Parcelable
