/*
 * Defines what a help screen's view model must provide: a state stream with contact and FAQ URLs,
 * chat readiness and care tickets, a stream of one-off events, and two entry points, onAction for
 * a tapped action and refreshActions to request the actions on offer.
 */
package hr.vellenex.help

import androidx.annotation.StringRes
import app.profile.BaseViewModel
import app.resources2.StringResources
import care.tickets.UiCareTickets
import designsystem.theme.Icon2
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class HelpViewModel : BaseViewModel() {
    abstract val state: StateFlow<ScreenState>
    abstract val events: SharedFlow<HelpEvent>
    abstract fun onAction(action: HelpAction)
    abstract fun refreshActions()

    data class ScreenState(
        val contactUrl: String? = null,
        val faqUrl: String? = null,
        val isChatSupportReady: Boolean = false,
        val uiCareTickets: UiCareTickets? = null,
    )

    sealed interface HelpEvent {
        class ContactRequested(val contactUrl: String) : HelpEvent
        class ActionsUpdated(val actions: List<HelpAction>) : HelpEvent
        class LiveChatRequested : HelpEvent
    }

    /**
     * Each entry holds the string resources and icon for its row. onAction turns WRITE_US into
     * ContactRequested and LIVE_CHAT into LiveChatRequested.
     */
    enum class HelpAction(
        @StringRes val titleRes: Int,
        @StringRes val subtitleRes: Int,
        val icon: Icon2,
    ) {
        HELP_ACTION_WRITE_US(
            StringResources.helpWriteUsTitle,
            StringResources.helpWriteUsSubtitle,
            Icon2.Mail
        ),
        HELP_ACTION_LIVE_CHAT(
            StringResources.helpLiveChatTitle,
            StringResources.helpLiveChatSubtitle,
            Icon2.Help
        ),
    }
}
