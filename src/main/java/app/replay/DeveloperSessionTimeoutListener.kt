/*
 * Toggle callback that stores its checked state under the developer session timeout preference
 * key.
 */
package app.replay

class DeveloperSessionTimeoutListener(val holder: SettingsHost) :
    Function1<Boolean, Unit> {
    override fun invoke(isChecked: Boolean) {
        holder.settingsViewModel.preferencesStore.setBoolean(
            PreferenceKey.DEVELOPER_SESSION_TIMEOUT_TO_0,
            isChecked
        )
    }
}
