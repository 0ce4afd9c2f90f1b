/*
 * Builds the login screen intent, picking LoginActivity when the LoginInCompose flag is on and
 * OldLoginActivity otherwise.
 */
package app.login

import android.content.Context
import android.content.Intent
import app.navigation.IntentProvider
import feature.flags.FeatureChecker
import feature.flags.FeatureFlag
import hr.vellenex.feature.login.login.LoginActivity
import hr.vellenex.feature.login.login.old.OldLoginActivity

class LoginIntentProvider(
    private val context: Context,
    private val featureFlags: FeatureChecker,
) {
    fun getLoginIntent(): IntentProvider {
        // The flag is checked when this lambda runs, not when getLoginIntent returns.
        return IntentProvider {
            createLoginIntent()
        }
    }

    private fun createLoginIntent(): Intent {
        return if (featureFlags.isEnabled(FeatureFlag.LoginInCompose)) {
            LoginActivity.createIntent(context)
        } else {
            OldLoginActivity.createIntent(context)
        }
    }
}
