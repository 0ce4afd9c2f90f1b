package app.benefits.refund

import app.remote.ResponseWrapper
import app.result.Result
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.BenefitRefundRequest
import hr.vellenex.core.remotemodels.BenefitRefundRequestCreation
import hr.vellenex.core.remotemodels.Page
import hr.vellenex.core.ws.benefits.BenefitRefundRequestCreationWrapper
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2
import retrofit2.Response

/**
 * The same api object serves both classes, because RefundRequestApi extends RefundApi.
 */
class BenefitRefundRepository(
    private val responseWrapper: ResponseWrapper,
    private val api: RefundRequestApi
) : RefundRequestRepository(responseWrapper, api) {

    /**
     * page and perPage are sent under the names page and per.
     */
    suspend fun getRefundRequests(
        walletId: String,
        page: Int,
        perPage: Int
    ): Result<NetworkError, Page<BenefitRefundRequest>> {
        return responseWrapper.safeApiCall { api.getRefundRequests(walletId, page, perPage) }
    }

    /**
     * The request is wrapped before sending. The raw Response is returned so callers can inspect
     * its status.
     */
    suspend fun createRefundRequest(
        walletId: String,
        request: BenefitRefundRequestCreation
    ): Result<NetworkError, Response<Unit>> {
        return responseWrapper.safeApiCall {
            api.createRefundRequest(
                walletId,
                BenefitRefundRequestCreationWrapper(request)
            )
        }
    }

    interface RefundRequestApi : RefundRequestRepository.RefundApi {

        /**
         * Listing uses v1 while creation stays on v0.
         */
        @f_2("v1/wallets/{wallet_id}/refund_requests")
        suspend fun getRefundRequests(
            @s_2("wallet_id") walletId: String,
            @t_2("page") page: Int,
            @t_2("per") perPage: Int
        ): Page<BenefitRefundRequest>

        @o_2("v0/wallets/{wallet_id}/refund_requests")
        suspend fun createRefundRequest(
            @s_2("wallet_id") walletId: String,
            @a_2 request: BenefitRefundRequestCreationWrapper
        ): Response<Unit>
    }
}
