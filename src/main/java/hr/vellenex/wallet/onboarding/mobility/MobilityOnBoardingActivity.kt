/*
 * Shows the mobility onboarding screen for one wallet. A caller builds the launch intent with
 * createIntent, and drawContent reads the wallet back from that intent and hosts the onboarding
 * composable for it.
 */
package hr.vellenex.wallet.onboarding.mobility

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.Composable
import app.base.activity.ScaffoldActivity
import hr.vellenex.core.remotemodels.wallet.Wallet
import mobility.onboarding.MobilityOnBoarding
import app.toast.SheetContentHost
import app.analytics.enableEdgeToEdge
import app.analytics.forceLightMode

class MobilityOnBoardingActivity : ScaffoldActivity() {

    companion object {

        private const val WALLET_EXTRA = "WALLET"

        fun createIntent(
            context: Context,
            wallet: Wallet
        ): Intent {
            return Intent(context, MobilityOnBoardingActivity::class.java)
                .putExtra(WALLET_EXTRA, wallet)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        forceLightMode()
        enableEdgeToEdge()
    }

    @Composable
    override fun SheetContentHost.drawContent() {
        // If the extra is missing or is not a Wallet, nothing is drawn and the activity is not
        // finished.
        val wallet = (intent.getParcelableExtra<Parcelable>(WALLET_EXTRA) as? Wallet) ?: return
        MobilityOnBoarding(
            wallet = wallet,
            isReplay = false,
            onCloseClicked = { finish() },
            onCGPSLinkClicked = { url ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        )
    }
}
