package vm

import android.content.Context
import app.prefs.LongPreference
import app.prefs.Preference

/** Team messaging's own preferences. */
class Prefs(context: Context) {
    private val preferences = context.getSharedPreferences("messaging", Context.MODE_PRIVATE)

    /** When the channels were last synced (epoch millis; 0 before the first sync). */
    val lastSyncTimestamp: Preference<Long> = LongPreference("last_sync_timestamp", prefs = preferences)
}
