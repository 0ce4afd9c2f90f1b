package app.navigation

import android.content.Intent

/**
 * Supplies a ready Intent directly, bypassing Navigator.intentFor.
 */
interface IntentProvider {
    val intent: Intent
}
