/*
 * Carries out money movements by handing each one to a repository, then reloading the wallets when
 * the result is Ok. Withdraw, cashOut and transfer go through the PaymentRepository, payRequest
 * through the payment request repository, and cashIn through the PaymentVerifier. Each method
 * returns the repository's result unchanged, so callers see that repository's own error.
 */
package app.wallet3

import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.cashin.Cashin
import hr.vellenex.core.remotemodels.cashout.Cashout
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequest
import hr.vellenex.core.remotemodels.transfer.Transfer
import hr.vellenex.core.remotemodels.withdrawals.Withdrawals
import payments.remote.PaymentRepository

/**
 * The PaymentVerifier is held in paymentRepository and the PaymentRepository in cashoutService;
 * the names are used as they stand.
 */
class MoneyTransferServiceImpl (private val paymentRequestRepository: PaymentRequestRepository,

    private val paymentRepository: PaymentVerifier,

    private val cashoutService:PaymentRepository,

    private val walletRepository: WalletRepository,

) :MoneyTransferService{


    override suspend fun withdraw(withdrawals: Withdrawals, sealing: TransactionSealing): Result2<NetworkError, Withdrawals> {

        // The also block runs after the call finishes, so a failed withdrawal leaves the wallets
        // unrefreshed while the caller still gets the error.
        return cashoutService.withdraw(withdrawals,sealing).also {
            if (it is Ok) walletRepository.refreshWallets()
        }
    }

    /**
     * This is the only operation whose result is returned without a wallet refresh.
     */
    override suspend fun cashOut(cashout: Cashout,sealing:TransactionSealing): Result2<NetworkError, Cashout> {
        return cashoutService.cashout(cashout,sealing)
    }

    override suspend fun transfer(transfer: Transfer,sealing: TransactionSealing): Result2<NetworkError, Transfer> {

        return cashoutService.transfer(transfer,sealing).also {
            if (it is Ok)  walletRepository.refreshWallets()
        }
    }

    override suspend fun payRequest(paymentRequest: PaymentRequest): Result2<NetworkError, PaymentRequest> {

        return paymentRequestRepository.savePaymentRequest(paymentRequest).also {
            if (it is Ok) {
                walletRepository.refreshWallets()
            }
        }

    }

    override suspend fun cashIn(cashin: Cashin,sealing:TransactionSealing): Result2<NetworkError, Cashin> {

        return paymentRepository.verifyCashin(cashin,sealing).also {
            if (it is Ok) {
                walletRepository.refreshWallets()
            }
        }
    }
}
