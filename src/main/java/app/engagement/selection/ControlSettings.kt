/*
 * Control-area state: either a list of titles with a selected index, or none.
 */
package app.engagement.selection

sealed class ControlSettings {
    data class ControlSettingsTitles(val titles: List<String>, val selectedIndex: Int) :
        ControlSettings()

    object ControlSettingsNone: ControlSettings()
}
