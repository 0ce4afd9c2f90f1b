/*
 * Carries a notification's program name as JSON-decodable, parcelable data.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With no default, JSON lacking name fails to decode.
 */
@Serializable
@Parcelize
data class ProgramPayload(
    @SerialName("name") val programName: String
) : Parcelable
