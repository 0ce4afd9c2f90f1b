/*
 * Stores the passed flag under the client-mode screen-graph optimization key in the owner's
 * preferences store.
 */
package app.replay

import settings.SettingKey

internal class ScreenGraphOptimizationToggle(
    private val owner: SettingsHost
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        owner.settingsViewModel.preferencesStore.put(
            SettingKey.CLIENT_MODE_SCREENGRAPH_OPTIMIZATION_MODE,
            enabled
        )
    }
}
