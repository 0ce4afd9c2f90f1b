/*
 * Declares the landing view-model contract: save a session from two tokens, and announce
 * navigation through a shared flow of events.
 */
package hr.vellenex.landing

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.SharedFlow

public abstract class LandingViewModel : ViewModel() {

    public sealed interface NavigationEvent {
        public data object Home : NavigationEvent
    }

    public abstract val events: SharedFlow<NavigationEvent>
    public abstract fun saveSession(jwt: String, refreshToken: String)
}
