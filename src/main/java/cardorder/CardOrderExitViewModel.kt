/*
 * Implements the exit view model. It first checks whether card ordering is still available and,
 * only if it is, fetches the order settings through the injected service. The result goes out as a
 * one-off effect on a shared flow, while the state only marks loading around the work.
 */
package cardorder

import androidx.lifecycle.viewModelScope
import hr.vellenex.core.errors.NetworkError
import app.wallet3.WelraRixService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.result.Err
import app.result.Ok

internal class CardOrderExitViewModel(
   private val welraRixRepository: WelraRixService
) : BaseCardOrderExitViewModel() {

   override val state = MutableStateFlow(
      ScreenState(
         loading = false,
      )
   )

   /**
    * With no replay or buffer, an effect emitted while nothing is collecting is lost.
    */
   override val events = MutableSharedFlow<Effect>()

   override fun loadSettings() {
      viewModelScope.launch {
         state.update { it.copy(loading = true) }

         // If ordering is unavailable, Close is emitted and no settings request is made.
         if (!welraRixRepository.isCardOrderingAvailable.value) {
            events.emit(Effect.Close())

         } else {
            when (val settings = welraRixRepository.getOrderSettings()) {
               is Ok -> {
                  events.emit(Effect.SettingsLoaded(settings.value))
               }
               is Err -> {
                  // Any error that is not a NetworkError emits no effect, so the screen only sees
                  // loading return to false.
                  settings.error.let { if (it is NetworkError) showNetworkError(it, false) }
               }
            }
         }

         state.update { it.copy(loading = false) }
      }
   }
}
