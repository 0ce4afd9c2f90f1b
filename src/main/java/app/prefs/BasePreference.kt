/*
 * Base for preferences backed by one SharedPreferences: subclasses supply the key and value
 * accessors, and clear() removes that key with an asynchronous apply.
 */
package app.prefs

import android.content.SharedPreferences

/**
 * Abstract class that is the base of all preferences
 */
abstract class BasePreference<V>(private val prefs: SharedPreferences): Preference<V> {

    override fun save(value: V, blocking: Boolean) {
        val editor = prefs.edit()
        this.value = value
        if (blocking)
            editor.commit()
        else
            editor.apply()
    }

    override fun clear() {
        val editor = prefs.edit()
        editor.remove(key)
        editor.apply()
    }

    /**
     * Lets subclasses reach the store passed in.
     */
    protected fun preferences(): SharedPreferences = prefs

}
