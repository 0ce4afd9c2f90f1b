/*
 * Builds intents for the landing and account-activation screens from the stored context. Each is
 * wrapped in an IntentProvider lambda, so the intent is only created when the provider runs it.
 */
package landing.intents

import android.content.Context
import android.content.Intent
import app.navigation.IntentProvider
import hr.vellenex.landing.ActivateAccountActivity
import hr.vellenex.landing.LandingActivity

class LandingIntents(
    private val context: Context,
) {
    fun landingAction(): IntentProvider = IntentProvider {
        landingIntent()
    }

    /**
     * The url is captured and passed unchanged to ActivateAccountActivity.createIntent.
     */
    fun activateAccountAction(url: String): IntentProvider = IntentProvider {
        activateAccountIntent(url)
    }

    private fun landingIntent(): Intent = LandingActivity.createIntent(
        context = context,
    )

    private fun activateAccountIntent(
        url: String,
    ): Intent = ActivateAccountActivity.createIntent(
        context = context,
        url = url,
    )
}
