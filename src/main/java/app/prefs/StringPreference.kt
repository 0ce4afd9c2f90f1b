package app.prefs

import android.annotation.SuppressLint
import android.content.SharedPreferences

/**
 * String preference
 *
 * @param keyName Name of the key preference
 * @param defaultValue Default value of the preference
 * @param prefs Shared preference object to access the value
 */
class StringPreference(private val keyName: String,
                       private val defaultValue: String? = null,
                       prefs: SharedPreferences): BasePreference<String?>(prefs) {

    override val key: String = keyName

    override var value: String?
        get() {
            // With the default null, an unset key reads as null.
            return preferences().getString(key, defaultValue)
        }
        @SuppressLint("CommitPrefEdits")
        set(value) {
            val editor = preferences().edit()
            // Storing null removes the key, so the next read returns defaultValue, not null.
            editor.putString(key, value)
            editor.apply()
        }
}
