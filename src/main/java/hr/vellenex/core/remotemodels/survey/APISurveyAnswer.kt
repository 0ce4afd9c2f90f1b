/*
 * Builds the answer body for a survey question: the constructor is private, so callers create
 * answers only through the companion factories, which set a comment, chosen option ids, both, or
 * nothing, and send them as serializable, parcelable data.
 */
package hr.vellenex.core.remotemodels.survey

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
class APISurveyAnswer private constructor(
    val comment: String? = null,
    @SerialName("selected_question_option_ids") val selectedOptionIds: List<String>? = null,
    @SerialName("selected_options") val selected: List<String>? = null,
    @SerialName("scale_value") val scaleValue: Int? = null,
) : Parcelable {
    /**
     * No factory sets selected or scaleValue, so they stay null in every answer built here.
     */
    companion object {
        fun ofComment(comment: String) =
            APISurveyAnswer(comment = comment)

        fun ofOptionIds(optionIds: List<String>, comment: String?) =
            APISurveyAnswer(
                selectedOptionIds = optionIds,
                comment = comment,
            )

        /**
         * Delegates to ofSelectedOption, so an id "a" becomes selectedOptionIds ["a"].
         */
        fun ofOptionId(optionId: String, comment: String?) =
            ofSelectedOption(optionId = optionId, comment = comment)

        fun ofSelectedOption(optionId: String, comment: String?) =
            APISurveyAnswer(
                selectedOptionIds = listOf(optionId),
                comment = comment,
            )
        /**
         * Every field is left null.
         */
        fun empty() =
            APISurveyAnswer()
    }
}
