/*
 * Builds the launchers that open help screens, wrapping each screen's intent factory in an
 * IntentProvider bound to the stored Context.
 */
package app.help

import android.content.Context
import android.content.Intent
import app.navigation.Help
import app.navigation.HelpWebView
import app.navigation.IntentProvider
import hr.vellenex.help.HelpActivity
import hr.vellenex.help.HelpAndContactLauncherActivity
import hr.vellenex.help.HelpWebViewActivity

class HelpNavigator internal constructor(
    private val context: Context
) {

    fun helpActivityLauncher(parameters: Help): IntentProvider {
        return IntentProvider { HelpActivity.createIntent(context, parameters.title, parameters.description) }
    }

    fun helpAndContactLauncher(): IntentProvider {
        return IntentProvider { HelpAndContactLauncherActivity.createIntent(context) }
    }

    /**
     * The URI and title are read inside the lambda, so they are taken from the parameters when the
     * provider runs, not when this method is called.
     */
    fun helpWebViewLauncher(parameters: HelpWebView): IntentProvider {
        return IntentProvider {
            HelpWebViewActivity.createIntent(
                context,
                parameters.uri,
                parameters.title
            )
        }
    }
}
