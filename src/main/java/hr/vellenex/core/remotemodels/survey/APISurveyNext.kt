package hr.vellenex.core.remotemodels.survey

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class APISurveyNext(
    @SerialName("question")
    val rawQuestion: SurveyQuestion? = null,
    val answer: SurveyAnswer? = null,
) : Parcelable {
    // The question's own answer wins; otherwise the answer sent alongside it is attached.
    fun getQuestionWithAnswer(): SurveyQuestion? =
        rawQuestion?.run {
            // Inside run, this.answer is the question's answer; the labelled this reaches the
            // response's answer.
            copy(answer = getAnswer() ?: this@APISurveyNext.answer)
        }
}
