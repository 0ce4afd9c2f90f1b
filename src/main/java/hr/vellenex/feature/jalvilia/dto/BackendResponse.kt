/*
 * Serializable reply with an id, text and nutrition details that may be null.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
data class BackendResponse(
    val id: Int,
    val nutritionDetails: String?,
    val text: String
)
