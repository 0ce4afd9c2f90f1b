/*
 * Builds the intents that open each transaction screen, each wrapped in an IntentProvider by a
 * public method that hands a private builder to it as a lambda. Every builder uses the context
 * given at construction. Ask and send both open CreateTransactionActivity with a P2PExtra and
 * differ only in P2PType. The two pot withdrawals and the wallet cashout also go to
 * CreateTransactionActivity and differ in the extra and beneficiary wrapper they pass. Cash-in,
 * reimbursement and payment verification each open their own activity.
 */
package navigation

import app.navigation.CashinPot
import app.navigation.CashoutPotToBankAccount
import app.navigation.CashoutPotToMate
import app.navigation.CashoutWalletToBankAccount
import app.navigation.IntentProvider
import app.navigation.PaymentRequest
import app.navigation.PaymentVerification

import android.content.Context

import hr.vellenex.cashflow.cashin.pot.CashinPotActivity
import hr.vellenex.cashflow.cashin.pot.CashinPotActivity.CashinPotExtra
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity.BeneficiaryExtra
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity.Extra
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity.P2PType
import hr.vellenex.cashflow.payment.ReimbursementAmountActivity
import hr.vellenex.cashflow.paymentverification.PaymentVerificationActivity

class TransactionIntentFactory(private val context: Context) {

    fun askTransaction() = IntentProvider {
        createAskIntent()
    }

    fun withdrawAccount(parameters: CashoutPotToBankAccount) = IntentProvider {
        createWithdrawAccountIntent(parameters)
    }

    fun withdrawMate(parameters: CashoutPotToMate) = IntentProvider {
        createWithdrawMateIntent(parameters)
    }

    fun cashinPot(parameters: CashinPot) = IntentProvider {
        createCashinPotIntent(parameters)
    }

    fun cashout(parameters: CashoutWalletToBankAccount) = IntentProvider {
        createCashoutIntent(parameters)
    }

    fun reimbursement(parameters: PaymentRequest) = IntentProvider {
        createReimbursementIntent(parameters)
    }

    fun paymentVerification(parameters: PaymentVerification) = IntentProvider {
        createPaymentVerificationIntent(parameters)
    }

    fun send() = IntentProvider { createSendIntent() }

    /**
     * The first P2PExtra argument is left null, so this matches createSendIntent except for
     * P2PType.ASK.
     */
    private fun createAskIntent() = CreateTransactionActivity.createIntent(
        context,
        Extra.P2PExtra(
            null,
            P2PType.ASK
        )
    )

    /**
     * A null bank account stays null through let instead of being wrapped, so WithdrawExtra gets
     * no beneficiary while the pot is still passed.
     */
    private fun createWithdrawAccountIntent(parameters: CashoutPotToBankAccount) =
        CreateTransactionActivity.createIntent(
            context,
            Extra.WithdrawExtra(
                parameters.bankAccount?.let { BeneficiaryExtra.AccountExtra(it) },
                parameters.pot
            )
        )

    /**
     * Uses the same WithdrawExtra as the account withdrawal, so both withdrawals reach one screen;
     * only the beneficiary is wrapped as MateExtra rather than AccountExtra, and null is passed
     * through unwrapped.
     */
    private fun createWithdrawMateIntent(parameters: CashoutPotToMate) =
        CreateTransactionActivity.createIntent(
            context,
            Extra.WithdrawExtra(
                parameters.beneficiary?.let { BeneficiaryExtra.MateExtra(it) },
                parameters.pot
            )
        )

    /**
     * Pot and beneficiary are passed to CashinPotExtra as they are, with no BeneficiaryExtra
     * wrapping and no null handling.
     */
    private fun createCashinPotIntent(parameters: CashinPot) = CashinPotActivity.createIntent(
        context,
        CashinPotExtra(
            parameters.pot,
            parameters.beneficiary
        )
    )

    /**
     * Unlike the pot withdrawal, the bank account is wrapped with no null check, and the source
     * passed is the wallet rather than a pot.
     */
    private fun createCashoutIntent(parameters: CashoutWalletToBankAccount) =
        CreateTransactionActivity.createIntent(
            context,
            Extra.CashoutExtra(
                BeneficiaryExtra.AccountExtra(parameters.bankAccount),
                parameters.wallet
            )
        )

    /**
     * Only the payment request id is forwarded; the rest of the request is not passed to the
     * screen.
     */
    private fun createReimbursementIntent(parameters: PaymentRequest) =
        ReimbursementAmountActivity.createIntent(
            context,
            parameters.paymentRequestId
        )

    /**
     * Arguments are positional, so url, tracking id and tracking type must stay in this order to
     * match createIntent.
     */
    private fun createPaymentVerificationIntent(parameters: PaymentVerification) =
        PaymentVerificationActivity.createIntent(
            context,
            parameters.url,
            parameters.trackingId,
            parameters.trackingType
        )

    /**
     * Mirrors createAskIntent with P2PType.SEND.
     */
    private fun createSendIntent() = CreateTransactionActivity.createIntent(
        context,
        Extra.P2PExtra(
            null,
            P2PType.SEND
        )
    )
}
