package app.benefits.refund

import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2
import app.remote.ResponseWrapper
import app.result.Result
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.BenefitRefundRequest
import hr.vellenex.core.remotemodels.BenefitRefundRequestCreation
import hr.vellenex.core.remotemodels.Page
import hr.vellenex.core.ws.benefits.BenefitRefundRequestCreationWrapper
import retrofit2.Response

class RefundRequestRepository(
    private val responseWrapper: ResponseWrapper,
    private val api: RefundApi,
) : BaseRepository(responseWrapper, api) {

    /**
     * Returns a page of refund requests for the given wallet id.
     */
    suspend fun fetchRefundRequests(
        walletId: String,
        page: Int,
        per: Int
    ): Result<NetworkError, Page<BenefitRefundRequest>> = responseWrapper.safeApiCall {
        // Page and per are passed through unchanged, with no range check here.
        api.getRefundRequests(walletId, page, per)
    }

    /**
     * Creates a benefit refund request.
     */
    suspend fun createRefundRequest(creation: BenefitRefundRequestCreation): Result<NetworkError, Response<Unit>> =
        responseWrapper.safeApiCall { api.postRefundRequest(BenefitRefundRequestCreationWrapper(creation)) }

    interface RefundApi : BaseRepository.Api {
        /**
         * The {wallet_id} segment must keep the same name as the one given to walletId's
         * annotation below, or the path and the parameter no longer line up.
         */
        @f_2("v0/wallets/{wallet_id}/refund_requests")
        suspend fun getRefundRequests(
            @s_2("wallet_id") walletId: String,
            @t_2("page") page: Int,
            @t_2("per") per: Int
        ): Page<BenefitRefundRequest>

        /**
         * The creation is sent inside BenefitRefundRequestCreationWrapper, and the reply is kept
         * as a raw Response<Unit> with no parsed body.
         */
        @o_2("v0/refund_requests")
        suspend fun postRefundRequest(@a_2 request: BenefitRefundRequestCreationWrapper): Response<Unit>
    }
}
