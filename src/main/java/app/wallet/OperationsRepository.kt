/*
 * Exposes three operations endpoints through a nested Retrofit interface, OperationsApi. Each
 * repository method passes its arguments unchanged to the matching API call inside
 * ResponseWrapper.safeApiCall, which gives the caller a Result2 holding either a NetworkError or
 * the decoded body. The user and wallet listings come back as CursorPage results, paged with the
 * "before" cursor and the "per" page size.
 */
package app.wallet

import app.remote.ResponseWrapper
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.BackendOperation
import hr.vellenex.core.remotemodels.CursorPage
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

class OperationsRepository(
    private val api: OperationsApi,
    private val responseWrapper: ResponseWrapper,
) {
    suspend fun fetchUserOperations(before: String?, per: Int): Result2<NetworkError, CursorPage<BackendOperation>> {
        return responseWrapper.safeApiCall { api.getUserOperations(before = before, per = per) }
    }

    suspend fun fetchOperation(operationId: String?): Result2<NetworkError, BackendOperation> {
        return responseWrapper.safeApiCall { api.getOperation(operationId) }
    }

    suspend fun fetchWalletOperations(walletId: String?, before: String?, per: Int): Result2<NetworkError, CursorPage<BackendOperation>> {
        return responseWrapper.safeApiCall { api.getWalletOperations(walletId, before, per) }
    }

    interface OperationsApi {
        @GET("v3/user/operations")
        suspend fun getUserOperations(
            @Query("before") before: String?,
            @Query("per") per: Int,
        ): CursorPage<BackendOperation>

        @GET("v3/operations/{operation_id}")
        suspend fun getOperation(@Path("operation_id") operationId: String?): BackendOperation

        @GET("v3/wallets/{wallet_id}/operations")
        suspend fun getWalletOperations(
            @Path("wallet_id") walletId: String?,
            @Query("before") before: String?,
            @Query("per") per: Int,
        ): CursorPage<BackendOperation>
    }
}
