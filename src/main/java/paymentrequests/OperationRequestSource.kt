/*
 * Fetches one cursor page of operation requests with a Retrofit GET. The call runs through
 * ResponseWrapper.safeApiCall, which hands back a Result2 holding either a NetworkError or the
 * page.
 */
package paymentrequests

import retrofit2.http.GET
import app.remote.ResponseWrapper
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.CursorPage
import hr.vellenex.core.remotemodels.p2p.request.OperationRequest

class OperationRequestSource constructor(
    private val api: OperationRequestApi,
    private val responseWrapper: ResponseWrapper,
) {
    suspend fun fetchOperationRequests(): Result2<NetworkError, CursorPage<OperationRequest>> =
        responseWrapper.safeApiCall { api.fetchOperationRequests() }

    interface OperationRequestApi {

        /**
         * Relative path, resolved against the Retrofit base URL.
         */
        @GET("v0/operation_requests")
        suspend fun fetchOperationRequests(): CursorPage<OperationRequest>
    }
}
