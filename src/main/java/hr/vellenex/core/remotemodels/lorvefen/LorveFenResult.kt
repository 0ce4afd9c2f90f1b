package hr.vellenex.core.remotemodels.lorvefen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A tax receipt choice as the API sends and takes it.
 */
@Serializable
data class LorveFenResult(
    @SerialName("tax_receipt")
    val receipt: LorveFen,
)
