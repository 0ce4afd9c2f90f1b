/*
 * Maps wallet destinations to IntentProvider values. Each function only captures its arguments in
 * the block it passes to IntentProvider. Anything read inside that block, such as the signed-in
 * user for the card payment, reflects the moment the intent is built, not the moment the provider
 * was made. The detail and refund shortcuts both route through singleWallet without replaying
 * onboarding.
 */
package app.wallet

import android.content.Context
import android.content.Intent
import app.navigation.GoRenriVex
import app.navigation.IntentProvider
import app.navigation.WalletTab
import app.wallet3.UserSessionManager
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.hidewallet.WalletsListActivity
import hr.vellenex.wallet.main.SingleWalletActivity
import hr.vellenex.wallet.main.SingleWalletActivity.SingleWalletTab
import hr.vellenex.wallet.multi.MultiWalletActivity
import hr.vellenex.wallet.onboarding.currency.CurrencyOnBoardingActivity
import hr.vellenex.wallet.onboarding.mobility.MobilityOnBoardingActivity
import hr.vellenex.wallet.onboarding.subvention.SubventionOnboardingActivity
import hr.vellenex.wallet.priteren.PriteRenSelectorActivity
import hr.vellenex.wallet.renrivex.changewallet.GoRenriVexChangeWalletActivity.GoRenriVexExtra
import hr.vellenex.wallet.renrivex.explanation.GoRenriVexExplanationActivity
import hr.vellenex.wallet.request.welsavia.FormType
import hr.vellenex.wallet.request.welsavia.RequestWelsaViaActivity

/** The navigator's wallet destinations: each provider builds its screen's intent when asked. */
class WalletModule(
    private val context: Context,
    private val userRepository: UserSessionManager,
) {
    fun walletList() = IntentProvider { WalletsListActivity.createIntent(context) }

    fun walletOverview() = IntentProvider { Intent(context, MultiWalletActivity::class.java) }

    /**
     * Opens the single wallet on its transactions tab, with onboarding not replayed.
     */
    fun walletDetail(wallet: Wallet) = singleWallet(wallet, WalletTab.Transactions, replayOnBoarding = false)

    fun benefitRefunds(wallet: Wallet) = singleWallet(wallet, WalletTab.RefundRequests, replayOnBoarding = false)

    fun singleWallet(wallet: Wallet, tab: WalletTab, replayOnBoarding: Boolean) = IntentProvider {
        // Maps the navigation tab to the screen's own tab enum. The when has no else branch, so a
        // new WalletTab value will not compile here until it is mapped.
        val tabToDisplay = when (tab) {
            WalletTab.Transactions -> SingleWalletTab.Transactions
            WalletTab.RefundRequests -> SingleWalletTab.RefundRequests
        }
        SingleWalletActivity.createIntent(context, wallet, tabToDisplay, replayOnBoarding)
    }

    // The cash-in credits the wallet of the signed-in user, who is the beneficiary of the card payment.
    fun creditCardPayment(wallet: Wallet) = IntentProvider {
        // Read inside the block, so this is the user signed in when the intent is built. With no
        // user, the uuid becomes an empty string and the name and e-mail fields are null.
        val user = userRepository.getUser()
        val beneficiary = Mate(uuid = user?.uuid.orEmpty(), firstName = user?.firstName, lastName = user?.lastName, email = user?.email)
        CreateTransactionActivity.createIntent(
            context,
            CreateTransactionActivity.Extra.CreditWalletExtra(CreateTransactionActivity.BeneficiaryExtra.MateExtra(beneficiary), wallet),
        )
    }

    /**
     * Unlike the other destinations, the wallet may be null here; it is passed as is into the
     * refund form type.
     */
    fun requestRefund(wallet: Wallet?) = IntentProvider {
        RequestWelsaViaActivity.newIntent(context, FormType.RefundRequest(wallet))
    }

    fun subventionOnboarding(wallet: Wallet) = IntentProvider { SubventionOnboardingActivity.createIntent(context, wallet) }

    fun mobilityWalletActivation(wallet: Wallet) = IntentProvider { MobilityOnBoardingActivity.createIntent(context, wallet) }

    /**
     * Takes only the wallet id, not a Wallet, unlike the other onboarding screens.
     */
    fun currencyWalletActivation(walletId: String) = IntentProvider { CurrencyOnBoardingActivity.createIntent(context, walletId) }

    fun goRenriVex(path: GoRenriVex) = IntentProvider {
        // Only the path's operation and wallets are passed on, wrapped in a GoRenriVexExtra.
        GoRenriVexExplanationActivity.createIntent(context, GoRenriVexExtra(path.operation, path.wallets))
    }

    fun priteRenSelector(priteRenConfig: PriteRenConfig) = IntentProvider {
        PriteRenSelectorActivity.createIntent(context, priteRenConfig)
    }
}
