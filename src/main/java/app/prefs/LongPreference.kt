package app.prefs

import android.annotation.SuppressLint
import android.content.SharedPreferences

/**
 * Long preference
 *
 * @param keyName Name of the key preference
 * @param defaultValue Default value of the preference
 * @param prefs Shared preference object to access the value
 */
class LongPreference(private val keyName: String,
                     private val defaultValue: Long = 0L,
                     prefs: SharedPreferences
): BasePreference<Long>(prefs) {

    override val key: String = keyName

    override var value: Long
        get() {
            // Reads 0 unless another default was given, so an unset key and a stored 0 look the
            // same.
            return preferences().getLong(key, defaultValue)
        }
        set(value) {
            setLongValue(value)
        }

    @SuppressLint("CommitPrefEdits")
    fun setLongValue(preferenceValue: Long) {
        val editor = preferences().edit()
        editor.putLong(key, preferenceValue)
        // Applied asynchronously on disk, but a read made right after already sees the new value.
        editor.apply()
    }
}
