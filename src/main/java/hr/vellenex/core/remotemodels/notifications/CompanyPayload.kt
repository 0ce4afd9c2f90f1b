/*
 * Nullable company name, read from the serialized key "name" and parcelable across Android
 * components.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class CompanyPayload(
    @SerialName("name") val companyName: String?
) : Parcelable
