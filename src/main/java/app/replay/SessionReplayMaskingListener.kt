/*
 * Saves the default session replay masking switch to the preferences store each time it changes.
 */
package app.replay

import app.onboarding.ui.SettingKey

class SessionReplayMaskingListener(
    private val settingsFragment: SettingsFragment
) : (Boolean) -> Unit {
    override fun invoke(newValue: Boolean) {
        settingsFragment.settingsViewModel.preferencesStore.putBoolean(
            SettingKey.SESSION_REPLAY_DEFAULT_MASKING,
            newValue
        )
    }
}
