/*
 * Carries survey identity from a notification as JSON-decodable, parcelable data.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both keys are optional and decode to null when absent.
 */
@Serializable
@Parcelize
data class SurveyPayload(
    @SerialName("id") val id: String? = null,
    @SerialName("name") val name: String? = null
) : Parcelable
