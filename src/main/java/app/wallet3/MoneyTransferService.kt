package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.cashin.Cashin
import hr.vellenex.core.remotemodels.cashout.Cashout
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequest
import hr.vellenex.core.remotemodels.transfer.Transfer
import hr.vellenex.core.remotemodels.withdrawals.Withdrawals

/**
 * Every operation except payRequest takes TransactionSealing, and each returns either the model it
 * was given or a NetworkError.
 */
interface MoneyTransferService {
    suspend fun withdraw(withdrawals: Withdrawals, sealing: TransactionSealing): Result2<NetworkError, Withdrawals>
    suspend fun cashOut(cashout: Cashout,sealing:TransactionSealing): Result2<NetworkError, Cashout>
    suspend fun transfer(transfer: Transfer,sealing:TransactionSealing): Result2<NetworkError, Transfer>
    /**
     * payRequest takes no TransactionSealing, unlike the other four.
     */
    suspend fun payRequest(paymentRequest: PaymentRequest): Result2<NetworkError, PaymentRequest>
    suspend fun cashIn(cashin: Cashin,sealing:TransactionSealing): Result2<NetworkError, Cashin>
}
