/*
 * Drives a screen for picking users and teams, either one user submitted at once or a mixed
 * selection. Team engagements from the repository feed a Pager, and every page is run through
 * updateSelections and then insertSections. Selection lives in one mutable UISelectionMetadata
 * shared by the paging transform and the tap handling in findItemPositions. Preselected ids start
 * as incomplete entries and are swapped for loaded objects as their rows arrive. Changing
 * fetchType or searchQuery invalidates the last paging source so the Pager rebuilds it. Submitting
 * may first count users and emit a prompt on effects, and otherwise emits a ResultSettings on
 * events.
 */
package app.engagement.selection

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import app.engagement.selection.SelectableItem.SelectableSection
import app.engagement.selection.SelectableItem.SelectableSelectAll
import app.engagement.selection.SelectableItem.SelectableTeam
import app.engagement.selection.SelectableItem.SelectableUser
import errorhandling.showError
import app.resources2.StringResources.ActivityPlurals
import app.resources2.StringResources.ResourceIds
import app.result.Err
import app.result.Ok
import app.result.getOrElse
import app.userformat.fullName
import hr.vellenex.core.zalretor.sharedmodel.LargeGroupSelectionRulesWarning
import hr.vellenex.core.zalretor.sharedmodel.SkipButtonSettings
import hr.vellenex.core.remotemodels.userengagement.TeamEngagement
import hr.vellenex.core.remotemodels.userengagement.TeamPreviewEngagement
import hr.vellenex.core.remotemodels.userengagement.UserEngagement
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.userselection.UserSelectionSettings
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.wallet3.UserEngagementRepository
import app.wallet3.UserSessionManager

