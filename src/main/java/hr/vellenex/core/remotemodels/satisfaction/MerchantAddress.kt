/*
 * Holds a merchant's place id and street address, both optional and null when absent, serialized
 * under snake_case names.
 */
package hr.vellenex.core.remotemodels.satisfaction

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class MerchantAddress(
    @SerialName("google_place_id")
    var googlePlaceId: String? = null,
    @SerialName("full_street_address")
    var fullStreetAddress: String? = null,
) : Parcelable
