/*
 * Wraps a Retrofit interface for the current user's paper rate config and anonymous card
 * activation, running each call through safeApiCall so callers get a Result2 holding either a
 * NetworkError or the value.
 */
package remote.priteren

import app.remote.ResponseWrapper
import app.result.Result2
import app.result.discardValue
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.card.ActivateAnonymousCardBody
import hr.vellenex.core.remotemodels.card.TokenBody
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import hr.vellenex.core.ws.company.PriteRenConfigBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

class PriteRenRepository(
    private val api: PriteRenApi,
    private val responseWrapper: ResponseWrapper
) {

    suspend fun activateAnonymousCard(id: String, activationToken: String) = responseWrapper.safeApiCall {
        api.activateAnonymousCard(id, ActivateAnonymousCardBody(TokenBody(activationToken)))
    }

    /**
     * Only success or failure matters here, so discardValue turns the result into Result2 with
     * Unit.
     */
    suspend fun savePriteRenConfig(companyId: String, priteRen: Int): Result2<NetworkError, Unit> {
        return responseWrapper.safeApiCall {
            api.putPriteRenConfig(PriteRenConfigBody(companyId, priteRen))
        }.discardValue()
    }

    suspend fun fetchPriteRenConfig(): Result2<NetworkError, List<PriteRenConfig>> {
        return responseWrapper.safeApiCall { api.getPriteRenConfig() }
    }

    interface PriteRenApi {

        /**
         * Returns the decoded list directly rather than a Response, unlike the other two
         * endpoints.
         */
        @GET("v0/users/me/paper_rate_config")
        suspend fun getPriteRenConfig(): List<PriteRenConfig>

        @PATCH("v0/users/me/paper_rate_config")
        suspend fun putPriteRenConfig(@Body body: PriteRenConfigBody): Response<Unit>

        /**
         * The user id goes into the path, whereas the other two routes address the caller through
         * "me".
         */
        @POST("v0/users/{userId}/anonymous_lunchr_cards")
        suspend fun activateAnonymousCard(@Path("userId") id: String, @Body body: ActivateAnonymousCardBody): Response<Unit>
    }
}
