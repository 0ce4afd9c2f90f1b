/*
 * Drives a celebration detail screen by pairing the current mate with a celebration detail and
 * exposing a UI model, a screen state and one-off effects. The detail comes first from the
 * constructor and is then replaced by data loaded for the identifier. An event is fetched once,
 * while an activity is observed for as long as the flow is collected. Both state flows wait until
 * a mate and a detail are present. User actions read their latest values and answer by emitting
 * effects or calling the repositories.
 */
package hr.vellenex.praise.celebrate

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.celebration2.CelebrateUIModel as CelebrateUiModel
import app.celebration2.CelebrationDetailMapper
import app.common.isTrue
import app.events.EventRepository
import app.navigation.CelebrationSheetArgs
import app.navigation.DirectorySheet as IconContent
import app.navigation.MateProfileArgs
import app.praise.tracking.PraiseAnalytics
import app.praise.tracking.PraiseAnalytics.PraiseScreen.CELEBRATION
import app.praise.tracking.PraiseEventSink
import app.wallet3.MateRepository
import app.wallet3.SocialActivityRepository
import app.wallet3.SocialActivityRepository.ActivityListType
import app.wallet3.SocialActivityRepository.ActivityListType.CELEBRANTS
import app.wallet3.SocialActivityRepository.ActivityListType.CELEBRATED
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.socialactivity.emojis
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.cgps.CgpsType
import hr.vellenex.core.remotemodels.event.CelebratedObject.ACTIVITY
import hr.vellenex.core.remotemodels.event.CelebratedObject.EVENT
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.core.remotemodels.event.PostCelebration
import hr.vellenex.core.remotemodels.mate.Mate
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CelebrationViewModelImpl(
    private val resources: Resources,
    celebrationDetail: CelebrationDetail?,
    celebrationIdentifier: CelebrationIdentifier?,
    private val eventRepository: EventRepository,
    private val socialActivityRepository: SocialActivityRepository,
    private val mateRepository: MateRepository,
    private val converter: CelebrationDetailMapper,
    private val praiseTracker: PraiseAnalytics,
    private val praiseLogger: PraiseEventSink,
) : CelebrationViewModel() {

    /**
     * Starts as null and runs upstream only while subscribed, so every combine below waits on
     * filterNotNull until a mate arrives.
     */
    private val mateFlow = mateRepository.observeMate()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * The constructor identifier wins over the one in the detail. If both are missing, detailFlow
     * shows a server error and every action that needs an identifier returns early.
     */
    private val celebrationIdentifier = celebrationIdentifier ?: celebrationDetail?.celebrationIdentifier

    /**
     * Emits the passed detail first, which may be null and is then filtered out downstream, so the
     * screen can render before the load finishes.
     */
    private val detailFlow: Flow<CelebrationDetail?> = flow {
        emit(celebrationDetail)
        val celebrationIdentifier = this@CelebrationViewModelImpl.celebrationIdentifier
        when (celebrationIdentifier?.type) {
            EVENT -> {
                // An event is fetched once. An Err emits null, which filterNotNull drops, so any
                // detail already shown stays on screen.
                when (val result = eventRepository.getEvent(celebrationIdentifier.id)) {
                    is Ok -> emit(converter.fromEvent(result.value))
                    is Err -> emit(null)
                }
            }

            ACTIVITY -> {
                // An activity keeps emitting for as long as it is collected, so refreshActivity
                // calls elsewhere reach the screen here. distinctUntilChanged skips mapping
                // repeated values.
                emitAll(
                    socialActivityRepository.observeActivity(celebrationIdentifier.id)
                        .distinctUntilChanged().map { converter.fromActivity(it) }
                )
            }

            else -> {
                // invalid celebration identifier
                showServerError(null)
            }
        }
    }

    /**
     * Logs the celebration and rebuilds the UI model for each distinct detail or mate change.
     */
    private val celebrantsFlow: StateFlow<CelebrateUiModel?> =
        combine(
            mateFlow.filterNotNull(), detailFlow.filterNotNull().distinctUntilChanged()
        ) { mate, celebration2 ->
            praiseLogger.reportCelebration(celebration2!!)
            val isCurrentUserCelebrated = celebration2.isCelebratedByMate(mate!!.uuid)
            // This reads the capped list, so a null list counts as false. Example: the mate is
            // celebrated and the capped list has one entry, so the flag is true and buildUiState
            // hides the emojis.
            val isCurrentUserTheOnlyOneCelebrated = isCurrentUserCelebrated && celebration2.capedCelebratedMates?.size == 1
            buildUiState(
                celebration2,
                isCurrentUserCelebrated = isCurrentUserCelebrated,
                isCurrentUserTheOnlyOneCelebrated = isCurrentUserTheOnlyOneCelebrated
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * The menu is shown only to the organizer of a celebration that is not past, and
     * onUpdateClicked checks the same flag.
     */
    private val uiStateFlow: StateFlow<ScreenState?> =
        combine(
            mateFlow.filterNotNull(), detailFlow.filterNotNull().distinctUntilChanged()
        ) { mate, celebration ->
            ScreenState(
                celebrationIdentifier = celebration!!.celebrationIdentifier,
                isOptionMenuVisible = mate!!.uuid == celebration.organizer?.uuid && !celebration.isPastCelebration,
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Has no replay and one buffer slot that drops the oldest entry, so emit never suspends. An
     * effect emitted while nothing collects is lost, and a slow collector gets only the newest
     * pending effect.
     */
    private val eventsFlow =
        MutableSharedFlow<CelebrationEffect>(0, 1, BufferOverflow.DROP_OLDEST)

    // region CelebrationSheet Public Interface Implementation

    override fun onDeleteConfirmed() {
        deleteSocialActivity()
    }
    override fun getScreenState(): Flow<ScreenState> = uiStateFlow.filterNotNull()
    override fun getEffects(): Flow<CelebrationEffect> = eventsFlow
    override fun getMessages(): Flow<CelebrateUiModel> = celebrantsFlow.filterNotNull()
    /**
     * These aliases read the last held value, which stays null until the first state has been
     * built while subscribed.
     */
    private val screenState get() = uiStateFlow
    private val effects get() = eventsFlow
    private val messages get() = celebrantsFlow

    override fun onDeleteClicked() {
        viewModelScope.launch {
            effects.emit(
                CelebrationEffect.ConfirmDelete(
                    title = resources.getString(StringResources.confirm_delete_title),
                    description = resources.getString(StringResources.confirm_delete_description),
                    emoji = "\uD83D\uDDD1",
                    dismissCTA = resources.getString(StringResources.confirm_delete_dismiss),
                    confirmCTA = resources.getString(StringResources.confirm_delete_confirm),
                )
            )
        }
    }

    override fun onUpdateClicked() {
        viewModelScope.launch {
            val id = celebrationIdentifier
            // isTrue turns a missing screen state into false, so a click before the state exists
            // is ignored.
            val shouldClick = screenState.value?.isOptionMenuVisible.isTrue()
            // Only an activity can be updated. For an event nothing is emitted.
            if (id != null && shouldClick && id.isActivity()) {
                effects.emit(CelebrationEffect.UpdatePraise(praiseId = id.id))
            }
        }
    }

    override fun onCelebrantsClicked() {
        showMatesOrDialog(CELEBRANTS)
    }

    override fun onCelebratedClicked() {
        showMatesOrDialog(CELEBRATED)
    }

    override fun onOwnerClicked() {
        // Does nothing until a UI model exists or when it has no owner.
        messages.value?.owner?.let { navigateToMate(it) }
    }

    /**
     * Returns the launched Job. Only network errors are shown. The activity refresh runs even when
     * posting failed.
     */
    override fun submitCelebrations(celebrations: List<PostCelebration>) = viewModelScope.launch {
        val identifier = celebrationIdentifier ?: return@launch
        val result = eventRepository.postCelebrations(identifier, celebrations)
        if (result is Err) {
            val error = result.error
            if (error is NetworkError) {
                showNetworkError(error, false)
            }
        }
        // Only an activity is re-fetched here, and its new value arrives through observeActivity
        // in detailFlow.
        if (identifier.type == ACTIVITY) {
            socialActivityRepository.refreshActivity(identifier.id)
        }
    }

    private fun buildUiState(
        detail: CelebrationDetail,
        isCurrentUserCelebrated: Boolean,
        isCurrentUserTheOnlyOneCelebrated: Boolean,
    ): CelebrateUiModel = CelebrateUiModel(
        celebrated = detail.capedCelebratedMates,
        celebrants = detail.capedCelebrantsMates,
        totalCelebratedMates = detail.totalCelebratedMates,
        totalCelebrantsMates = detail.totalCelebrantsMates ?: 0,
        title = detail.title,
        description = detail.description,
        owner = detail.organizer,
        linkedValues = detail.programValues ?: emptyList(),
        categoryField = detail.linkedProgram?.name
            ?.let {
                // Example: a category title of "Team" with program "Launch" gives "Team・Launch".
                // Without a program name, only the title is used.
                resources.getString(detail.category.title) + "・" + detail.linkedProgram?.name
            } ?: resources.getString(detail.category.title),
        category = detail.category,
        emojisList = detail.category.emojis().takeIf { (!isCurrentUserTheOnlyOneCelebrated && !detail.isPastCelebration) },
        showReplay = isCurrentUserCelebrated
    )

    /**
     * More than one mate opens a list sheet. Exactly one goes straight to that mate's profile. An
     * empty or null list does nothing. The sheet also needs a screen state for its identifier.
     */
    private fun showMatesOrDialog(type: ActivityListType) {
        getMatesForType(type)?.let {
            when {
                it.size > 1 -> screenState.value?.celebrationIdentifier?.let { identifier ->
                    emitCelebrationsSheet(type, celebrationIdentifier = identifier)
                }

                it.isNotEmpty() -> navigateToMate(it.first())
            }
        }
    }

    /**
     * Reads the capped lists of the latest UI model, which are null before one is built.
     */
    private fun getMatesForType(type: ActivityListType) = when (type) {
        CELEBRANTS -> messages.value?.celebrants
        CELEBRATED -> messages.value?.celebrated
    }

    // Closes the screen once the server deletes the activity; shows a network error otherwise.
    private fun deleteSocialActivity() = viewModelScope.launch {
        val identifier = celebrationIdentifier ?: return@launch
        // Only an activity can be deleted; an event is left as it is.
        if (!identifier.isActivity()) return@launch

        // The result is handled only after the server answers, so the screen stays open while the
        // call is pending.
        when (val result = socialActivityRepository.deleteActivity(identifier.id)) {
            is Ok -> close()

            is Err -> showNetworkError(result.error)
        }
    }

    private fun emitCelebrationsSheet(
        type: ActivityListType,
        celebrationIdentifier: CelebrationIdentifier,
    ) {
        viewModelScope.launch {
            when {
                // An activity sheet gets only the id and list type to load the mates itself.
                celebrationIdentifier.isActivity() -> {
                    effects.emit(
                        CelebrationEffect.DisplayMateList(
                            CelebrationSheetArgs(celebrationIdentifier.id, type)
                        )
                    )
                }

                // An event sheet instead carries the mates already held in memory, under a generic
                // title. An empty list emits nothing.
                celebrationIdentifier.isEvent() -> {
                    getMatesForType(type)?.takeIf { it.isNotEmpty() }?.let { mates ->
                        val title = resources.getString(StringResources.mate_list_title)
                        val iconContent = IconContent(title, mates)
                        effects.emit(CelebrationEffect.DisplayMateList(iconContent))
                    }
                }
            }
        }
    }

    /**
     * Each navigation runs in its own coroutine, but emit returns at once because of the
     * DROP_OLDEST buffer.
     */
    private fun navigateToMate(mate: Mate) {
        viewModelScope.launch {
            effects.emit(CelebrationEffect.DisplayMateProfile(MateProfileArgs(mate)))
        }
    }

    // endregion

    init {
        // The screen is closed if CGPS for social engagement is not granted. This runs in its own
        // coroutine so the wait does not hold up the mate refresh below.
        viewModelScope.launch {
            praiseTracker.trackScreen(CELEBRATION)
            if (!waitForCGPSToBeGranted(CgpsType.ENGAGEMENT_SOCIAL)) close()
        }
        viewModelScope.launch {
            // Failures other than network errors are ignored.
            val result = mateRepository.refreshMate()
            if (result is Err) {
                val error = result.error
                if (error is NetworkError) {
                    showNetworkError(error, false)
                }
            }
        }
    }
}
