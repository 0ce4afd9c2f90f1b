/*
 * Toggle callback that writes its checked state straight into the god mode client preference.
 */
package app.replay

class GodModeToggleListener(val holder: SettingsHost) :
    Function1<Boolean, Unit> {
    override fun invoke(isChecked: Boolean) {
        holder.settingsViewModel.preferencesStore.setBoolean(
            PreferenceKey.CLIENT_MODE_GOD_MODE,
            isChecked
        )
    }
}
