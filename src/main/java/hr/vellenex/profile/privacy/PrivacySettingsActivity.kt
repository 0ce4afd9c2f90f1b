/*
 * Shows a Compose privacy screen and connects its callbacks to platform actions: links open in a
 * browser, the privacy-policy action opens the consent manager's preference center, and back goes
 * through the back-press dispatcher. The view model and the ConsentManager both come from the
 * activity's Koin scope and are resolved lazily, on first use.
 */
package hr.vellenex.profile.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.common.openInBrowser
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import app.privacy.settings.PrivacyViewModel
import app.privacy.settings.showScreen
import app.toast.SheetContentHost
import hr.vellenex.core.sdkorchestrastor.ConsentManager

class PrivacySettingsActivity : ScaffoldActivity() {

    override val route: String = "legal_information"

    /**
     * Resolved on first read, which happens when drawContent composes. By then the activity's
     * viewModelStore and creation extras are available.
     */
    private val viewModel: PrivacyViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            PrivacyViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    /**
     * Fetched only when the privacy-policy action is first triggered, so screens that never open
     * the preference center never resolve it.
     */
    private val sdkOrchestrator: ConsentManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(ConsentManager::class, null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
    }

    @Composable
    override fun SheetContentHost.drawContent() {
        // The back callback goes through the dispatcher rather than finishing directly, so any
        // registered back callbacks still intercept it.
        showScreen(
            viewModel = viewModel,
            onPrivacyPolicyClick = ::onConsentClicked,
            onUrlClick = ::onUrlClicked,
            onBackClick = onBackPressedDispatcher::onBackPressed
        )
    }

    private fun onConsentClicked() {
        sdkOrchestrator.openPreferenceCenter(this)
    }

    private fun onUrlClicked(link: String) {
        openInBrowser(link, this)
    }

    companion object {
        /**
         * Carries no extras; the screen needs no input.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, PrivacySettingsActivity::class.java)
        }
    }

}
