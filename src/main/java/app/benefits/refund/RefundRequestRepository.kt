/*
 * Holds the refund calls shared by both wallet refund repositories: fetching one request, fetching
 * the wallet's refund rules, uploading a document and cancelling a request. Each call is wrapped
 * into a Result with NetworkError on failure. The class is open, and each subclass's API interface
 * extends RefundApi, so a single Retrofit interface object serves both the base calls and that
 * subclass's listing and creation calls.
 */
package app.benefits.refund

import app.remote.ResponseWrapper
import app.result.Err
import app.result.Ok
import app.result.Result
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.BenefitRefundRequest
import hr.vellenex.core.remotemodels.BenefitRefundRequestCreation
import hr.vellenex.core.remotemodels.BenefitRefundRules
import hr.vellenex.core.remotemodels.Page
import hr.vellenex.core.ws.benefits.BenefitRefundRequestCreationWrapper
import hr.vellenex.core.ws.benefits.BenefitRefundRequestWrapper
import hr.vellenex.core.ws.benefits.UploadBody
import hr.vellenex.core.ws.benefits.UploadResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Response

open class RefundRequestRepository(
    private val responseWrapper: ResponseWrapper,
    private val api: RefundApi
) {

    suspend fun getRefundRequest(
        walletId: String,
        refundRequestId: String
    ): Result<NetworkError, BenefitRefundRequest> =
        responseWrapper.safeApiCall { api.getRefundRequest(walletId, refundRequestId) }

    suspend fun getRefundRules(walletId: String): Result<NetworkError, BenefitRefundRules> =
        responseWrapper.safeApiCall { api.getRefundRules(walletId) }

    suspend fun uploadDocument(body: UploadBody): Result<NetworkError, UploadResult> =
        responseWrapper.safeApiCall { api.uploadDocument(body) }

    /**
     * Cancelling is keyed only by the request id, with no wallet id in the path.
     */
    suspend fun cancelRefundRequest(
        refundRequestId: String
    ): Result<NetworkError, BenefitRefundRequest> {
        // The endpoint answers with a BenefitRefundRequestWrapper, so a success is rebuilt as an
        // Ok holding the inner refund request. An Err passes through unchanged, because its error
        // type already matches the declared return type.
        return when (val result = responseWrapper.safeApiCall {
            api.cancelRefundRequest(refundRequestId)
        }) {
            // Unwrap the cancelled request from its wrapper
            is Ok -> Ok(result.value.refundRequest)
            is Err -> result
        }
    }

    interface RefundApi {
        @GET("v0/wallets/{wallet_id}/refund_rules")
        suspend fun getRefundRules(
            @Path("wallet_id") walletId: String
        ): BenefitRefundRules

        @GET("v0/wallets/{wallet_id}/refund_requests/{request_id}")
        suspend fun getRefundRequest(
            @Path("wallet_id") walletId: String,
            @Path("request_id") requestId: String
        ): BenefitRefundRequest

        /**
         * Document uploads go to a path that is not tied to a wallet, and the UploadResult is
         * handed to the caller unchanged.
         */
        @POST("v0/uploads")
        suspend fun uploadDocument(
            @Body body: UploadBody
        ): UploadResult

        @POST("v0/refund_requests/{request_id}/cancel")
        suspend fun cancelRefundRequest(
            @Path("request_id") refundRequestId: String
        ): BenefitRefundRequestWrapper
    }
}

/**
 * The subvention refunds on top of the same API: listing and creating refund requests.
 */
class RefundRequestRepository2(
    private val responseWrapper: ResponseWrapper,
    private val api: RefundRequestApi,
) : RefundRequestRepository(responseWrapper, api) {

    /**
     * Returns a page of refund requests for the given wallet id.
     */
    suspend fun fetchRefundRequests(
        walletId: String,
        page: Int,
        per: Int
    ): Result<NetworkError, Page<BenefitRefundRequest>> = responseWrapper.safeApiCall {
        // Both methods use the subclass's own api and responseWrapper properties, typed as
        // RefundRequestApi. The constructor also passes these same objects up to the base class.
        api.getRefundRequests(walletId, page, per)
    }

    /**
     * Creates a benefit refund request.
     */
    suspend fun createRefundRequest(creation: BenefitRefundRequestCreation): Result<NetworkError, Response<Unit>> =
        responseWrapper.safeApiCall { api.postRefundRequest(BenefitRefundRequestCreationWrapper(creation)) }

    interface RefundRequestApi : RefundRequestRepository.RefundApi {
        @GET("v0/wallets/{wallet_id}/refund_requests")
        suspend fun getRefundRequests(
            @Path("wallet_id") walletId: String,
            @Query("page") page: Int,
            @Query("per") per: Int
        ): Page<BenefitRefundRequest>

        /**
         * Unlike BenefitRefundRepository, creation here posts to a path with no wallet id, and
         * listing above uses v0 instead of v1.
         */
        @POST("v0/refund_requests")
        suspend fun postRefundRequest(@Body request: BenefitRefundRequestCreationWrapper): Response<Unit>
    }
}
