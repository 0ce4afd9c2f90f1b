/*
 * Holds a credentials string and a digitalization URL, read from JSON and passed between Android
 * components as a Parcelable.
 */
package hr.vellenex.core.remotemodels.card

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class TreezorCredentials(
    val credentials: String,
    @SerialName("digitalization_url")
    val digitalizationUrl: String
) : Parcelable
