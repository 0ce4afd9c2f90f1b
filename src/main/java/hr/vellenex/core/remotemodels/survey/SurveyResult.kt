/*
 * Holds a decoded survey run for a campaign with its questions and next step, and looks questions
 * up by questionId.
 */
package hr.vellenex.core.remotemodels.survey

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SurveyResult(
    @SerialName(value = "id") private val id: String,
    @SerialName(value = "campaign_id") val campaignId: String,
    @SerialName(value = "status") private val fieldStatus: String,
    @SerialName(value = "survey") val survey: Survey,
    @SerialName(value = "questions") val questions: List<SurveyQuestion>,
    @SerialName(value = "next") val next: APISurveyNext
) {

    /**
     * Throws if the status text is not an exact SurveyStatus name.
     */
    val status: SurveyStatus
        get() = SurveyStatus.valueOf(fieldStatus)

    fun findQuestion(questionId: String): SurveyQuestion? {
        return questions.find { it.questionId == questionId }
    }

    /**
     * Matches by questionId rather than by equality, and returns -1 when there is no match.
     */
    fun indexOfQuestion(question: SurveyQuestion): Int {
        return questions.indexOfFirst { it.questionId == question.questionId }
    }
}
