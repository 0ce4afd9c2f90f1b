/*
 * Footer state: a skip label; a selection footer that shows either a selected count or nothing; or
 * no footer at all.
 */
package app.engagement.selection

sealed class FooterSettings {
    data class FooterSettingsSkip(val skipText: String) : FooterSettings()

    sealed class FooterSettingsSelection: FooterSettings() {
        data class FooterSettingsSelectedCount(val selectedCount: Int) : FooterSettingsSelection()

        object FooterSettingsSelectionNone: FooterSettingsSelection()
    }

    object FooterSettingsNone: FooterSettings()
}
