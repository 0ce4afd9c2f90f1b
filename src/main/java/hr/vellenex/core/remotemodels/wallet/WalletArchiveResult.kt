/*
 * Deserializes a wallet archive response into an id and an optional archive time. archivedAt needs
 * a contextual OffsetDateTime serializer to be registered.
 */
package hr.vellenex.core.remotemodels.wallet

import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletArchiveResult(
    @SerialName("id") val id: String = "",
    @SerialName("archived_at") @Contextual val archivedAt: OffsetDateTime? = null
)
