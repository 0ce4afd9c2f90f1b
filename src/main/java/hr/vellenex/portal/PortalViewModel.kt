/*
 * Declares the contract a portal screen binds to: one state flow carrying the page list, a loading
 * flag and tab state, a shared flow of one-off navigation events, and the user actions that drive
 * both.
 */
package hr.vellenex.portal

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.portal.Page
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class PortalViewModel : BaseViewModel() {
    data class ScreenState(
        val loading: Boolean,
        val pages: List<Page>,
        val tabsScreenState: TabsScreenState,
    )

    data class TabsScreenState(
        val currentPage: Page?,
        val isLogoClickable: Boolean,
        val currentTabIndex: Int,
    )

    sealed interface PortalEvent {
        object PageSelectedEvent : PortalEvent
        object ExitAppEvent : PortalEvent
        object NavigateBackEvent : PortalEvent
        object LogoClickedEvent : PortalEvent
        /**
         * This is the only event that carries data: the id of the page whose detail should be
         * shown.
         */
        class ShowPageDetailEvent(val id: String) : PortalEvent
    }

    abstract val screenState: StateFlow<ScreenState>
    abstract val events: SharedFlow<PortalEvent>

    abstract fun onLogoClick()
    abstract fun onPageSelected(page: Page)
    abstract fun onBackPressed()
    abstract fun refresh()
    abstract fun selectTab(index: Int)
}
