/*
 * Holds a JSON-decoded survey question with its options, optional answer and audience results, and
 * derives option views from them on each access.
 */
package hr.vellenex.core.remotemodels.survey

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class SurveyQuestionWithResult(
    @SerialName(value = "id") private val questionId: String,
    @SerialName(value = "type") private val fieldType: String,
    @SerialName(value = "label") val label: String,
    @SerialName(value = "is_optional") private val isOptional: Boolean,
    @SerialName(value = "raw_options") val rawOptions: List<RawOption>?,
    @SerialName(value = "answer") val answer: SurveyAnswer? = null,
    @SerialName(value = "results") val audience: QuestionAudienceResult,
) : Parcelable {
    /**
     * Despite the name, this yields the labels of options flagged correct, skipping null labels;
     * it is empty when rawOptions is null.
     */
    val selectedOptionIds: List<String>
        get() = rawOptions?.filter { it.isCorrect == true }?.mapNotNull { it.label } ?: emptyList()

    /**
     * Null when there is no answer; selected ids with no matching option are dropped.
     */
    val answeredOptions: List<RawOption>?
        get() = answer?.rawSelectedOptions?.map { it.questionOptionId }
            ?.mapNotNull { selectedId -> rawOptions?.firstOrNull { it.id == selectedId } }

    /**
     * Throws if fieldType is not an exact QuestionType constant name.
     */
    val questionType: QuestionType
        get() = QuestionType.valueOf(fieldType)
}
