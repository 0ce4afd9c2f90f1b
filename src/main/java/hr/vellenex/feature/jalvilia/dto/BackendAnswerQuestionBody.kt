/*
 * Serializable wrapper nesting one answered question under a question key.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
data class BackendAnswerQuestionBody(
    private val question: BackendAnswerQuestion
)
