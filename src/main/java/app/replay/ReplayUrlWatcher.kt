/*
 * Text watcher that copies each text change into the developer session replay URL preference.
 */
package app.replay

import android.text.Editable
import android.text.TextWatcher

class ReplayUrlWatcher(val holder: SettingsScreen) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // ignore, just set during onTextChanged
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // ignore, just set during onTextChanged
    }

    override fun onTextChanged(str: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence is stored as the text "null", since toString is called on a nullable
        // value.
        holder.settingsViewModel.preferencesStore.setString(
            PreferenceKey.DEVELOPER_SESSION_REPLAY_URL,
            str.toString()
        )
    }
}
