/*
 * Backs the portal screen with a page service: five private state flows hold the pages, the open
 * page, the selected tab and two loading flags, and are combined into screenState. refresh fetches
 * the page list when no page is open, or else reloads the open page's data. showPage sets the open
 * page, then resolves its data before emitting the detail event.
 */
package hr.vellenex.portal

import androidx.lifecycle.viewModelScope
import app.result.Ok
import hr.vellenex.core.remotemodels.portal.Page
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.wallet3.PageService

class PortalViewModelImpl(private val pageRepository: PageService) : PortalViewModel() {
    private val currentPageState = MutableStateFlow<Page?>(null)
    private val selectedTabIndexState = MutableStateFlow(0)
    private val pagesState = MutableStateFlow<List<Page>>(emptyList())
    /**
     * Starts true, so the screen shows loading until the first refresh completes.
     */
    private val isRefreshing = MutableStateFlow(true)
    private val isPageLoading = MutableStateFlow(false)

    /**
     * Any change in the five sources recomputes the whole state, which stays hot only while
     * collected.
     */
    override val screenState = combine(
        pagesState,
        currentPageState,
        selectedTabIndexState,
        isRefreshing,
        isPageLoading,
    ) { pages, currentPage, selectedTabIndex, isRefreshing, isPageLoading ->
        // While a page is being resolved, show an empty loading state
        if (isPageLoading) {
            // While a page loads, the pages and tab state are hidden but kept in their flows.
            ScreenState(true, emptyList(), TabsScreenState(null, false, 0))
        } else {
            ScreenState(
                isRefreshing,
                pages,
                TabsScreenState(currentPage, pages.size > 1, selectedTabIndex)
            )
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        ScreenState(true, emptyList(), TabsScreenState(null, false, 0))
    )

    /**
     * With no replay, an event emitted while nothing collects is dropped.
     */
    private val eventsFlow = MutableSharedFlow<PortalEvent>()
    override val events = eventsFlow

    override fun onLogoClick() {
        viewModelScope.launch {
            eventsFlow.emit(PortalEvent.LogoClickedEvent)
        }
    }

    override fun onPageSelected(page: Page) {
        viewModelScope.launch {
            eventsFlow.emit(PortalEvent.PageSelectedEvent)
        }

        // Runs without waiting for the launched emit, so the page may be set before
        // PageSelectedEvent arrives.
        showPage(page)
    }

    override fun onBackPressed() {
        viewModelScope.launch {
            if (currentPageState.value == null) {
                eventsFlow.emit(PortalEvent.ExitAppEvent)
            } else {
                eventsFlow.emit(PortalEvent.NavigateBackEvent)
            }
        }
    }

    override fun refresh() {
        isRefreshing.value = true

        // Captured before launching, so the refresh targets the page open at call time.
        val currentPage = currentPageState.value

        viewModelScope.launch {
            if (currentPage == null) {
                fetchAllPages()
            } else {
                resolvePage(currentPage.id, currentPage.uuid)
            }

            isRefreshing.value = false
        }
    }

    override fun selectTab(index: Int) {
        selectedTabIndexState.value = index
    }

    /**
     * The three loads run one after another, and their results are not read here.
     */
    private suspend fun resolvePage(id: String, uuid: String) {
        pageRepository.run {
            loadRepresentatives(id)
            loadBenefits(id, uuid)
            loadArticles(id)
        }
    }

    private suspend fun fetchAllPages() {
        val result = pageRepository.fetchPages()
        if (result is Ok) {
            val pages = result.value
            pagesState.value = pages

            // For example, zero pages calls showPage(null), which returns at once; one page opens
            // it directly; two or more with none open emit LogoClickedEvent.
            if (pages.isEmpty()) {
                showPage(null)
            } else if (pages.size == 1) {
                showPage(pages.first())
            } else if (currentPageState.value == null) {
                eventsFlow.emit(PortalEvent.LogoClickedEvent)
            }
        }
    }

    private fun showPage(page: Page?) {
        // Repeating the open page does not reload it.
        if (page == null || page == currentPageState.value) return

        currentPageState.value = page
        viewModelScope.launch {
            isPageLoading.value = true
            resolvePage(page.id, page.uuid)
            eventsFlow.emit(PortalEvent.ShowPageDetailEvent(page.id))

            isPageLoading.value = false
        }

        // The tab resets synchronously, before the page's data finishes resolving.
        selectTab(0)
    }
}
