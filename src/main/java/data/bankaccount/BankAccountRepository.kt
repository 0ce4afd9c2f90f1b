/*
 * Turns the beneficiary endpoints into Result values by running each call through
 * responseWrapper.safeApiCall and then reshaping only the Ok branch: listing unwraps bankAccounts,
 * creation unwraps bankAccount, and deletion discards the value. Failures come back as the same
 * Err without change. The nested Retrofit interface binds the calls to endpoints. Creation goes to
 * the v1 path and carries the sealing's otp and metadata as headers. Listing and deletion use v0
 * paths.
 */
package data.bankaccount

import app.remote.ResponseWrapper
import app.result.Err
import app.result.Ok
import app.result.Result
import app.result.discardValue
import app.wallet3.TransactionSealing
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.bankaccount.BankAccountCreation
import hr.vellenex.core.remotemodels.bankaccount.BankAccountCreationRequest
import hr.vellenex.core.remotemodels.bankaccount.BankAccountResult
import hr.vellenex.core.remotemodels.bankaccount.BankAccountsResult
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

class BankAccountRepository(
    private val responseWrapper: ResponseWrapper,
    private val api: BankAccountApi
) {
    suspend fun getBankAccounts(accountId: String): Result<NetworkError, List<BankAccount>> {
        // The Err branch hands back the wrapper's NetworkError untouched, so callers see the same
        // error for every call.
        return when (val result = responseWrapper.safeApiCall { api.fetchBankAccounts(accountId) }) {
            is Ok -> Ok(result.value.bankAccounts)
            is Err -> result
        }
    }

    suspend fun createBankAccount(
        accountId: String,
        bic: String,
        iban: String,
        label: String?,
        sealing: TransactionSealing
    ): Result<NetworkError, BankAccount> {
        // The request body nests BankAccountCreation inside BankAccountCreationRequest, and label
        // may be null. The OTP and its metadata travel only in headers, not in the body.
        return when (val result = responseWrapper.safeApiCall { api.createBeneficiary(sealing.otp, sealing.metadata, accountId, BankAccountCreationRequest(BankAccountCreation(bic, iban, label))) }) {
            is Ok -> Ok(result.value.bankAccount)
            is Err -> result
        }
    }

    suspend fun deleteBeneficiary(
        accountId: String,
        beneficiaryId: String
    ): Result<NetworkError, Unit> {
        // Deletion has no body to unwrap, so discardValue leaves just success as Unit or the
        // NetworkError.
        return responseWrapper.safeApiCall { api.deleteBeneficiary(accountId, beneficiaryId) }.discardValue()
    }

    interface BankAccountApi {
        @GET("v0/accounts/{account_uuid}/beneficiaries")
        suspend fun fetchBankAccounts(@Path("account_uuid") accountId: String): BankAccountsResult

        /**
         * This endpoint alone uses the v1 path and the two device OTP headers.
         */
        @POST("v1/accounts/{account_uuid}/beneficiaries")
        suspend fun createBeneficiary(@Header("X-Device-OTP") otp: String, @Header("X-Device-OTP-Metadata") metadata: String,
                                      @Path("account_uuid") accountId: String,
                                      @Body beneficiaryAccount: BankAccountCreationRequest
        ): BankAccountResult

        @DELETE("v0/accounts/{account_uuid}/beneficiaries/{beneficiary_uuid}")
        suspend fun deleteBeneficiary(@Path("account_uuid") accountId: String, @Path("beneficiary_uuid") beneficiaryId: String): Response<Unit>
    }
}
