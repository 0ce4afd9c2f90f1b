/*
 * Hosts an onboarding screen for one wallet, carried in the launching intent under the "WALLET"
 * key set by createIntent. onCreate applies the window and decor setup after the base activity's
 * own creation. The content hands a block to OnboardingEffect. When that block runs, it reads the
 * wallet back, starts the view model, opens the single-wallet screen on its refund-requests tab
 * and closes this activity.
 */
package hr.vellenex.wallet.onboarding.subvention

import app.onboarding.subvention.SubventionOnBoarding as OnboardingEffect
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.Composable
import base.ContentScope
import base.ComposeBaseActivity
import hr.vellenex.core.remotemodels.wallet.Wallet
import org.koin.androidx.viewmodel.ext.android.viewModel
import setup.WindowSetup
import app.navigation.SingleWallet as NavigationRequest
import app.navigation.WalletTab as NavigationTarget

class SubventionOnboardingActivity : ComposeBaseActivity() {

    private val viewModel by viewModel<SubventionOnboardingViewModel>()

    companion object {
        fun createIntent(
            context: Context,
            wallet: Wallet,
        ): Intent {
            // The "WALLET" key has to match the one read in Content, or the wallet is never found.
            return Intent(context, SubventionOnboardingActivity::class.java)
                .putExtra("WALLET", wallet)
        }
    }

    @Composable
    override fun ContentScope.Content() {
        // Leaves onboarding for the wallet's refund requests
        OnboardingEffect {
            // A missing extra, or one of another type, gives null, so nothing below runs and the
            // screen stays open.
            val wallet = intent.getParcelableExtra<Parcelable>("WALLET") as? Wallet
            if (wallet != null) {
                viewModel.start()
                startActivity(
                    activityIntentFactory.intentFor(
                        NavigationRequest(
                            wallet,
                            NavigationTarget.RefundRequests,
                        )
                    )
                )
                finish()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowSetup.setUpWindow(this)
        WindowSetup.setUpDecor(this)

    }
}
