/*
 * Fetches a user's KYC status and starts or completes the live KYC process for an account. Each
 * repository method passes its call through responseWrapper.safeApiCall, which yields a Result2 of
 * either a NetworkError or the payload. Status reads use NeoBankApi, while start and complete
 * calls use BankingApi. Both are Retrofit interfaces nested in this class.
 */
package kyc

import app.remote.ResponseWrapper
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.kyc.KycIdentificationResult
import hr.vellenex.core.remotemodels.kyc.KycState
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Repository for querying KYC data
 */
class KycRepository(
    private val neoBankAPI: NeoBankApi,
    private val bankingAPI: BankingApi,
    private val responseWrapper: ResponseWrapper
) {

    suspend fun getKycStatus(): Result2<NetworkError, KycState> {
        return responseWrapper.safeApiCall {
            neoBankAPI.fetchKycStatus()
        }
    }

    /**
     * The account UUID fills the path segment, and redirectUrl is sent as the redirect_url query
     * parameter.
     */
    suspend fun startKyc(accountUuid: String, redirectUrl: String): Result2<NetworkError, KycIdentificationResult> {
        return responseWrapper.safeApiCall {
            bankingAPI.startKycLiveProcess(accountUuid, redirectUrl)
        }
    }

    /**
     * The POST declares no response body, so success carries only Unit.
     */
    suspend fun completeKyc(accountUuid: String): Result2<NetworkError, Unit> {
        return responseWrapper.safeApiCall {
            bankingAPI.completeKycLiveProcess(accountUuid)
        }
    }

    interface BankingApi {
        @POST("v0/accounts/{account_uuid}/start_kyc_live_process")
        suspend fun startKycLiveProcess(
            @Path("account_uuid") accountId: String,
            @Query("redirect_url") redirectUrl: String
        ): KycIdentificationResult

        @POST("v0/accounts/{account_uuid}/complete_kyc_live_process")
        suspend fun completeKycLiveProcess(
            @Path("account_uuid") accountId: String
        )
    }

    /**
     * Holds only the account-independent status query, so it needs no path parameter.
     */
    interface NeoBankApi {
        @GET("v0/kyc_status")
        suspend fun fetchKycStatus(): KycState
    }


}
