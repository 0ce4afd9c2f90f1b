/*
 * Builds the representatives screen state from PageService page data, the identified user id and
 * the chosen representative, and turns email, phone and selection actions into one-off events. The
 * list stays empty until onUserIdentified sets an id.
 */
package app.representative

import androidx.lifecycle.viewModelScope
import app.ui.components2.UserAvatarColors
import app.wallet3.PageService
import hr.vellenex.core.remotemodels.portal.Representative
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RepresentativeViewModel(pageRepository: PageService) : RepresentativesViewModel() {

    private val selectedId = MutableStateFlow<String?>(null)
    private val selectedRepresentative = MutableStateFlow<Pair<Representative, UserAvatarColors?>?>(null)

    private val uiState = combine(
        pageRepository.pageStates,
        selectedId,
        selectedRepresentative
    ) { pages, id, selection ->
        val list = id?.let {
            // An id with no page entry, or with null representatives, gives an empty list.
            pages[it]?.representatives ?: emptyList()
        } ?: emptyList()
        ScreenState(list, selection)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = ScreenState(emptyList(), null)
    )

    override val state: StateFlow<ScreenState>
        get() = uiState

    override fun onEmailClick(email: String) {
        viewModelScope.launch {
            events.emit(RepresentativesEvent.EmailClick(email))
        }
    }

    override fun onPhoneClick(number: String) {
        viewModelScope.launch {
            events.emit(RepresentativesEvent.PhoneClick(number))
        }
    }

    override fun onUserIdentified(id: String) {
        selectedId.value = id
    }

    /**
     * A null argument clears the selection but still emits a dismiss event.
     */
    override fun onRepresentativeSelected(representativeWithColor: Pair<Representative, UserAvatarColors?>?) {
        selectedRepresentative.value = representativeWithColor
        viewModelScope.launch {
            events.emit(RepresentativesEvent.DismissEvent())
        }
    }

    /**
     * With no replay, events emitted while nothing collects are dropped.
     */
    override val events: MutableSharedFlow<RepresentativesEvent> = MutableSharedFlow()
}
