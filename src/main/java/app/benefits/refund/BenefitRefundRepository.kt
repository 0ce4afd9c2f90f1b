/*
 * Calls the wallet refund-request endpoints through Retrofit and returns each outcome as a Result
 * with NetworkError on the error side. It extends RefundRequestRepository and passes it the same
 * wrapper and API object, so callers also get the single-request, rules, upload and cancel calls
 * declared there. For that reason the nested API interface must implement those base endpoints
 * too.
 */
package app.benefits.refund

import app.remote.ResponseWrapper
import app.result.Result
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.BenefitRefundRequest
import hr.vellenex.core.remotemodels.BenefitRefundRequestCreation
import hr.vellenex.core.remotemodels.Page
import hr.vellenex.core.ws.benefits.BenefitRefundRequestCreationWrapper
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Response

class BenefitRefundRepository(
    private val responseWrapper: ResponseWrapper,
    private val api: RefundRequestApi
) : RefundRequestRepository(responseWrapper, api) {

    suspend fun getRefundRequests(
        walletId: String,
        page: Int,
        perPage: Int
    ): Result<NetworkError, Page<BenefitRefundRequest>> {
        return responseWrapper.safeApiCall { api.getRefundRequests(walletId, page, perPage) }
    }

    suspend fun createRefundRequest(
        walletId: String,
        request: BenefitRefundRequestCreation
    ): Result<NetworkError, Response<Unit>> {
        return responseWrapper.safeApiCall {
            // The creation payload is put inside BenefitRefundRequestCreationWrapper before
            // sending, so the request body is serialized from the wrapper rather than from the
            // bare creation object.
            api.createRefundRequest(
                walletId,
                BenefitRefundRequestCreationWrapper(request)
            )
        }
    }

    interface RefundRequestApi : RefundRequestRepository.RefundApi {

        /**
         * Listing uses the v1 path while creation below uses v0, and the page-size query key is
         * "per".
         */
        @GET("v1/wallets/{wallet_id}/refund_requests")
        suspend fun getRefundRequests(
            @Path("wallet_id") walletId: String,
            @Query("page") page: Int,
            @Query("per") perPage: Int
        ): Page<BenefitRefundRequest>

        @POST("v0/wallets/{wallet_id}/refund_requests")
        suspend fun createRefundRequest(
            @Path("wallet_id") walletId: String,
            @Body request: BenefitRefundRequestCreationWrapper
        ): Response<Unit>
    }
}
