package app.prefs

import android.content.SharedPreferences

/**
 * Nullable Boolean preference
 *
 * @param keyName Name of the key preference
 * @param prefs Shared preference object to access the value
 */
class NullableBooleanPreference(private val keyName: String,
                                prefs: SharedPreferences): BasePreference<Boolean?>(prefs) {

    override val key: String = keyName

    override var value: Boolean?
        get() {
            // The contains check separates "never set" (null) from a stored false. The false
            // passed as default below is never returned for a missing key.
            return if (preferences().contains(key))
                preferences().getBoolean(key, false)
            else
                null
        }
        set(value) {
            val editor = preferences().edit()
            if (value == null) {
                // Removing rather than storing false keeps null readable as null.
                editor.remove(key)
            }
            else {
                editor.putBoolean(key, value)
            }
            editor.apply()
        }
}
