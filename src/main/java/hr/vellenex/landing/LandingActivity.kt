/*
 * Shows a landing screen with three actions and routes each one: sign in, open a discover page in
 * an outside viewer, or start account recovery. Sign-in runs through an activity-result launcher,
 * and only a successful result opens Home and closes this screen. The discover and recover URLs
 * come from two flows on the ConfigurationViewModel, so their buttons do nothing until each flow
 * has delivered a value.
 */
package hr.vellenex.landing

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.core.content.getSystemService
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import app.common.isFalse
import app.landing.ConfigurationViewModel
import app.landing.showLandingScreen
import app.logging.Logger
import app.navigation.HomeAction
import app.navigation.Login
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.toast.SheetContentHost
import app.systembars.rememberSwitchableController
import app.analytics.enableEdgeToEdge
import app.analytics.overrideTransition

public class LandingActivity : ScaffoldActivity() {
    private val discoverViewModel by viewModel<ConfigurationViewModel>()
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches the started state; the result is routed to onSignInResult.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        callback = ::onSignInResult
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Forces light mode for this activity only; it is set before super.onCreate so that the
        // delegate applies it while the activity is being created.
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        overrideTransition(enter = android.R.anim.fade_in, exit = android.R.anim.fade_out)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
    }

    @Composable override fun SheetContentHost.Content() {
        val powerSaveMode = remember {
            val pm = getSystemService<PowerManager>()
            pm?.isPowerSaveMode.isFalse()
        }
        // Both URLs start as null and are collected only while the lifecycle is at least started,
        // so a tap that arrives before a value is loaded is silently ignored.
        val recoverUrl by discoverViewModel.recoverUrlFlow.collectAsStateWithLifecycle(initialValue = null)
        val discoverUrl by discoverViewModel.discoverUrlFlow.collectAsStateWithLifecycle(initialValue = null)
        val switchableController = rememberSwitchableController()
        // SideEffect runs after every successful composition, so the controller is switched off
        // again on each recomposition.
        SideEffect { switchableController.setEnabled(enabled = false) }

        showLandingScreen(
            animateIn = powerSaveMode,
            onFirstButtonClick = ::onLoginClicked,
            onSecondButtonClick = {
                val url = discoverUrl
                if (url != null) {
                    discoverClicked(url)
                }
            },
            onThirdButtonClick = {
                val url = recoverUrl
                if (url != null) {
                    recoverClicked(url)
                }
            },
        )
    }

    private fun discoverClicked(url: String) {
        openUrl(url)
        Logger.info(message = "Landing - Open Discover Acme")
    }

    private fun recoverClicked(url: String) {
        navigateToRecoverAccount(url)
        Logger.info(message = "Landing - Open Recover")
    }

    /**
     * The parameter is the recover URL despite its name, and it is passed through as the url of
     * the activation screen.
     */
    private fun navigateToRecoverAccount(token: String) {
        val intent = ActivateAccountActivity.createIntent(
            context = this,
            url = token
        )
        startActivity(intent)
    }

    private fun navigateToHome() {
        val intent = activityIntentFactory.intentFor(HomeAction(true))
        startActivity(intent)
        // Finishing removes the landing screen from the back stack, so pressing back from Home
        // does not return here.
        finish()
    }

    private fun onLoginClicked() {
        openSignIn()
        Logger.info(message = "Landing - Open Sign In")
    }

    private fun openSignIn() {
        val intent = activityIntentFactory.intentFor(Login)
        activityResultLauncher.launch(intent)
    }

    /**
     * Only RESULT_OK leads anywhere; a cancelled or any other result leaves the user on the
     * landing screen.
     */
    private fun onSignInResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> navigateToHome()
            else -> return
        }
    }

    /**
     * Opens the URL with an implicit VIEW intent; if no installed app can handle it, the failure
     * is logged and swallowed rather than crashing the screen.
     */
    private fun openUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error(throwable = e, message = "Trying to open $url, but failed")
        }
    }

    public companion object {
        /**
         * An explicit intent for this class; no extras are needed because all state is loaded from
         * the view model.
         */
        public fun createIntent(context: Context): Intent = Intent(/* packageContext = */ context, /* cls = */ LandingActivity::class.java)
    }
}
