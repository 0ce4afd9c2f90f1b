/*
 * Saves each checked state it receives to the preferences store under the local session replay
 * mode key, replacing any earlier value.
 */
package app.replay

class LocalReplayModeToggleListener(settingsScreen: SettingsScreen) : Function1<Boolean, Unit> {

      private val settingsScreen: SettingsScreen

      init {
         this.settingsScreen = settingsScreen
      }

      override fun invoke(checkedState: Boolean) {
         settingsScreen.settingsViewModel.preferencesStore.putBoolean(SettingKey.LOCAL_SESSION_REPLAY_MODE, checkedState)
      }
  }
