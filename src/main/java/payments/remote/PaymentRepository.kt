/*
 * Posts transfers, cashouts and withdrawals to the backend, each sent with a one-time password and
 * its metadata as request headers. Each public method converts the domain model to its backend
 * form and wraps it in a request body type. It then posts the body through the Retrofit interface
 * inside the response wrapper's safeApiCall and maps the returned body back to the domain model.
 * Results come back as a Result2 whose error side is a NetworkError.
 */
package payments.remote

import app.cashout.toBackendCashout
import app.cashout.toCashout
import app.mapping.transfer.toBackendTransfer
import app.mapping.transfer.toTransfer
import app.remote.ResponseWrapper
import app.withdrawals.mapping.toBackendWithdrawals
import app.withdrawals.mapping.toWithdrawals
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.cashout.Cashout
import hr.vellenex.core.remotemodels.cashout.CashoutResult
import hr.vellenex.core.remotemodels.transfer.Transfer
import hr.vellenex.core.remotemodels.transfer.TransferResult
import hr.vellenex.core.remotemodels.withdrawals.Withdrawals
import hr.vellenex.core.remotemodels.withdrawals.WithdrawalsResult
import app.wallet3.TransactionSealing
import app.result.Err
import app.result.Ok
import app.result.Result2
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

class PaymentRepository(private val api: PaymentApi, private val responseWrapper: ResponseWrapper) {

    /**
     * Retrofit interface; every endpoint takes the same two OTP headers and returns the same
     * wrapper type it is sent.
     */
    interface PaymentApi {
        @POST("v1/transfers")
        suspend fun postTransfer(
            @Header("X-Device-OTP") otp: String,
            @Header("X-Device-OTP-Metadata") metadata: String,
            @Body transfer: TransferResult
        ): TransferResult

        @POST("v1/cashouts")
        suspend fun postCashout(
            @Header("X-Device-OTP") otp: String,
            @Header("X-Device-OTP-Metadata") metadata: String,
            @Body cashout: CashoutResult
        ): CashoutResult

        @POST("v1/withdrawals")
        suspend fun postWithdrawals(
            @Header("X-Device-OTP") otp: String,
            @Header("X-Device-OTP-Metadata") metadata: String,
            @Body withdrawals: WithdrawalsResult
        ): WithdrawalsResult
    }

    suspend fun transfer(
        transfer: Transfer,
        sealing: TransactionSealing
    ): Result2<NetworkError, Transfer> {

        // Only the sealing's OTP and metadata reach the request, as headers; the body holds the
        // transfer in its backend form.
        val result = responseWrapper.safeApiCall {
            api.postTransfer(
                sealing.otp, sealing.metadata,
                TransferResult(transfer.toBackendTransfer())
            )
        }
        // An Err carries only the NetworkError, so it is returned as it is; only an Ok needs its
        // payload unwrapped and mapped back to a Transfer.
        return when (result) {
            is Ok -> Ok(result.value.transfer.toTransfer())
            is Err -> result
        }

    }

    suspend fun cashout(
        cashout: Cashout,
        sealing: TransactionSealing
    ): Result2<NetworkError, Cashout> {

        val result = responseWrapper.safeApiCall {
            api.postCashout(
                sealing.otp, sealing.metadata,
                CashoutResult(cashout.toBackendCashout())
            )
        }
        return when (result) {
            is Ok -> Ok(result.value.cashout.toCashout())
            is Err -> result
        }

    }

    /**
     * Follows the same steps as transfer, for withdrawals; the parameter named transfer holds a
     * Withdrawals.
     */
    suspend fun withdraw(
        transfer: Withdrawals,
        sealing: TransactionSealing
    ): Result2<NetworkError, Withdrawals> {

        val result = responseWrapper.safeApiCall {
            api.postWithdrawals(
                sealing.otp, sealing.metadata,
                WithdrawalsResult(transfer.toBackendWithdrawals())
            )
        }
        return when (result) {
            is Ok -> Ok(result.value.withdrawals.toWithdrawals())
            is Err -> result
        }

    }

}
