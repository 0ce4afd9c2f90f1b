/*
 * Hosts the currency-acceptance onboarding sheet. It renders view-model state, forwards submit and
 * checkbox input, and reacts to the view model's navigation events. On Completed it opens the
 * result screen and relays that screen's result to its own caller. Back navigation reports the
 * ignored action before closing.
 */
package hr.vellenex.wallet.onboarding.currency

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.analytics.forceLightMode
import app.base.activity.ScaffoldActivity
import app.common.finishWithResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.R
import app.toast.SheetContentHost
import kotlinx.coroutines.launch
import app.logging.Logger

class CurrencyOnBoardingActivity : ScaffoldActivity() {

    private val viewModel by viewModel<CurrencyOnBoardingViewModel>()

    /**
     * Created as a property initializer because activity-result launchers must be registered
     * before STARTED. It returns the child's result code and data unchanged.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { finishWithResult(it.resultCode, it.data) }

    // Opens the link supplied by the view model in an external viewer
    private fun onCGPSClicked() {
        // The wallet-id lookup runs in lifecycleScope, so it is cancelled if the activity is
        // destroyed. The returned string is parsed directly as the ACTION_VIEW Uri.
        lifecycleScope.launch {
            val walletId = viewModel.getWalletId()
            val uri = Uri.parse(walletId)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    private fun onNewAction(action: CurrencyOnBoardingViewModel.NavigationEvent) {
        when (action) {
            CurrencyOnBoardingViewModel.NavigationEvent.Completed -> {
                resultLauncher.launch(CurrencyOnBoardingResultActivity.createIntent(this))
            }
        }
    }

    @Composable
    override fun SheetContentHost.Content() {
        val state = viewModel.state.collectAsStateWithLifecycle()
        ScreenContent(
            title = stringResource(R.string.onboarding_accept_currency_title),
            state = state.value,

            onSubmit = viewModel::onSubmit,
            onCheckedChanged = viewModel::onCheckedChanged,
            onIgnoredAction = this@CurrencyOnBoardingActivity::onCGPSClicked,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        forceLightMode()
        enableEdgeToEdge()
        openScreen(viewModel, this)
        viewModel.events.observe(this, ::onNewAction)
        Logger.trackEvent("Currency OnBoarding")
        // This replaces default back handling. finish() sets no result, so the caller receives
        // RESULT_CANCELED.
        onBackPressedDispatcher.addCallback {
            viewModel.onIgnoredAction()
            finish()
        }
    }

    companion object {
        /**
         * The id is stored under the literal key EXTRA_WALLET_ID, and any reader must use that
         * exact string.
         */
        fun createIntent(context: Context, walletId: String): Intent {
            return Intent(
                context, CurrencyOnBoardingActivity::class.java
            ).putExtra("EXTRA_WALLET_ID", walletId)
        }
    }
}
