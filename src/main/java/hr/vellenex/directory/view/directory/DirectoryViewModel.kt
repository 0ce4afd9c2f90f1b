/*
 * Backs a directory screen that lists the members, teams or org chart of one selected program. Its
 * state is held in flows that the view reads: `state` for the main content and any side effect,
 * `tabState` for tab titles and the program name, and `mateEvents` for a tapped user. `init` must
 * emit the first `ScreenState` before anything else can take effect, because every later change
 * copies the current value and does nothing while it is null. Search queries are debounced from
 * `onStart`, and user lists come from a cache that is kept per program.
 */
package hr.vellenex.directory.view.directory

import androidx.annotation.StringRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.profile.BaseViewModel
import app.common.UserEngagementFilter
import app.common.isTrue
import app.engagement.ListItemContent
import app.engagement.withLetterHeaders
import app.userformat.fullName
import hr.vellenex.core.remotemodels.cgps.CgpsType
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserEngagement
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.mapping2.toMate
import app.wallet3.ProgramService
import app.wallet3.UserEngagementRepository
import app.resources2.StringResources as CommonStrings
import result.Success

class DirectoryViewModel(
    multiProgramRepository: ProgramService,
    private val engagementRepository: UserEngagementRepository,
    private val engagementPlanHelper: UserEngagementFilter
) : BaseViewModel(), DefaultLifecycleObserver {

    companion object

    /**
     * Stays null until `init` has confirmed consent, so a `state` update made before then, or when
     * consent is missing, is dropped.
     */
    private val mutableState: MutableStateFlow<ScreenState?> = MutableStateFlow(null)
    val state: StateFlow<ScreenState?> = mutableState

    private var cachedEngagements: List<UserEngagement>? = null
    /**
     * The first program is the initial selection, so this list must not be empty when the view
     * model is built.
     */
    private val availablePrograms =
        multiProgramRepository.getAvailableProgramsFor { it.isDirectoryEnabled }

    private var selectedProgram: ProgramEntity = availablePrograms.first()
    private var selectedTab: Tab = Tab.MEMBER

    private val mutableTabState = MutableStateFlow<ScreenSetup?>(null)
    val tabState: StateFlow<ScreenSetup?> = mutableTabState

    private val mutableMateEvents = MutableSharedFlow<Mate>()
    val mateEvents: SharedFlow<Mate> = mutableMateEvents

    private val mutableSearchQuery = MutableStateFlow("")
    /**
     * Keeps the search collector so that `onStart` can tell whether one is already running.
     */
    private var searchJob: Job? = null

    init {
        viewModelScope.launch {
            // Without accepted consent the screen is closed and `state` stays null. `selectTab`
            // and `loadAllMates` check consent again before they act.
            if (!cgpsService.hasCgpsAccepted(CgpsType.ENGAGEMENT_SOCIAL)) {
                close()
            } else {
                updateScreenSetup(selectedProgram)
                mutableState.emit(ScreenState(mainContent = MainContent.Empty, sideEffect = SideEffect.None))
                showMatesContent()
            }
        }
    }

    private fun showMatesContent() {
        setMainContent(MainContent.Mates(selectedProgram))
    }

    /**
     * Builds the tab list from the program's features. For example, with teams on and the org
     * chart off the list is `[MEMBER, TEAM]` and both tabs are shown, while with both off it is
     * `[MEMBER]`, which is sent as an empty list. The selected index is carried over from the
     * previous setup, or 0 on first use.
     */
    private fun updateScreenSetup(program: ProgramEntity) {
        val features = program.featureSet
        val tabTitles = listOfNotNull(
            Tab.MEMBER,
            Tab.TEAM.takeIf { features.isTeamsEnabled },
            Tab.ORGCHART.takeIf { features.isOrgchart() },
        )
        // The program switcher is offered only when there is more than one program.
        val canSwitchTeam = availablePrograms.size > 1
        viewModelScope.launch {
            // Tabs are only shown when there is more than one to choose from
            mutableTabState.emit(ScreenSetup(if (tabTitles.size > 1) tabTitles else emptyList(), canSwitchTeam, program.programName, tabState.value?.selectedTabIndex ?: 0))
        }
    }

    /**
     * `mainContent` picks which tab's content is shown. `sideEffect` is an overlay drawn on top of
     * it, such as search results or the program switcher.
     */
    data class ScreenState(
        val mainContent: MainContent,
        val sideEffect: SideEffect
    )

    sealed interface MainContent {
        object Empty : MainContent
        data class Mates(val program: ProgramEntity) : MainContent
        data class Teams(val program: ProgramEntity) : MainContent
        data class Organisation(val program: ProgramEntity) : MainContent
    }

    interface SideEffect {
        data class Search(
            val query: String,
            val mates: List<ListItemContent>?
        ) : SideEffect
        data class SwitchProgram(
            val availablePrograms: List<ProgramEntity>,
            val selectedProgram: ProgramEntity?
        ) : SideEffect
        object None : SideEffect
    }

    /**
     * `tabTitles` is empty when there is a single tab. `onTabSelected` relies on this to fall back
     * to all tabs.
     */
    data class ScreenSetup(
        val tabTitles: List<Tab>,
        val canSwitchTeam: Boolean,
        val currentTeamName: String,
        val selectedTabIndex: Int
    )

    @OptIn(FlowPreview::class)
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        /**
         * `onStart` can run each time the lifecycle starts, and this check stops a second
         * collector from being launched.
         */
        if (searchJob?.isActive == true) return
        searchJob = viewModelScope.launch {
            // A query is searched only after 1000 ms with no new input. `collectLatest` then
            // cancels a search still in progress when a newer query arrives.
            mutableSearchQuery
                .debounce(1000)
                .collectLatest { query ->
                    // Only search while the search side effect is shown
                    if (state.value?.sideEffect !is SideEffect.Search) return@collectLatest
                    val engagements = fetchEngagements()
                    val filterMates = filterMates(query, engagements)
                    val sideEffect = SideEffect.Search(query, filterMates)
                    mutableState.update { it?.copy(sideEffect = sideEffect) }
                }
        }
    }

    /**
     * Shows the current tab's content again and removes any overlay.
     */
    fun refresh() {
        selectTab(selectedTab)
        clearSideEffect()
    }

    private fun selectTab(tab: Tab) {
        viewModelScope.launch {
            if (!cgpsService.hasCgpsAccepted(CgpsType.ENGAGEMENT_SOCIAL)) return@launch
            selectedTab = tab
            when (selectedTab) {
                Tab.MEMBER -> showMatesContent()
                Tab.TEAM -> setMainContent(MainContent.Teams(selectedProgram))
                Tab.ORGCHART -> setMainContent(MainContent.Organisation(selectedProgram))
            }
        }
    }

    /**
     * The program is set before `selectTab` launches, so the new tab content uses the new program.
     * Clearing the cache makes the next search fetch that program's users.
     */
    fun selectProgram(programEntity: ProgramEntity) {
        selectedProgram = programEntity
        cachedEngagements = null
        selectTab(selectedTab)
        updateScreenSetup(selectedProgram)
    }

    /**
     * Puts up a `Search` side effect with an empty query and every user. Because the side effect
     * is now `Search`, the debounced collector will also handle later queries.
     */
    fun loadAllMates() {
        viewModelScope.launch {
            if (!cgpsService.hasCgpsAccepted(CgpsType.ENGAGEMENT_SOCIAL)) return@launch
            val engagements = fetchEngagements()
            val allMates = engagements
                .map(ListItemContent::UserContent)
                .withLetterHeaders()
            val sideEffect = SideEffect.Search("", allMates)
            mutableState.update { it?.copy(sideEffect = sideEffect) }
        }
    }

    fun clearSideEffect() {
        mutableState.update { it?.copy(sideEffect = SideEffect.None) }
    }

    /**
     * An empty query shows the full list at once, without waiting for the debounce.
     */
    fun onSearchQueryChanged(text: String) {
        mutableSearchQuery.value = text
        if (text.isEmpty()) loadAllMates()
    }

    fun selectMate(user: UserEngagement) {
        // The shared flow has no replay, so a mate emitted while nothing is collecting is not
        // delivered later.
        viewModelScope.launch { mutableMateEvents.emit(user.toMate()) }
    }

    fun showProgramSwitcher() {
        mutableState.update { it?.copy(sideEffect = SideEffect.SwitchProgram(availablePrograms, selectedProgram)) }
    }

    /**
     * Example: with titles `[MEMBER, ORGCHART]`, index 1 selects `ORGCHART` and stores 1 as the
     * selected index.
     */
    fun onTabSelected(index: Int) {
        // The index is matched against the position in tabTitles, or against all tabs when no
        // titles are shown. An index with no matching Tab is ignored.
        val tabs = tabState.value?.tabTitles.orEmpty().ifEmpty { Tab.entries }
        tabs.getOrNull(index)?.let { tab ->
            mutableTabState.update { it?.copy(selectedTabIndex = index) }
            selectTab(tab)
        }
    }

    // Users are loaded once and then served from the cache
    private suspend fun fetchEngagements(): List<UserEngagement> {
        // Once filled, the cache is returned until another program is selected. A failed fetch
        // leaves it null, so the next call retries, and this call returns an empty list.
        cachedEngagements?.let { return it }
        val result = engagementRepository.getUsers(selectedProgram.programId)
        if (result is Success) {
            cachedEngagements = engagementPlanHelper.stripDisabledFeaturesForAll(result.value.users)
        }
        return cachedEngagements.orEmpty()
    }

    /**
     * Matches the query without regard to case against the first name, last name or full name. For
     * example, "an" matches a user whose first name is "Ana". An empty query matches any user with
     * a non-null first name.
     */
    private fun filterMates(query: String, engagements: List<UserEngagement>) =
        engagements
            .map(ListItemContent::UserContent)
            .filter {
                it.user.firstName?.contains(query, ignoreCase = true).isTrue ||
                        it.user.lastName?.contains(query, ignoreCase = true).isTrue ||
                        it.user.fullName().contains(query, ignoreCase = true).isTrue
            }
            .withLetterHeaders()

    private fun setMainContent(mainContent: MainContent) {
        mutableState.update { it?.copy(mainContent = mainContent) }
    }

    /**
     * The order of entries matters, because `onTabSelected` indexes into `Tab.entries` when no
     * titles are shown.
     */
    enum class Tab(@StringRes val titleRes: Int) {
        MEMBER(CommonStrings.tab_members),
        TEAM(CommonStrings.tab_teams),
        ORGCHART(CommonStrings.tab_orgchart)
    }
}
