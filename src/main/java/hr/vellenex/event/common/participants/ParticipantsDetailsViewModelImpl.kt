/*
 * Backs a participants screen for one activity: it counts members per filter, turns the non-empty
 * filters into tabs and exposes a paged member list for the selected tab. The refresh method
 * starts everything: it supplies the contributions list, fetches the counts concurrently, fills
 * the tabs and then selects the first one. The filterState and contributions flows drive mates,
 * which builds a fresh Pager whenever either changes. The paging source factory reads filterState
 * when it is called to choose which source to query. For pot activities each member also gets a
 * badge from the contributions list.
 */
package hr.vellenex.event.common.participants

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.map
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.contribution.Contribution
import hr.vellenex.core.remotemodels.mate.Mate
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import pagingsources.FilteredPagingSource
import pagingsources.ParticipantsPagingSource
import repository.PotRepository
import repository.SocialActivityRepository
import app.resources2.StringResources as Strings
import results.Loaded
import results.Success
import tabs.ParticipantsTabs.ParticipantsFilter

internal class ParticipantsDetailsViewModelImpl(
    private val socialActivityRepository: SocialActivityRepository,
    private val potRepository: PotRepository,
    private val activityIdentity: ParticipantsDetailsViewModel.ActivityIdentity,
) : ParticipantsDetailsViewModel() {

    /**
     * Ordered tabs from the last refresh, indexed like state.items and selectedIndex; it is empty
     * until refresh finishes, so selectFilter does nothing before then.
     */
    private var filters: List<ParticipantsFilter> = emptyList()
    /**
     * Starts as PARTICIPANTS, which matches selectedIndex 0 in the initial state.
     */
    private val filterState = MutableStateFlow(ParticipantsFilter.PARTICIPANTS)
    private var pagingSource: PagingSource<String, Mate>? = null
    private val activityId: String = activityIdentity.activityId
    private val representedType = activityIdentity.type

    override val state = MutableStateFlow(
        State(
            heading = Strings.participants_heading,
            items = emptyList(),
            selectedIndex = 0,
        ),
    )

    private val events = MutableSharedFlow<Any>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Null means not loaded yet; mates drops null, so no list appears until refresh or
     * getContributions writes a list, even an empty one.
     */
    private val contributions = MutableStateFlow<List<Contribution>?>(null)

    /**
     * Combine emits only after both flows have a value, and again on each change; flatMapLatest
     * then cancels the previous Pager and starts a new one. The filter value itself is ignored
     * because buildPagingSource reads filterState directly.
     */
    override val mates: Flow<PagingData<Item>> = combine(
        flow = filterState,
        flow2 = contributions.filterNotNull(),
        transform = { _, c -> c }, // a filter change only re-triggers paging; the latest contributions are passed on
    )
        .flatMapLatest {
            // The factory is called again on every invalidation and always picks the filter
            // current at that moment.
            Pager(
                config = PagingConfig(pageSize = 20, enablePlaceholders = false),
                pagingSourceFactory = ::buildPagingSource,
            )
                .flow
                .map { pager ->
                    pager.map { mate ->
                        Item(
                            mate = mate,
                            badge = when {
                                representedType == RepresentedType.POT -> {
                                    // The first contribution whose userUuid equals the member's
                                    // uuid wins; a member with no contribution gets no badge.
                                    it.firstOrNull { contribution -> contribution.userUuid == mate.uuid }
                                        ?.let { contribution ->
                                            when (contribution.isFree) {
                                                // Any other isFree value gives a price badge, and a
                                                // null amount yields just "+".
                                                true -> Item.Badge.Free
                                                else -> Item.Badge.Price(
                                                    "+" + contribution.amount?.format().orEmpty(),
                                                )
                                            }
                                        }
                                }

                                else -> null
                            },
                        )
                    }
                }
        }

    /**
     * PARTICIPANTS and CONTRIBUTORS share the same participants source; every other filter is
     * passed on to FilteredPagingSource.
     */
    private fun buildPagingSource(): PagingSource<String, Mate> = when (val filter = filterState.value) {
        ParticipantsFilter.PARTICIPANTS, ParticipantsFilter.CONTRIBUTORS -> {
            ParticipantsPagingSource(
                activityId = activityId,
                socialActivityRepository = socialActivityRepository,
            )
        }

        else -> {
            FilteredPagingSource(
                activityId = activityId,
                filter = filter,
                socialActivityRepository = socialActivityRepository,
            )
        }
    }.also {
        pagingSource = it
    }

    private fun getContributions(potId: String) {
        viewModelScope.launch {
            // A Success result carries no list here, so it maps to an empty list, which still lets
            // mates start; Loaded supplies the real contributions.
            when (val result = potRepository.getPotContributions(potId)) {
                is Success -> contributions.value = emptyList()
                is Loaded -> contributions.value = result.value
            }
        }
    }

    /**
     * An out-of-range index is ignored, and choosing the active filter changes nothing, not even
     * selectedIndex, so no new Pager is built.
     */
    override fun selectFilter(index: Int) {
        filters.getOrNull(index)?.also {
            if (it != filterState.value) {
                filterState.value = it
                state.value = state.value.copy(selectedIndex = index)
            }
        }
    }

    private suspend fun getTotalCountFor(filter: ParticipantsFilter): Int {
        var totalCount = 0
        when (filter) {
            ParticipantsFilter.PARTICIPANTS,
            ParticipantsFilter.CONTRIBUTORS,
                -> {
                // Asks for zero items per page only to read totalCount; a Success result leaves
                // the count at 0.
                when (
                    val result = socialActivityRepository.getParticipants(
                        activityUuid = activityId,
                        itemsPerPage = 0,
                        after = null,
                    )
                ) {
                    is Loaded -> totalCount = result.value.totalCount
                    is Success -> Unit
                }
            }

            else -> {
                // A missing pagination block counts as 0, as does a Success result.
                when (
                    val result = socialActivityRepository.getActivityUsers(
                        uuid = activityId,
                        filter = filter,
                        isPaginated = true,
                        dtoVersion = 1,
                    )
                ) {
                    is Loaded -> totalCount = result.value.pagination?.total ?: 0
                    is Success -> Unit
                }
            }
        }
        return totalCount
    }

    override fun refresh() {
        viewModelScope.launch {
            // For a pot, contributions load in a separate coroutine that this one does not wait
            // for; other identities get an empty list at once.
            when (activityIdentity) {
                is ActivityIdentity.Pot -> getContributions(potId = activityIdentity.potId)
                else -> contributions.value = emptyList()
            }
            // The four counts run concurrently; the third and fourth only query for gatherings and
            // are 0 otherwise, and the first asks for CONTRIBUTORS on pots.
            val counts = listOf(
                async {
                    getTotalCountFor(
                        filter = when (representedType) {
                            RepresentedType.POT -> ParticipantsFilter.CONTRIBUTORS
                            else -> ParticipantsFilter.PARTICIPANTS
                        },
                    )
                },
                async {
                    getTotalCountFor(ParticipantsFilter.INVITEES)
                },
                async {
                    when (representedType) {
                        RepresentedType.GATHERING -> getTotalCountFor(ParticipantsFilter.INTERESTED_MATE)
                        else -> 0
                    }
                },
                async {
                    when (representedType) {
                        RepresentedType.GATHERING ->
                            getTotalCountFor(ParticipantsFilter.NOT_INTERESTED_MATE)

                        else -> 0
                    }
                },
            )
            // awaitAll keeps list order, so this destructuring follows the async order above, not
            // the tab order below.
            val (participantCount, inviteesCount, interestedCount, notInterestedCount) = counts.awaitAll()
            // Zero-count filters are dropped, and the tab order is participants or contributors,
            // interested, not interested, invitees. Example: a gathering with 5 participants, 2
            // invitees, 0 interested and 3 not interested gives PARTICIPANTS, NOT_INTERESTED_MATE,
            // INVITEES.
            filters = listOfNotNull(
                when {
                    participantCount > 0 -> when (representedType) {
                        RepresentedType.POT -> ParticipantsFilter.CONTRIBUTORS
                        else -> ParticipantsFilter.PARTICIPANTS
                    }

                    else -> null
                },
                when {
                    interestedCount > 0 -> ParticipantsFilter.INTERESTED_MATE
                    else -> null
                },
                when {
                    notInterestedCount > 0 -> ParticipantsFilter.NOT_INTERESTED_MATE
                    else -> null
                },
                when {
                    inviteesCount > 0 -> ParticipantsFilter.INVITEES
                    else -> null
                },
            )

            state.value = state.value.copy(
                items = filters.map { it.titleRes },
            )
            // If every count was 0, filters is empty and nothing changes. For a pot the first tab
            // is CONTRIBUTORS, which differs from the initial filter and so triggers a new Pager.
            selectFilter(0)
        }
    }

    companion object
}
