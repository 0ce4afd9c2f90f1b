/*
 * Builds deferred launch intents for the notification screen and passes along whether the user may
 * leave it.
 */
package feature.notifications.intent

import android.content.Context
import android.content.Intent
import app.navigation.IntentProvider
import hr.vellenex.feature.notifications.NotificationActivity

class NotificationIntentFactory(
    private val context: Context,
) {
    /**
     * The Intent is built only when the returned provider is invoked, not when intentProvider is
     * called.
     */
    fun intentProvider(canLeave: Boolean) = IntentProvider { createIntent(canLeave) }

    private fun createIntent(canLeave: Boolean): Intent = NotificationActivity.createIntent(context, canLeave)
}
