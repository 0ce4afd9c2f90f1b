/*
 * Serves survey data over HTTP. SurveyRepository delegates each operation to the Retrofit
 * interface SurveyApi and runs it inside responseWrapper.safeApiCall. Each call therefore returns
 * a Result2 whose error side is NetworkError, and callers never get the raw response type
 * directly.
 */
package survey.api

import app.remote.ResponseWrapper
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.survey.APISurveyAnswer
import hr.vellenex.core.remotemodels.survey.SurveyAnswer
import hr.vellenex.core.remotemodels.survey.SurveyAudience
import hr.vellenex.core.remotemodels.survey.SurveyResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

class SurveyRepository(
    private val api: SurveyApi,
    private val responseWrapper: ResponseWrapper
) {

    /**
     * Despite its name, this calls the campaign summary endpoint, which is deserialized as a
     * SurveyAudience.
     */
    suspend fun fetchAudience(campaignId: String): Result2<NetworkError, SurveyAudience> =
        responseWrapper.safeApiCall {
            api.fetchCampaignSummary(campaignId)
        }

    /**
     * The surveyId argument fills the userSurveyId path segment, so it must be a user-survey id,
     * not a campaign id.
     */
    suspend fun fetchUserSurveyResult(surveyId: String): Result2<NetworkError, SurveyResult> =
        responseWrapper.safeApiCall {
            api.fetchUserSurvey(surveyId)
        }

    suspend fun fetchCampaignUserSurvey(campaignId: String): Result2<NetworkError, SurveyResult> =
        responseWrapper.safeApiCall {
            api.fetchCampaignUserSurvey(campaignId)
        }

    /**
     * Both ids are substituted into the URL path. The answer object is serialized as the PUT
     * request body, and the server's reply is returned as SurveyAnswer.
     */
    suspend fun submitAnswer(
        campaignId: String,
        questionId: String,
        answer: APISurveyAnswer
    ): Result2<NetworkError, SurveyAnswer> =
        responseWrapper.safeApiCall {
            api.submitSurveyAnswer(campaignId, questionId, answer)
        }

    interface SurveyApi {

        @GET("campaigns/{campaignId}/summary")
        suspend fun fetchCampaignSummary(@Path("campaignId") campaignId: String): SurveyAudience

        @GET("campaigns/{campaignId}/user-survey")
        suspend fun fetchCampaignUserSurvey(@Path("campaignId") campaignId: String): SurveyResult

        @GET("user-surveys/{userSurveyId}")
        suspend fun fetchUserSurvey(@Path("userSurveyId") surveyId: String): SurveyResult

        @PUT("campaigns/{campaignId}/questions/{questionId}/answer")
        suspend fun submitSurveyAnswer(
            @Path("campaignId") campaignId: String,
            @Path("questionId") questionId: String,
            @Body answer: APISurveyAnswer
        ): SurveyAnswer

    }


}
