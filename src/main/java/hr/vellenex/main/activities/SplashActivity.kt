/*
 * Picks the first screen to show on launch and then closes itself. On creation it starts a
 * coroutine that resolves the launching intent's link data through a navigation repository looked
 * up under the "splash" qualifier. If that gives a list of activities, they are started together;
 * otherwise the current logged-in value from the auth service chooses between the main and landing
 * screens. The single-intent start override copies the launching intent's data onto each intent it
 * starts.
 */
package hr.vellenex.main.activities

import app.analytics.enableEdgeToEdge
import app.analytics.overrideTransition
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import hr.vellenex.main.activities.main.MainActivity
import kotlinx.coroutines.launch
import app.navigation.Landing
import app.navigation.NavigationRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.named
import app.wallet3.AuthService
import app.base.ui.BaseActivity
import app.util.toDeepLink

class SplashActivity : BaseActivity() {
    private val qualifier = named("splash")
    /**
     * Looked up lazily, so the Koin scope is first queried inside the routing coroutine and only
     * when link data is present.
     */
    private val deepLinkResolver: NavigationRepository by lazy {
        getKoinScope().get<NavigationRepository>(NavigationRepository::class, qualifier, null)
    }
    private val sessionManager: AuthService by lazy {
        getKoinScope().get<AuthService>(AuthService::class, null, null)
    }

    private fun goToLandingActivity() {
        val intent = activityIntentFactory.intentFor(Landing)
        startActivity(intent)
        overrideTransition(0, 0)
    }

    private fun goToMainActivity() {
        val intent = MainActivity.createIntent(this, shouldDisplayBiometricsPopup = true)
        startActivity(intent)
    }

    private fun launchRouting() = lifecycleScope.launch {
        val deepLink = this@SplashActivity.intent.data?.toDeepLink()
        // Null when the intent has no data, when it has none to convert, or when the repository
        // resolves nothing, and routing then falls through to the login check.
        val intermediateActivities = deepLink?.let { deepLinkResolver.resolve(it) }
        when {
            intermediateActivities != null -> startActivities(intermediateActivities)
            // Reads the current value once rather than waiting for it to change, so routing uses
            // the login state as it stands at this moment.
            sessionManager.observeLoggedIn().value -> {
                datadogLogger.debug("SplashActivity - User is logged in - goToMainActivity")
                goToMainActivity()
            }
            else -> {
                datadogLogger.debug("SplashActivity - User is not logged in - goToLandingActivity")
                goToLandingActivity()
            }
        }
        // Runs after every branch, so this activity leaves the back stack once the next screen has
        // been started.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        launchRouting()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * Only single-intent starts pass through here; the intents given to startActivities in the
     * deep-link branch are not touched by this override.
     */
    override fun startActivity(intent: Intent) {
        intent.setData(getIntent().getData())
        super.startActivity(intent)
    }
}
