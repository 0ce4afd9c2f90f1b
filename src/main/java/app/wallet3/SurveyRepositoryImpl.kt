/*
 * Forwards survey calls to a remote survey service and keeps campaign audiences in a per-instance
 * map. Results and answer submissions always go to the service.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.survey.APISurveyAnswer
import hr.vellenex.core.remotemodels.survey.SurveyAnswer
import hr.vellenex.core.remotemodels.survey.SurveyAudience
import hr.vellenex.core.remotemodels.survey.SurveyResult
import app.result.Ok
import app.result.Result2
import result.toOk

internal class SurveyRepositoryImpl(
    private val pulseService: survey.api.SurveyRepository,
) : SurveyRepository {

    /**
     * Keyed by campaign id. Entries are never removed, so they live as long as this instance.
     */
    private val audienceCache = mutableMapOf<String, SurveyAudience>()

    override suspend fun getCampaignResult(campaignId: String): Result2<NetworkError, SurveyResult> {
        return pulseService.fetchCampaignUserSurvey(campaignId = campaignId)
    }

    override suspend fun getCampaignAudience(campaignId: String): Result2<NetworkError, SurveyAudience> {
        // Audiences are cached per campaign after the first successful fetch
        val cached = audienceCache[campaignId]
        // A hit returns the stored audience as Ok without a network call.
        if (cached != null) return cached.toOk()

        val result = pulseService.fetchAudience(campaignId)
        // Only successful results are stored, so after an error the next call asks the service
        // again.
        if (result is Ok) {
            audienceCache[campaignId] = result.value
        }
        return result
    }

    override suspend fun submitSurveyAnswer(
        campaignId: String,
        questionId: String,
        answer: APISurveyAnswer
    ): Result2<NetworkError, SurveyAnswer> {
        return pulseService.submitAnswer(campaignId, questionId, answer)
    }

    override suspend fun getSurveyResult(surveyId: String): Result2<NetworkError, SurveyResult> {
        return pulseService.fetchUserSurveyResult(surveyId)
    }
}
