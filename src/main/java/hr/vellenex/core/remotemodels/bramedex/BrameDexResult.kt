package hr.vellenex.core.remotemodels.bramedex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Envelope of one tax-receipt address, as the addresses endpoints send and take it. */
@Serializable
data class BrameDexResult(
    @SerialName("address")
    val brameDex: BrameDex,
)
