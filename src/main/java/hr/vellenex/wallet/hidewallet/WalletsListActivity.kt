/*
 * Shows the wallet list in Compose and opens the screen for one wallet when it is picked. The
 * Koin-provided state holder is registered as a lifecycle observer in onCreate. Content collects
 * its walletState only while the activity is at least started. A selection turns into a
 * SingleWallet navigation intent, while the onRefresh callback leaves the screen through the back
 * dispatcher.
 */
package hr.vellenex.wallet.hidewallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.navigation.SingleWallet
import app.toast.SheetContentHost
import app.wallets.ui.LifecycleStateHolder
import app.wallets.ui.WalletsScreenState
import app.wallets.ui.invokeHideWalletScreen
import hr.vellenex.core.remotemodels.wallet.Wallet
import org.koin.androidx.viewmodel.ext.android.viewModel

class WalletsListActivity : ScaffoldActivity() {
    override val route: String = "all_wallets"

    private val viewModel: LifecycleStateHolder by viewModel()

    @Composable
    override fun SheetContentHost.Content() {
        // Collection stops below the STARTED state and resumes afterwards, so the list recomposes
        // only while visible.
        val state: WalletsScreenState by viewModel.walletState.collectAsStateWithLifecycle()
        invokeHideWalletScreen(
            childMap = state,
            onSelected = { wallet ->
                onWalletClicked(wallet)
            },
            onRefresh = {
                onBackPressedDispatcher.onBackPressed()
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The holder must be a LifecycleObserver; this registration is what lets it react to this
        // activity's lifecycle events.
        lifecycle.addObserver(viewModel)
    }


    private fun onWalletClicked(wallet: Wallet) {
        // The intent comes from activityIntentFactory, which maps the SingleWallet destination to
        // an intent, rather than from SingleWalletActivity.createIntent.
        val intent = activityIntentFactory.createIntent(navigationDestination = SingleWallet(wallet))
        startActivity(intent)
    }

    companion object IntentFactory {
        fun createIntent(context: Context): Intent {
            return Intent(context, WalletsListActivity::class.java)
        }
    }
}
