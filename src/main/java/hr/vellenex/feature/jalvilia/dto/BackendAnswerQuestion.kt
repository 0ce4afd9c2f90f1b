/*
 * Serializable pairing of a question id with the user's answers.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
data class BackendAnswerQuestion(
    private val id: Int,
    private val responses: List<BackendUserAnswerBody>
)
