/*
 * Shows the outcome screen after currency acceptance and offers two exits. Finishing returns
 * RESULT_OK. Unlocking starts KYC onboarding and returns its result code and data as this
 * activity's own result, which then flows back through the currency onboarding screen to its
 * caller. The unlocked flag follows the injected service's KYC state stream.
 */
package hr.vellenex.wallet.onboarding.currency

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.common.finishWithResult
import app.toast.SheetContentHost
import hr.vellenex.core.remotemodels.kyc.KycState
import hr.vellenex.kyc.onboarding.KycOnBoardingActivity
import org.koin.android.ext.android.inject
import app.wallet3.KycService
import kotlinx.coroutines.flow.filterNotNull
import app.logging.Logger
import onboarding.currency.composables.CurrencyOnBoardingResultScreen

class CurrencyOnBoardingResultActivity : ScaffoldActivity() {

    private val viewModel by inject<KycService>()

    /**
     * Initialized as a property so registration happens before STARTED, as activity-result
     * launchers require.
     */
    private val resultLauncher = registerResultLauncher()

    private fun handleActivityResult(resultCode: Int, data: Intent?) {
        finishWithResult(resultCode, data)
    }

    private fun onFinishButtonClicked() {
        Logger.trackEvent("Currency OnBoarding Accepted - Done")
        val resultCode = Activity.RESULT_OK
        // Only the code is set, with no result data.
        finishWithResult(resultCode)
    }

    private fun onUnlockButtonClicked() {
        Logger.trackEvent("Currency OnBoarding Accepted - KYC")
        val intent = KycOnBoardingActivity.createIntent(this)
        // This activity stays open until the KYC flow returns, and then finishes with that result.
        resultLauncher.launch(intent)
    }

    private fun registerResultLauncher() = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { handleActivityResult(it.resultCode, it.data) }

    @Composable
    override fun SheetContentHost.Content() {
        // Null states are dropped. A default-constructed KycState() is shown until the first
        // non-null value arrives, so hasUnlocked starts from its isVerified.
        val state = viewModel.observeKycState().filterNotNull().collectAsStateWithLifecycle(KycState())

        CurrencyOnBoardingResultScreen(
            hasUnlocked = state.value.isVerified,
            onUnlockButtonClicked = ::onUnlockButtonClicked,
            onFinishButtonClicked = ::onFinishButtonClicked,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        Logger.trackEvent("Currency OnBoarding Accepted")
    }

    companion object CurrencyOnBoardingResultIntentFactory {
        fun createIntent(context: Context): Intent {
            return Intent(context, CurrencyOnBoardingResultActivity::class.java)
        }
    }
}
