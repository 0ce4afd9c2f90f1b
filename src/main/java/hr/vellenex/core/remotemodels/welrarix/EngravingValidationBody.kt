/*
 * Serializable request body that carries a single engraving text.
 */
package hr.vellenex.core.remotemodels.welrarix

import kotlinx.serialization.Serializable

@Serializable
data class EngravingValidationBody(
    val text: String
)
