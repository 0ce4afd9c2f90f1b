/*
 * Deserializes a question reply in which the question may come under the "question" key or as
 * nextQuestion, along with optional recipe results; each field defaults to null when missing.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BackendQuestionResponse(
    @SerialName("question") val initialQuestion: BackendQuestion? = null,
    val nextQuestion: BackendQuestion? = null,
    val results: List<BackendSmallRecipeResults>? = null
) {
    /**
     * Takes initialQuestion first, falls back to nextQuestion, and is null when neither was sent.
     */
    val activeQuestion: BackendQuestion?
        get() = initialQuestion ?: nextQuestion
}
