/*
 * Shows the onboarding content and, once the view model reports it was dismissed, starts the KYC
 * activity and hands that activity's result back as this activity's own result. Pressing continue
 * calls the view model's dismissScreen, and the screen collects the view model's effects and
 * reacts when a Dismissed effect arrives. From onCreate on, the view model also observes this
 * activity's lifecycle.
 */
package hr.vellenex.kyc.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.common.finishWithResult
import app.toast.SheetContentHost
import hr.vellenex.kyc.KycActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Kyc on boarding flow.
 */
class KycOnBoardingActivity : ScaffoldActivity() {

    private val viewModel: KycOnBoardingBase by viewModel()
    /**
     * Registered in a field initializer so it exists before the activity reaches STARTED, which
     * the activity result API requires.
     */
    private val resultLauncher = registerResultLauncher()

    @Composable
    override fun SheetContentHost.Content() {
        val kycOnBoardingEffect = viewModel.effects.collectAsStateWithLifecycle(initialValue = null).value

        // Keyed on the latest effect, so this block runs again only when a new effect value
        // arrives; the initial null launches nothing.
        LaunchedEffect(kycOnBoardingEffect) {
            if (kycOnBoardingEffect is KycOnBoardingBase.KycOnBoardingEffect.Dismissed) {
                resultLauncher.launch(KycActivity.createIntent(this@KycOnBoardingActivity))
            }
        }

        KycOnBoardingScreenContent(
            onBack = onBackPressedDispatcher::onBackPressed,
            onContinue = viewModel::dismissScreen,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        lifecycle.addObserver(viewModel)
        openScreen(viewModel, this)
    }

    /**
     * Finishes this activity with the result returned by [KycActivity].
     */
    private fun handleActivityResult(
        resultCode: Int,
        data: Intent?,
    ) = finishWithResult(resultCode, data)

    private fun registerResultLauncher(): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            handleActivityResult(activityResult.resultCode, activityResult.data)
        }

    companion object {

        fun createIntent(context: Context): Intent = Intent(context, KycOnBoardingActivity::class.java)

    }

}
