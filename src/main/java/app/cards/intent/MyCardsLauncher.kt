package app.cards.intent

import android.content.Context
import android.content.Intent
import hr.vellenex.feature.cardselection.mycards.MyPersonalCardsActivity
import app.navigation.IntentProvider

/**
 * Every provider made here builds its intent from this same context.
 */
class MyCardsLauncher(private val context: Context) {
    // Builds the intent for the personal cards screen only when it is requested.
    fun makeLauncher(): IntentProvider {
        return IntentProvider { MyPersonalCardsActivity.createIntent(context) }
    }
}
