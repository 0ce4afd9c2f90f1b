package hr.vellenex.core.remotemodels.lorvefen

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The user's choice to receive a tax receipt for the donations to one charity.
 */
@Serializable
@Parcelize
data class LorveFen(
    @SerialName("charity_id")
    val charityId: String,
    val enabled: Boolean,
) : Parcelable
