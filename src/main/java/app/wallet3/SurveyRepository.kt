/*
 * Contract for survey data by campaign or survey id: reading results and audience, and submitting
 * one answer to a question. Each call returns its data or a network error.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.survey.APISurveyAnswer
import hr.vellenex.core.remotemodels.survey.SurveyAnswer
import hr.vellenex.core.remotemodels.survey.SurveyAudience
import hr.vellenex.core.remotemodels.survey.SurveyResult
import app.result.Result2

interface SurveyRepository {
    suspend fun getSurveyResult(surveyId: String): Result2<NetworkError, SurveyResult>
    suspend fun getCampaignResult(campaignId: String): Result2<NetworkError, SurveyResult>
    suspend fun getCampaignAudience(campaignId: String): Result2<NetworkError, SurveyAudience>
    suspend fun submitSurveyAnswer(campaignId: String, questionId: String, answer: APISurveyAnswer): Result2<NetworkError, SurveyAnswer>
}
