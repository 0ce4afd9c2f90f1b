/*
 * Serializable question with its possible responses and a selection type.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BackendQuestion(
    val id: Int,
    val text: String,
    val skippable: Boolean,
    val type: Type = Type.SingleChoice,
    val responses: List<BackendResponse>
) {

    @Serializable
    enum class Type {
        @SerialName("multipleChoice")
        MultipleChoice,

        @SerialName("singleChoice")
        SingleChoice
    }
}
