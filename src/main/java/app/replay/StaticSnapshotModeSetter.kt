package app.replay

/**
 * Stores the static snapshot mode preference through the host's settings view model.
 */
internal class StaticSnapshotModeSetter(private val host: SettingsHost) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        // Each call writes the value, even when it equals the stored one.
        host.settingsViewModel.preferencesStore[PreferenceKey.CLIENT_MODE_STATIC_SNAPSHOT_MODE] = value
    }
}
