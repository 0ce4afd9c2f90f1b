/*
 * Serializable request body whose only field is an integer id.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
data class BackendUserAnswerBody(
    val id: Int
)
