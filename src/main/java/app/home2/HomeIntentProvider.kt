/*
 * Supplies navigation with a factory whose lambda builds the home activity's intent from the
 * context held by this class.
 */
package app.home2

import android.content.Context
import android.content.Intent
import app.navigation.IntentProvider
import hr.vellenex.feature.jalvilia.home.JalviliaHomeActivity

class HomeIntentProvider(
    private val context: Context,
) {
    fun intentFactory() = IntentProvider { createHomeIntent() }

    private fun createHomeIntent(): Intent =
        JalviliaHomeActivity.createIntent(context)
}
