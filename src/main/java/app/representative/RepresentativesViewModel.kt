/*
 * Declares the representatives view model's contract: a StateFlow of the list and current
 * selection, a SharedFlow of one-off events, and handlers for selection, email and phone clicks.
 * It also listens for identity changes.
 */
package app.representative

import app.profile.BaseViewModel
import app.ui.components2.UserAvatarColors
import hr.vellenex.core.remotemodels.portal.Representative
import identity.IdentityListener
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class RepresentativesViewModel : BaseViewModel(), IdentityListener {

    abstract val state: StateFlow<ScreenState>
    /**
     * The argument is nullable, matching currentSelectedRepresentative, which may hold no
     * selection.
     */
    abstract fun onRepresentativeSelected(representativeWithColor: Pair<Representative, UserAvatarColors?>?)
    abstract val events: SharedFlow<RepresentativesEvent>
    abstract fun onEmailClick(email: String)
    abstract fun onPhoneClick(number: String)

    /**
     * These are plain classes, so equality is by identity: two clicks on the same email are still
     * distinct events.
     */
    sealed interface RepresentativesEvent {
        class EmailClick(val email: String) : RepresentativesEvent
        class PhoneClick(val number: String) : RepresentativesEvent
        class DismissEvent : RepresentativesEvent
    }

    data class ScreenState(
        val representatives: List<Representative>,
        val currentSelectedRepresentative: Pair<Representative, UserAvatarColors?>?,
    )

}
