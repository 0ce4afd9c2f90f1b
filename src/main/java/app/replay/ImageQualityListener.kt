package app.replay

/**
 * On select image quality, stores the selected value in the preferences.
 */
internal class ImageQualityListener(val settingsScreen: SettingsScreen) : (Int) -> Unit {

    override fun invoke(selectedImageQualityIndex: Int) {
        // The selected index is stored unchanged; no range check is made here.
        settingsScreen.settingsViewModel.preferencesStore.setInt(
            PreferenceKey.DEVELOPER_SESSION_REPLAY_IMAGE_QUALITY_VALUE,
            selectedImageQualityIndex
        )
    }
}
