/*
 * Writes the checked state it receives into the owner's preferences store as the session replay
 * force-start boolean.
 */
package app.replay

import app.replay.PreferenceKey

class ForceStartToggleListener(val owner: SettingsScreen) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        owner.settingsViewModel.preferencesStore.setBoolean(PreferenceKey.SESSION_REPLAY_FORCE_START, checked)
    }
}
