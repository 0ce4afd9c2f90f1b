/*
 * Writes each integer it receives to the preferences store as the developer maximum UI-thread
 * usage setting for session replay.
 */
package app.replay

class DeveloperUiUsageListener(private val settingsScreen: DeveloperSettingsScreen) : Function1<Int, Unit> {

      override fun invoke(value: Int) {
         settingsScreen.settingsViewModel.preferencesStore.putInt(
            SettingKey.DEVELOPER_SESSION_REPLAY_MAXIMUM_USAGE_ON_UI_THREAD_IN_MILLI_SEC,
            value
         )
      }
  }
