/*
 * Builds the help screen state by combining a chat login flow, the configuration and the care
 * tickets, and turns user actions into one-off events. onAction and refreshActions both read
 * state.value when they are called and emit on a shared flow from viewModelScope.
 */
package hr.vellenex.help

import androidx.lifecycle.viewModelScope
import app.ui.ids.ZendeskManager
import app.wallet3.CareTicketSource
import app.wallet3.ConfigurationRepository
import care.tickets.CareTicketMapper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HelpViewModelImpl(
    configurationRepository: ConfigurationRepository,
    private val careTicketRepository: CareTicketSource,
    private val careTicketMapper: CareTicketMapper,
    chatSupportService: ZendeskManager,
) : HelpViewModel() {

    /**
     * Emits false before the login refresh and true after it. If refreshLogin throws, catch
     * swallows the error and the flow ends, so chat readiness stays false.
     */
    private val chatReady = flow {
        emit(false)
        chatSupportService.refreshLogin()
        emit(true)
    }.catch { }

    /**
     * combine emits nothing until all three sources have emitted, so until then state holds the
     * default ScreenState(). Eagerly starts collecting as soon as the view model is built.
     */
    override val state: StateFlow<ScreenState> = combine(
        chatReady,
        configurationRepository.configurationState,
        careTicketRepository.careTickets
    ) { chatSupport, configuration, careTickets ->
        ScreenState(
            contactUrl = configuration?.urls?.contact,
            faqUrl = configuration?.urls?.faq,
            isChatSupportReady = chatSupport,
            uiCareTickets = careTicketMapper.map(careTickets),
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ScreenState())

    /**
     * This flow has no replay or buffer, so an event emitted while nothing is collecting is
     * dropped.
     */
    override val events: MutableSharedFlow<HelpEvent> = MutableSharedFlow()

    override fun onAction(action: HelpAction) {
        viewModelScope.launch {
            val event = when (action) {
                HelpAction.HELP_ACTION_WRITE_US -> {
                    val contactUrl = state.value.contactUrl
                    // Without a contact URL, no event is emitted.
                    if (contactUrl != null) HelpEvent.ContactRequested(contactUrl) else null
                }
                HelpAction.HELP_ACTION_LIVE_CHAT -> HelpEvent.LiveChatRequested()
            }
            event?.let { events.emit(it) }
        }
    }

    override fun refreshActions() {
        val state = state.value
        // The order follows these arguments. For example, with a contact URL set and chat not
        // ready, the list is [HELP_ACTION_WRITE_US].
        val actions = listOfNotNull(
            if (state.contactUrl != null) HelpAction.HELP_ACTION_WRITE_US else null,
            if (state.isChatSupportReady) HelpAction.HELP_ACTION_LIVE_CHAT else null,
        )
        viewModelScope.launch {
            events.emit(HelpEvent.ActionsUpdated(actions))
        }
    }
}
