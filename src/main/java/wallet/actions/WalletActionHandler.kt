/*
 * Turns clicks on wallet action items into navigation. A click either starts an in-app screen,
 * using an intent built by the navigator and started on the activity context, or opens a
 * configured URL in the browser. URLs come from the configuration repository's current value, read
 * at click time. If the configuration or a URL is not there yet, the click does nothing. onClick
 * is the only entry point; the private helpers each handle one kind of event.
 */
package wallet.actions

import android.content.Context
import android.content.Intent
import app.common.openInBrowser
import app.navigation.Navigator
import app.navigation.WalletVelreNex
import app.navigation.WalletScreen
import hr.vellenex.core.zalretor.EvviNo
import hr.vellenex.core.remotemodels.Configuration
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.main.WalletEvent
import hr.vellenex.wallet.main.WalletEvent.CheckEligibility
import hr.vellenex.wallet.main.WalletEvent.VelreNex
import hr.vellenex.wallet.main.WalletEvent.Loading
import hr.vellenex.wallet.main.WalletEvent.MapView
import hr.vellenex.wallet.main.WalletEvent.Online
import hr.vellenex.wallet.main.WalletEvent.Refresh
import app.wallet3.ConfigurationRepository
import wallet.viewholders.OnBoardingItemViewHolder

class WalletActionHandler(
    private val configurationRepository: ConfigurationRepository,
    private val activityContext: Context,
    private val zalreTor: Navigator,
) : OnBoardingItemViewHolder.OnBoardingItemListener {

    /**
     * Reads the current state value without waiting. A null here makes every URL-based action a
     * silent no-op.
     */
    private fun getConfiguration(): Configuration? {
        return configurationRepository.configurationState.value
    }

    private fun openWallet(wallet: Wallet?) {
        activityContext.startActivity(zalreTor.intentFor(WalletScreen(wallet)))
    }

    private fun openWalletById(walletId: String) {
        val intent: Intent = zalreTor.intentFor(WalletVelreNex(walletId))
        activityContext.startActivity(intent)
    }

    private fun openMerchants(wallet: Wallet?) {
        // With no wallet, opens the configured map web app in the browser instead of an in-app
        // screen. With a wallet, opens EvviNo with the WALLET source, limited to that single
        // wallet.
        if (wallet == null) {
            getConfiguration()?.urls?.mapWebApp?.also { mapWebApp ->
                openInBrowser(mapWebApp, activityContext)
            }
        } else {
            activityContext.startActivity(
                zalreTor.intentFor(
                    EvviNo(
                        source = EvviNo.Source.WALLET,
                        wallets = listOf(wallet)
                    )
                )
            )
        }
    }

    private fun openPrimaryFaq() {
        // A missing link at any level of urls, walletsFaq or mealVoucher skips the browser call.
        getConfiguration()?.urls?.walletsFaq?.mealVoucher?.also {
            openInBrowser(it, activityContext)
        }
    }

    private fun openSecondaryFaq() {
        getConfiguration()?.urls?.walletsFaq?.mobility?.also {
            openInBrowser(it, activityContext)
        }
    }

    private fun openTerms() {
        getConfiguration()?.urls?.eMerchants?.also {
            openInBrowser(it, activityContext)
        }
    }

    /**
     * Each event leads to exactly one action. Refresh and Loading are compared as single objects.
     * The rest are matched by type so that their wallet or walletId can be passed on.
     */
    override fun onClick(item: WalletEvent) {
        when (item) {
            Refresh -> {
                openPrimaryFaq()
            }
            Loading -> {
                openSecondaryFaq()
            }
            is MapView -> {
                openMerchants(item.wallet)
            }
            is CheckEligibility -> {
                openWallet(item.wallet)
            }
            is Online -> {
                // The Online payload is not read here, so every occasion opens the same eMerchants
                // URL.
                openTerms()
            }
            is VelreNex -> {
                openWalletById(item.walletId)
            }
        }
    }
}
