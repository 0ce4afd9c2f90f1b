/*
 * Persists the activation code in the inWeboData preference. getData maps an absent value to an
 * empty string, so a cleared store and a stored empty string read the same.
 */
package app.activation

import app.prefs.PreferenceKeys

/**
 * Implement [ActivationCodeStore] using preferences store.
 */
internal class PrefsActivationCodeStore(
    private val prefs: PreferenceKeys
) : ActivationCodeStore {

    override fun setData(data: String) {
        prefs.inWeboData.value = data
    }

    override fun clear() {
        prefs.inWeboData.clear()
    }

    override fun getData(): String {
        return prefs.inWeboData.value ?: ""
    }
}
