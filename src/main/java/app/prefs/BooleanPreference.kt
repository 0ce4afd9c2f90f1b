package app.prefs

import android.annotation.SuppressLint
import android.content.SharedPreferences

/**
 * Boolean preference
 *
 * @param keyName Name of the key preference
 * @param defaultValue Default value of the preference
 * @param prefs Shared preference object to access the value
 */
class BooleanPreference(private val keyName: String,
                        private val defaultValue: Boolean = false,
                        prefs: SharedPreferences): BasePreference<Boolean>(prefs) {

    override val key: String = keyName

    override var value: Boolean
        get() {
            // Returns defaultValue when the key is absent. It throws ClassCastException if the key
            // holds another type.
            return preferences().getBoolean(key, defaultValue)
        }
        set(value) {
            setBooleanValue(value)
        }

    @SuppressLint("CommitPrefEdits")
    fun setBooleanValue(preferenceValue: Boolean) {
        val editor = preferences().edit()
        editor.putBoolean(key, preferenceValue)
        // apply updates memory at once and writes to disk later, so the next read already sees the
        // value.
        editor.apply()
    }
}
