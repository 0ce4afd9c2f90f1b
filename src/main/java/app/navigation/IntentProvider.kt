package app.navigation

import android.content.Intent

/**
 * Supplies a ready Intent directly, bypassing Navigator.intentFor. Each call builds it.
 */
fun interface IntentProvider {
    fun getIntent(): Intent
}
