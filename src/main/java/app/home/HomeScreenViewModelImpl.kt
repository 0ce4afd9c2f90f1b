/*
 * Builds home screen state by combining every page state from `PageService` with the id received
 * through `onUserIdentified`. It then takes that id's page, keeps only pinned articles and maps
 * its benefits. User actions become events emitted from `viewModelScope`.
 */
package app.home

import androidx.lifecycle.viewModelScope
import benefits2.BenefitUiMapper
import hr.vellenex.core.remotemodels.article.Article
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.wallet3.PageService

class HomeScreenViewModelImpl(
    pageRepository: PageService,
    converter: BenefitUiMapper,
) : HomeScreenViewModel() {

    /**
     * Stays null until identity arrives; setting the same id again does not re-trigger the
     * combine, since `StateFlow` ignores equal values.
     */
    private val selectedId: MutableStateFlow<String?> = MutableStateFlow(null)

    // Nothing is emitted until an id has been set.
    override val state: StateFlow<ScreenState> = combine(
        pageRepository.pageStates,
        selectedId.filterNotNull()
    ) { pageStates, selectedId ->
        val pageState = pageStates[selectedId]
        // A missing page for the id, or missing articles or benefits, yields empty lists instead
        // of failing.
        val articles = pageState?.articles?.filter { it.isPinned }.orEmpty()
        val benefits =
            pageState?.benefitsData?.benefits?.map { converter.map(it, true) }.orEmpty()
        ScreenState(
            headlineArticles = articles,
            benefits = benefits
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ScreenState(emptyList(), emptyList()))

    /**
     * Without replay or buffer, an event emitted while nothing collects is dropped. Otherwise emit
     * suspends until collectors take it.
     */
    override val events = MutableSharedFlow<Event>()

    override fun onArticleSelected(article: Article) {
        viewModelScope.launch {
            events.emit(Event.ArticleSelected(article))
        }
    }

    override fun onShopClick() {
        viewModelScope.launch {
            // The shop click is reported to collectors as a reload request.
            events.emit(Event.ReloadRequested())
        }
    }

    override fun onUserIdentified(id: String) {
        selectedId.value = id
    }
}
