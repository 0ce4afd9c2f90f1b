/*
 * Lists the people attached to an activity, split into filter tabs, and pages them with
 * contribution labels for pots. refresh fetches pot contributions in a separate coroutine, counts
 * each filter in parallel, keeps only filters that have members as tabs and then selects the
 * first. The participants flow waits until contributions are known, then builds a new Pager
 * whenever the filter or the contribution list changes, replacing the previous one. The paging
 * source is chosen by the filter that is current when the Pager asks for it. selectTab has no
 * effect until refresh has filled the filter list.
 */
package hr.vellenex.event.common.participants

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.map
import app.activity.paging.ActivityMatesPagingSource
import app.activity.paging.CursorPagingSource
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.wallet3.PotRepository
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.contribution.Contribution
import hr.vellenex.core.remotemodels.mate.Mate
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import app.wallet3.SocialActivityRepository
import social.activities.SocialActivityRepository.ActivityUserFilter

class ParticipantsListViewModel(
    private val socialActivityRepository: SocialActivityRepository,
    private val potRepository: PotRepository,
    private val activityIdentity: ParticipantsDetailsViewModel.ActivityIdentity,
) : ParticipantsDetailsViewModel() {
    companion object

    private var pagingSource: PagingSource<String, Mate>? = null
    private var filters: List<ActivityUserFilter> = emptyList()

    /**
     * Starts at PARTICIPANTS before any tabs exist, so once contributions are set the first Pager
     * pages participants, even if refresh later picks a different first tab.
     */
    private val filterState = MutableStateFlow(ActivityUserFilter.PARTICIPANTS)

    private val activityId = activityIdentity.activityId

    private val representedType = activityIdentity.type

    private val uiState = MutableStateFlow(
        ScreenState(
            title = StringResources.participantsTitle,
            tabTitles = emptyList(),
            indexSelected = 0,
        )
    )

    private val eventFlow = MutableSharedFlow<Any>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Null means not yet loaded and holds the participants flow back. refresh sets an empty list
     * for non-pots, and a failed fetch does the same, so paging still starts in those cases.
     */
    private val contributionsState = MutableStateFlow<List<Contribution>?>(null)

    override val screenState: MutableStateFlow<ScreenState>
        get() = uiState

    override fun selectTab(selectedTab: Int) {
        // An out-of-range index is ignored, including any index while filters is still empty
        // before refresh completes. Choosing the filter that is already active changes nothing,
        // not even indexSelected.
        val filter = filters.getOrNull(selectedTab) ?: return
        if (filter != filterState.value) {
            filterState.value = filter
            uiState.value = uiState.value.copy(indexSelected = selectedTab)
        }
    }

    /**
     * Serves as the Pager's factory, so it reads filterState at the moment a source is needed.
     * Participants and contributors share the cursor source; every other filter goes through
     * ActivityMatesPagingSource with the filter passed in.
     */
    private fun createPagingSource(): PagingSource<String, Mate> {
        val newFilter = filterState.value
        val newSource = when (newFilter) {
            ActivityUserFilter.PARTICIPANTS,
            ActivityUserFilter.CONTRIBUTORS ->
                CursorPagingSource(
                    activityId,
                    socialActivityRepository
                )

            else -> ActivityMatesPagingSource(
                activityId,
                newFilter,
                socialActivityRepository
            )
        }
        pagingSource = newSource
        return newSource
    }

    // Paging starts only once the contributions are known (null until loaded).
    override val participants: Flow<PagingData<UserWithContribution>> =
        combine(
            filterState,
            contributionsState.filterNotNull()
        ) { _, contributions ->
            contributions
        }.transformLatest { contributions ->
            emitAll(
                Pager(
                    config = PagingConfig(
                        pageSize = 20,
                        enablePlaceholders = false
                    ),
                    pagingSourceFactory = ::createPagingSource
                ).flow.map { pagingData ->
                    pagingData.map { mate ->
                        val contribution =
                            if (representedType != RepresentedType.POT) null
                            else contributions.find { it.contributorId == mate.uuid }?.let {
                                // Contributions are attached only for pots, matching the
                                // contributor id to the mate's uuid. A mate with no match gets
                                // null, and a hidden contribution gets Empty. Otherwise the amount
                                // is shown with a plus sign: a formatted amount "12" becomes
                                // "+12", and a null amount gives just "+".
                                if (it.hidden == true) UserWithContribution.Contribution2.Empty
                                else UserWithContribution.Contribution2.Content("+${it.donationAmount?.format().orEmpty()}")
                            }
                        UserWithContribution(
                            user = mate,
                            contributions = contribution
                        )
                    }
                }
            )
        }


    override fun refresh() {
        viewModelScope.launch {
            // Only a Pot identity carries a pot id. fetchContributionsAsync launches its own
            // coroutine, so the counts below do not wait for contributions.
            val potId = (activityIdentity as? ActivityIdentity.Pot)?.potId
            if (potId != null) {
                fetchContributionsAsync(potId)
            } else {
                contributionsState.value = emptyList()
            }

            // Results are read by position: 0 is the main list, 1 invitees, 2 interested, 3 not
            // interested. Interest counts are requested only for gatherings; other types get 0
            // without a call, so those tabs never appear.
            val deferredList = listOf(
                async {
                    countItems(
                        if (representedType == RepresentedType.POT) ActivityUserFilter.CONTRIBUTORS
                        else ActivityUserFilter.PARTICIPANTS
                    )
                },
                async {
                    countItems(ActivityUserFilter.INVITEES)
                },
                async {
                    if (representedType != RepresentedType.GATHERING) 0
                    else countItems(ActivityUserFilter.INTERESTED_MATE)
                },
                async {
                    if (representedType != RepresentedType.GATHERING) 0
                    else countItems(ActivityUserFilter.NOT_INTERESTED_MATE)
                },
            )

            val counts = deferredList.awaitAll()
            val first =
                if (representedType == RepresentedType.POT) ActivityUserFilter.CONTRIBUTORS
                else ActivityUserFilter.PARTICIPANTS

            // Tab order differs from count order. For a gathering with counts 5, 0, 3, 0 the tabs
            // are PARTICIPANTS then INTERESTED_MATE. If every count is zero the list is empty and
            // no tab can be selected.
            filters = listOfNotNull(
                first.takeIf { counts[0] > 0 },
                ActivityUserFilter.INTERESTED_MATE.takeIf { counts[2] > 0 },
                ActivityUserFilter.NOT_INTERESTED_MATE.takeIf { counts[3] > 0 },
                ActivityUserFilter.INVITEES.takeIf { counts[1] > 0 },
            )

            uiState.value = uiState.value.copy(
                tabTitles = filters.map { it.displayNameRes }
            )

            // Because selectTab skips an unchanged filter, indexSelected moves here only when the
            // first tab's filter differs from the current one.
            selectTab(0)
        }
    }

    private fun fetchContributionsAsync(id: String) {
        viewModelScope.launch {
            when (val result = potRepository.getPotContributions(id)) {
                is Err -> {
                    contributionsState.value = emptyList()
                }

                is Ok -> {
                    contributionsState.value = result.value
                }
            }
        }
    }

    /**
     * Any non-Ok result counts as 0, which hides that tab. Participants and contributors are
     * counted from the itemsCount of loadActivityMates. Other filters call getActivityUsers with
     * the arguments true and 1 and read the pagination count.
     */
    private suspend fun countItems(filter: ActivityUserFilter): Int {
        return when (filter) {
            ActivityUserFilter.PARTICIPANTS,
            ActivityUserFilter.CONTRIBUTORS -> {
                (socialActivityRepository.loadActivityMates(
                    activityId,
                    null,
                    0,
                ) as? Ok)?.value?.itemsCount ?: 0
            }

            else -> {
                (socialActivityRepository.getActivityUsers(
                    activityId,
                    filter,
                    true,
                    1,
                ) as? Ok)?.value?.pagination?.count ?: 0
            }
        }
    }

}
