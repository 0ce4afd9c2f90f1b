package app.isr2

import android.content.Context
import hr.vellenex.feature.isr.IsrSelectionActivity
import app.navigation.IntentProvider

/**
 * Wraps intent creation so navigation code needs no direct reference to the activity.
 */
class IsrIntentProvider(private val context: Context) {
    // The intent is built on demand, with the activity's default options.
    fun createIntentProvider(): IntentProvider =
        IntentProvider {
            IsrSelectionActivity.createIntent(context)
        }
}
