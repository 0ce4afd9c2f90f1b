/*
 * Declares the view model contract for leaving card ordering: callers trigger loadSettings,
 * observe a loading flag as state, and react to one-off effects that close the flow or deliver
 * settings.
 */
package cardorder

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.welrarix.OrderSettings
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * This ViewModel is responsible for handling user's action for "Exit Ordering" feature
 */
internal abstract class BaseCardOrderExitViewModel : BaseViewModel() {
   abstract fun loadSettings()

   data class ScreenState(
      val loading: Boolean,
   )

   sealed interface Effect {
      // Close is a plain class, so every emitted instance is distinct.
      class Close : Effect

      class SettingsLoaded(val settings: OrderSettings) : Effect
   }

   abstract val state: StateFlow<ScreenState>
   abstract val events: SharedFlow<Effect>
}
