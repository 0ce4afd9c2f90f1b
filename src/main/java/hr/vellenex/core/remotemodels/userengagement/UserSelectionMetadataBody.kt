/*
 * Serializes one UserSelectionMetadata nested under the invited_mates_selection JSON key; the
 * field is required.
 */
package hr.vellenex.core.remotemodels.userengagement

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserSelectionMetadataBody(
    @SerialName("invited_mates_selection") val userSelectionMetadata: UserSelectionMetadata,
)