class UserSelectionViewModel(
    private val resources: Resources,
    userRepository: UserSessionManager,
    private val settings: UserSelectionSettings,
    private val engagementRepository: UserEngagementRepository,
    userSelectionTracker: ScreenTracker,
) : UsersSelectionViewModel() {
    /**
     * Most recent source built by the factory, used for invalidation and for the search result
     * count; null until the Pager first builds one.
     */
    private var pagingSource: UsersEngagementPagingSource? = null

    /**
     * Carries the confirmation prompt that runLimitCheck emits when a selection passes a size
     * threshold.
     */
    override val effects = MutableSharedFlow<ConfirmationPrompt>()
    /**
     * With replay 0 a collector that subscribes later does not receive earlier results; the init
     * block collects every emission to mark the screen as submitting.
     */
    override val events = MutableSharedFlow<ResultSettings>(replay = 0)

    /**
     * Read by the paging source factory each time a source is created; the init block replaces
     * NOTHING before any source exists.
     */
    private var fetchType = UsersEngagementPagingSource.FetchType.NOTHING

    /**
     * These ids go to every paging source and are also seeded into usersExcluded, so they are part
     * of the submitted exclusions.
     */
    private val excludedUserIds = settings.hiddenUsers + listOf(userRepository.getUser()?.uuid.orEmpty())

    /**
     * The factory lambda reads searchQuery, fetchType and getSearchParams only when the Pager
     * builds a source during collection, after construction has finished; a new team list replaces
     * the whole Pager through flatMapLatest.
     */
    override val pagedItems: Flow<PagingData<SelectableItem>> = engagementRepository.getTeamEngagements()
        .flatMapLatest { teams ->
            Pager(
                config = PagingConfig(pageSize = 20, enablePlaceholders = false),
                pagingSourceFactory = {
                    UsersEngagementPagingSource(
                        engagementRepository,
                        settings.programId,
                        fetchType,
                        searchQuery.value,
                        getSearchParams(),
                        excludedUserIds,
                        teams,
                    ).also {
                        // Keeping the reference lets later invalidations reach this source; the
                        // Pager then calls the factory again, which captures the current fetch
                        // type and query.
                        pagingSource = it
                    }
                },
            ).flow
                .map { pagingData -> updateSelections(pagingData) }
                .map { pagingData -> insertSections(pagingData) }
                .cachedIn(viewModelScope)
        }

    /**
     * Holds null rather than a blank string, so null means no search for both the factory and
     * insertSections.
     */
    private val searchQuery = MutableStateFlow<String?>(null)

    /**
     * Mutated in place by the toggle helpers and by completeItem during paging, so every page and
     * every tap see the same selection.
     */
    private val selectionMetadata: UISelectionMetadata
    private val _state: MutableStateFlow<ScreenState>

    init {
        userSelectionTracker.trackScreen(ScreenTracker.Screen.USERS_SELECTION)

        // Preselected ids are wrapped as incomplete entries and hasIncompleteItem is set so
        // completeItem matches them as the rows load.
        val item = settings.userPreSelected
        selectionMetadata = item?.let {
            UISelectionMetadata(
                usersIncluded = item.usersIncluded?.map { UserItem.IncompleteUser(it) }.orEmpty().toMutableList(),
                teamsIncluded = item.teamsIncluded?.map { TeamItem.IncompleteTeam(it) }.orEmpty().toMutableList(),
                usersExcluded = item.usersExcluded?.map { UserItem.IncompleteUser(it) }.orEmpty().toMutableList(),
                hasIncompleteItem = true,
            )
        } ?: UISelectionMetadata()
        // Appended after the preselection, so excluded ids are present whether or not a
        // preselection exists.
        selectionMetadata.usersExcluded.addAll(excludedUserIds.map { UserItem.IncompleteUser(uuid = it) })

        val controlSettings: ControlSettings

        // Mono selection lists users only and shows no tabs; otherwise the three tab titles follow
        // the index order handled in selectTab.
        if (settings.monoSelection) {
            updateFetchType(UsersEngagementPagingSource.FetchType.USERS)
            controlSettings = ControlSettings.ControlSettingsNone
        } else {
            updateFetchType(UsersEngagementPagingSource.FetchType.USERS_AND_TEAMS)
            controlSettings = ControlSettings.ControlSettingsTitles(
                titles = listOf(
                    resources.getString(ResourceIds.selection_tab_all),
                    resources.getString(ResourceIds.selection_tab_users),
                    resources.getString(ResourceIds.selection_tab_teams),
                ),
                selectedIndex = 0,
            )
        }

        val headerSettings = HeaderSettings(settings.titleEmoji, settings.title, settings.subtitle, settings.backButtonRes)
        // Computed from the selection built above; for included teams it starts an asynchronous
        // count that writes the footer into the state later.
        val footerSettings = getFooterSettings()
        val searchSettings = SearchSettings(ResourceIds.search_placeholder, "")

        _state = MutableStateFlow(
            ScreenState(
                controlSettings = controlSettings,
                headerSettings = headerSettings,
                footerSettings = footerSettings,
                searchSettings = searchSettings,
                submitting = false,
            ),
        )

        // Teams are refreshed only when the initial fetch type lists them, so mono selection skips
        // the call; a failure is shown and nothing else changes.
        viewModelScope.launch {
            if (!fetchType.includesTeams) return@launch
            val result = engagementRepository.refreshTeams(settings.programId)
            (result as? Err)?.run { showError(this.error) }
        }

        viewModelScope.launch {
            // The StateFlow's first value also reaches this collector, so after 500 ms one
            // invalidation happens even without typing; typing "a" then "ab" within 500 ms yields
            // a single invalidation for "ab".
            searchQuery
                .debounce(500)
                .collectLatest {
                    pagingSource?.invalidate()
                }
        }

        viewModelScope.launch {
            events.collect {
                // Nothing in this collector clears submitting again after a result is emitted.
                _state.value = _state.value.copy(submitting = true)
            }
        }
    }

    /**
     * Before the Pager builds its first source only the stored value changes; afterwards
     * invalidation forces a rebuild with the new type.
     */
    private fun updateFetchType(fetchTypeText: UsersEngagementPagingSource.FetchType) {
        fetchType = fetchTypeText
        pagingSource?.invalidate()
    }

    private fun getSearchParams(): UsersEngagementPagingSource.SelectAllButtonSettings {
        // The select-all row is offered only when enabled in settings, on the combined users and
        // teams list, and while no non-blank search is active.
        val selectAllText = settings.selectAllButtonText.takeIf {
            settings.hasSelectAllButton && fetchType == UsersEngagementPagingSource.FetchType.USERS_AND_TEAMS
        }
        val selectAllButtonText = if (searchQuery.value?.isNotBlank() == true) {
            null
        } else {
            selectAllText
        }
        return UsersEngagementPagingSource.SelectAllButtonSettings(selectAllButtonText)
    }

    /**
     * Branch order matters: an empty, skippable selection shows the skip footer even in mono
     * selection, and isEmpty ignores exclusions.
     */
    private fun getFooterSettings(): FooterSettings {
        val invitationSelection = selectionMetadata

        return when {
            invitationSelection.isEmpty() && settings.isSkippable -> {
                val skipText = (settings.skipButton as? SkipButtonSettings.Labeled)?.text

                FooterSettings.FooterSettingsSkip(
                    skipText = skipText.orEmpty(),
                )
            }

            settings.monoSelection -> FooterSettings.FooterSettingsNone

            // A team selection cannot be counted locally, so a placeholder footer is returned at
            // once and replaced when the repository count arrives.
            invitationSelection.teamsIncluded.isNotEmpty() -> {
                viewModelScope.launch {
                    val result = engagementRepository.countSelectedUsers(
                        programId = settings.programId,
                        userSelectionMetadata = invitationSelection.toSelectionMetadata(),
                    )
                    if (result is Ok) {
                        // A positive count shows the number; zero falls back to skip when allowed,
                        // or no footer. On an error the placeholder stays and the error is shown.
                        val footerSettings = when {
                            result.value > 0 -> FooterSettings.FooterSettingsSelection.FooterSettingsSelectedCount(
                                selectedCount = result.value,
                            )
                            settings.isSkippable -> {
                                val skipText = (settings.skipButton as? SkipButtonSettings.Labeled)?.text
                                FooterSettings.FooterSettingsSkip(
                                    skipText = skipText.orEmpty(),
                                )
                            }
                            else -> FooterSettings.FooterSettingsNone
                        }
                        _state.value = _state.value.copy(
                            footerSettings = footerSettings,
                        )
                    }
                    (result as? Err)?.run { showError(this.error) }
                }
                FooterSettings.FooterSettingsSelection.FooterSettingsSelectionNone
            }

            // Without teams the count is just the number of directly included users, including
            // those still incomplete.
            invitationSelection.usersIncluded.isNotEmpty() -> {
                FooterSettings.FooterSettingsSelection.FooterSettingsSelectedCount(
                    selectedCount = invitationSelection.usersIncluded.size,
                )
            }

            else -> FooterSettings.FooterSettingsNone
        }
    }

    /**
     * While searching, one header with the total result count goes before the first item, for
     * example a count of 1 picks the singular plural form. Without a search, a letter header goes
     * wherever the uppercased first character of sortedBy changes: before null and after "adam"
     * gives "A", and "adam" followed by "beth" gives "B".
     */
    private fun insertSections(pagingData: PagingData<SelectableItem>): PagingData<SelectableItem> =
        pagingData.insertSeparators<SelectableItem, SelectableItem> { before, after ->
            val beforeChar = before?.sortedBy?.firstOrNull()?.uppercaseChar()
            val afterChar = after?.sortedBy?.firstOrNull()?.uppercaseChar()
            val query = searchQuery.value
            if (!query.isNullOrBlank() && before == null) {
                val count = pagingSource?.totalCount ?: 0
                SelectableSection(
                    title = resources.getQuantityString(
                        ActivityPlurals.search_results_count,
                        count,
                        count,
                    ),
                )
            } else if (query.isNullOrBlank() && beforeChar != afterChar && after != null) {
                // An item whose sortedBy is null or empty gives a null section, so no header is
                // inserted there.
                val section = after.sortedBy?.firstOrNull()?.toString()?.uppercase()
                section?.let {
                    SelectableSection(section)
                }
            } else {
                null
            }
        }

    /**
     * Items are updated in place and returned as the same objects; the changed flag from
     * updateItemSelection is not used here.
     */
    private fun updateSelections(pagingData: PagingData<SelectableItem>): PagingData<SelectableItem> =
        pagingData.map { item ->
            updateItemSelection(item)
            item
        }

    // Replaces an incomplete selection entry with the loaded team or user it refers to.
    private fun completeItem(item: SelectableItem) {
        // hasIncompleteItem starts true only when there is a preselection. updateHasIncompleteItem
        // recomputes it after each toggled row.
        if (!selectionMetadata.hasIncompleteItem) return
        // Any entry with the same id, complete or not, is replaced by the loaded team and moves to
        // the end of the list.
        if (item is SelectableTeam) {
            val teamItem = selectionMetadata.teamsIncluded.firstOrNull { it.id == item.team.id }
            if (teamItem != null) {
                selectionMetadata.teamsIncluded.remove(teamItem)
                selectionMetadata.teamsIncluded.add(TeamItem.CompleteTeam(item.team))
            }
            return
        }
        if (item is SelectableUser) {
            // The cast throws if the row holds a user of another type; the same cast appears in
            // every user helper.
            val user = item.user as UserEngagement
            // One user can sit in both the excluded and the included list, so each list is checked
            // separately.
            val excludedItem = selectionMetadata.usersExcluded.firstOrNull { it.uuid == user.uuid }
            if (excludedItem != null) {
                selectionMetadata.usersExcluded.remove(excludedItem)
                selectionMetadata.usersExcluded.add(UserItem.CompleteUser(item.user as UserEngagement))
            }
            val includedItem = selectionMetadata.usersIncluded.firstOrNull { it.uuid == user.uuid }
            if (includedItem != null) {
                selectionMetadata.usersIncluded.remove(includedItem)
                selectionMetadata.usersIncluded.add(UserItem.CompleteUser(item.user as UserEngagement))
            }
        }
    }

    // Returns true when the item's selected state changed.
    private fun updateItemSelection(item: SelectableItem): Boolean {
        val wasSelected = item.isSelected
        // Completion must come first because the checks below only see complete entries.
        completeItem(item)
        if (item is SelectableTeam) {
            item.isSelected = selectionMetadata.getIncludedTeams().any { it.id == item.team.id }
        } else if (item is SelectableUser) {
            val user = item.user as UserEngagement
            // An exclusion wins over everything; otherwise membership in any included team or a
            // direct inclusion selects the user, so a member of an included team shows as selected
            // unless excluded.
            item.isSelected = if (selectionMetadata.getExcludedUsers().any { it.uuid == user.uuid }) {
                false
            } else {
                val isFoundInTeam = selectionMetadata.getIncludedTeams().includesAnyTeam(user.getTeams().orEmpty())
                val isIncluded = selectionMetadata.getIncludedUsers().any { it.uuid == user.uuid }
                isFoundInTeam || isIncluded
            }
        }
        return item.isSelected != wasSelected
    }

    /**
     * Teams are matched by id only, and null ids never match.
     */
    private fun List<TeamEngagement>.includesAnyTeam(other: List<TeamPreviewEngagement>): Boolean =
        mapNotNull { it.id }.intersect(other.mapNotNull { it.id }).isNotEmpty()

    /**
     * Emits an empty selection only when the settings allow skipping; otherwise the call does
     * nothing.
     */
    private fun skipSelection() {
        viewModelScope.launch {
            if (settings.isSkippable) {
                events.emit(
                    ResultSettings(
                        settings.resultKey,
                        UserSelectionMetadata(
                            usersIncluded = emptyList(),
                            teamsIncluded = emptyList(),
                        ),
                    ),
                )
            }
        }
    }

    private fun confirmSelection() {
        viewModelScope.launch {
            // Sorting by full name puts incomplete entries, whose key is null, first.
            selectionMetadata.sortUsersIncluded()
            // A confirmed manual selection goes through the manual-selection threshold, not the
            // select-all one.
            runSaveSelection(selectionMetadata.toSelectionMetadata(), false)
        }
    }

    private fun updateFooter() {
        _state.value = _state.value.copy(
            footerSettings = getFooterSettings(),
        )
    }

    // Recomputes whether any selection entry is still waiting for its loaded data.
    private fun updateHasIncompleteItem(): Job = viewModelScope.launch {
        selectionMetadata.hasIncompleteItem =
            selectionMetadata.teamsIncluded.any { it is TeamItem.IncompleteTeam } ||
            selectionMetadata.usersIncluded.any { it is UserItem.IncompleteUser } ||
            selectionMetadata.usersExcluded.any { it is UserItem.IncompleteUser }
    }

    private fun addUser(item: SelectableUser) {
        val user = item.user as UserEngagement
        val isFoundInTeam = selectionMetadata.getIncludedTeams().includesAnyTeam(user.getTeams().orEmpty())
        // a user covered by an included team only has to leave the exclusions
        if (isFoundInTeam) {
            // Only complete entries equal to this user are removed; an incomplete excluded entry
            // for the same uuid stays.
            selectionMetadata.usersExcluded.removeIf { it is UserItem.CompleteUser && it.user == user }
        } else {
            selectionMetadata.usersIncluded.add(UserItem.CompleteUser(user))
        }
    }

    private fun removeUser(item: SelectableUser) {
        val user = item.user as UserEngagement
        // The existence check uses uuid, but removal matches only complete entries with an equal
        // user.
        if (selectionMetadata.usersIncluded.any { it.uuid == user.uuid }) {
            selectionMetadata.usersIncluded.removeIf { it is UserItem.CompleteUser && it.user == user }
        }
        // A user still covered by an included team must be excluded to appear unselected; for
        // example a directly included member of team T is removed from the inclusions and added to
        // the exclusions.
        if (selectionMetadata.getIncludedTeams().includesAnyTeam(user.getTeams().orEmpty())) {
            selectionMetadata.usersExcluded.add(UserItem.CompleteUser(user))
        }
    }

    private fun addTeam(item: SelectableTeam) {
        selectionMetadata.teamsIncluded.add(TeamItem.CompleteTeam(item.team))
    }

    private fun removeTeam(item: SelectableTeam) {
        selectionMetadata.teamsIncluded.removeIf { it is TeamItem.CompleteTeam && it.team == item.team }
        // intersect below compares whole TeamPreviewEngagement values by equality, not only their
        // ids as includesAnyTeam does.
        val includedTeams = selectionMetadata.getIncludedTeams().map { TeamPreviewEngagement(it.id, it.name) }
        // exclusions are only kept for users that still belong to an included team
        selectionMetadata.usersExcluded.removeIf {
            it is UserItem.CompleteUser && includedTeams.intersect(it.user.getTeams().orEmpty()).isEmpty()
        }
    }

    private fun runMetadataUpdate(result: UserSelectionMetadata) {
        viewModelScope.launch {
            // The events collector in init turns this emission into a submitting state.
            events.emit(ResultSettings(settings.resultKey, result))
        }
    }

    /**
     * The parameter shadows the field of the same name and is already in the remote form.
     */
    private fun runSaveSelection(selectionMetadata: UserSelectionMetadata, selectAllSelected: Boolean) {
        viewModelScope.launch {
            val canSubmit = runLimitCheck(selectionMetadata, selectAllSelected)

            if (!canSubmit) return@launch

            runMetadataUpdate(selectionMetadata)
        }
    }

    private suspend fun runLimitCheck(invitationSelection: UserSelectionMetadata, selectAllSelected: Boolean): Boolean {
        // Without invitation rules there is no threshold, so nothing is counted and the selection
        // is emitted at once.
        val rules = settings.largeGroupSelectionRulesWarning as? LargeGroupSelectionRulesWarning.InvitationsRules
            ?: return true

        _state.value = _state.value.copy(
            submitting = true,
        )

        val selectedUsers = engagementRepository.countSelectedUsers(
            programId = settings.programId,
            userSelectionMetadata = invitationSelection,
        )

        (selectedUsers as? Err)?.run { showError(this.error) }
        // A failed count has already been shown above; submitting is cleared and the selection is
        // not emitted.
        val countSelectedUsers = selectedUsers.getOrElse(null) ?: run {
            _state.value = _state.value.copy(submitting = false)
            return false
        }

        // Thresholds are exceeded only when the count is strictly greater: with a manual threshold
        // of 50, a count of 51 prompts and a count of 50 submits.
        val exceedsMaxSelection = rules.selectAllWarning < countSelectedUsers
        val exceedsManualSelection = rules.manuallySelectedWarning < countSelectedUsers

        val shouldShowWarning = if (selectAllSelected) {
            exceedsMaxSelection
        } else {
            exceedsManualSelection
        }

        _state.value = _state.value.copy(
            submitting = false,
        )

        if (!shouldShowWarning) return true

        effects.emit(
            ConfirmationPrompt.ConfirmationPromptData(
                text = resources.getString(ResourceIds.large_group_selection_warning, countSelectedUsers, rules.eventName),
                eventName = rules.eventName,
                onConfirm = { runMetadataUpdate(invitationSelection) },
            ),
        )
        // The caller stops here; the selection leaves only through the prompt's confirm action.
        return false
    }

    /**
     * Exposes the mutable flow itself; callers see every state copy made in this class.
     */
    override val state get() = _state

    override fun selectTab(index: Int) {
        // In mono selection the index is ignored and the list stays on users.
        if (settings.monoSelection) {
            updateFetchType(UsersEngagementPagingSource.FetchType.USERS)
            return
        }
        val controlSettings = _state.value.controlSettings as? ControlSettings.ControlSettingsTitles ?: return

        val teamItem = controlSettings.copy(selectedIndex = index)
        _state.value = _state.value.copy(
            controlSettings = teamItem,
        )
        // An index outside 0 to 2 still moves the highlighted tab but keeps the previous fetch
        // type.
        when (index) {
            0 -> updateFetchType(UsersEngagementPagingSource.FetchType.USERS_AND_TEAMS)
            1 -> updateFetchType(UsersEngagementPagingSource.FetchType.USERS)
            2 -> updateFetchType(UsersEngagementPagingSource.FetchType.TEAMS)
        }
    }

    override fun selectAll() {
        // The footer kind decides the action: skip, confirm, or nothing; the placeholder shown
        // while a team count is pending does nothing.
        val footerSettings = _state.value.footerSettings

        if (footerSettings is FooterSettings.FooterSettingsSkip) {
            skipSelection()
        } else if (footerSettings is FooterSettings.FooterSettingsSelection.FooterSettingsSelectedCount) {
            confirmSelection()
        }
    }

    override fun findItemPositions(item: SelectableItem, snapshot: List<SelectableItem>): List<Int> {
        // In mono selection a tap on a user submits just that uuid; no row changes, so no
        // positions are returned.
        if (settings.monoSelection) {
            val userId = ((item as? SelectableUser)?.user as? UserEngagement)?.uuid
            if (userId != null) {
                runSaveSelection(
                    UserSelectionMetadata(
                        usersIncluded = listOf(userId),
                    ),
                    false,
                )
            }
            return emptyList()
        } else if (item is SelectableSelectAll) {
            // Select-all submits only the excluded ids and checks the count against the select-all
            // threshold.
            runSaveSelection(
                UserSelectionMetadata(
                    usersExcluded = excludedUserIds,
                ),
                true,
            )
            return emptyList()
        }
        when (item) {
            is SelectableTeam -> {
                // The row's current state decides the toggle: a selected row is removed, otherwise
                // it is added.
                if (item.isSelected) removeTeam(item) else addTeam(item)
            }
            is SelectableUser -> {
                if (item.isSelected) removeUser(item) else addUser(item)
            }
            else -> Unit
        }
        // Every loaded row is re-evaluated because one toggle can change many rows; selecting a
        // team whose unselected members sit at 4, 5 and 6 returns the team's index plus 4, 5 and
        // 6.
        val changedPositions = snapshot.mapIndexedNotNull { index, any ->
            index.takeIf { updateItemSelection(any) }
        }
        updateFooter()
        updateHasIncompleteItem()
        return changedPositions
    }

    override fun updateQuery(query: String) {
        viewModelScope.launch {
            val searchSettings = _state.value.searchSettings
            // Blank text is stored as null so it counts as no search, while the search field keeps
            // the raw text; the debounced collector in init reacts to the change.
            searchQuery.value = query?.ifBlank { null }
            _state.value = _state.value.copy(
                searchSettings = searchSettings.copy(value = query.orEmpty()),
            )
        }
    }

    /**
     * An entry holds either a loaded user or only a uuid from the preselection or the hidden ids.
     */
    private sealed class UserItem {
        abstract val uuid: String?

        data class CompleteUser(
            val user: UserEngagement,
        ) : UserItem() {
            override val uuid: String? = user.uuid
        }

        data class IncompleteUser(
            override val uuid: String?,
        ) : UserItem()
    }

    /**
     * An entry holds either a loaded team or only an id from the preselection.
     */
    private sealed class TeamItem {
        abstract val id: String?

        data class CompleteTeam(
            val team: TeamEngagement,
        ) : TeamItem() {
            override val id: String? = team.id
        }

        data class IncompleteTeam(
            override val id: String?,
        ) : TeamItem()
    }

    private data class UISelectionMetadata(
        val usersIncluded: MutableList<UserItem> = mutableListOf(),
        val teamsIncluded: MutableList<TeamItem> = mutableListOf(),
        val usersExcluded: MutableList<UserItem> = mutableListOf(),
        var hasIncompleteItem: Boolean = false,
    ) {
        /**
         * Incomplete entries are skipped, so selection checks ignore preselected items until their
         * rows load.
         */
        fun getIncludedTeams() = teamsIncluded.filterIsInstance<TeamItem.CompleteTeam>().map { it.team }
        fun getExcludedUsers() = usersExcluded.filterIsInstance<UserItem.CompleteUser>().map { it.user }
        fun getIncludedUsers() = usersIncluded.filterIsInstance<UserItem.CompleteUser>().map { it.user }
        fun isEmpty() = usersIncluded.isEmpty() && teamsIncluded.isEmpty()

        /**
         * A list of one or none is left as it is.
         */
        fun sortUsersIncluded() {
            if (usersIncluded.size > 1) {
                usersIncluded.sortWith(compareBy<UserItem> { (it as? UserItem.CompleteUser)?.user?.fullName() })
            }
        }

        fun toSelectionMetadata(): UserSelectionMetadata {
            // Empty lists become null and entries without ids are dropped; for one included user
            // and no teams, teamsIncluded and usersExcluded would both be null if no excluded ids
            // exist.
            val usersIncludedSelection = usersIncluded.mapNotNull { it.uuid }.ifEmpty { null }
            val usersExcludedSelection = usersExcluded.mapNotNull { it.uuid }.ifEmpty { null }
            val teamsIncludedSelection = teamsIncluded.mapNotNull { it.id }.ifEmpty { null }
            return UserSelectionMetadata(
                usersIncluded = usersIncludedSelection,
                teamsIncluded = teamsIncludedSelection,
                usersExcluded = usersExcludedSelection,
            )
        }
    }

    companion object
}
