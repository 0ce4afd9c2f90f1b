/*
 * Serializable wallet model attached to a transaction, where sub_type and expire_on map to
 * snake_case keys and expireOn needs a contextual OffsetDateTime serializer registered with the
 * Json instance.
 */
package hr.vellenex.core.remotemodels

import hr.vellenex.core.remotemodels.benefit.SubType
import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BackendTransactionWallet(
    val uuid: String?,
    @SerialName("sub_type")
    val subType: SubType? = null,
    val label: String?,
    val type: String?,
    @SerialName("expire_on")
    @Contextual
    val expireOn: OffsetDateTime? = null,
)
