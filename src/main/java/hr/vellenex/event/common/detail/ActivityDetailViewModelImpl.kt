/*
 * Backs a detail screen for one social activity, which is either a gathering or a pot, chosen by
 * the constructor's representedId. A gathering id is emitted at once and then refreshed. A pot id
 * is first resolved to its activity by object id, and the pot itself is loaded separately into
 * potStateFlow. Derived StateFlows for organizer, seats, waiting list and closed state are read
 * through .value when uiState rebuilds and when menus are built. User actions run as short
 * coroutines. They emit navigation events on actionEvents, which is merged with a one-time
 * contribution event into uiEvents, or they emit sheet and dialog content on effects. Network
 * failures go to showNetworkError.
 */
package hr.vellenex.event.common.detail

import social.activities.SocialActivityRepository.ActivityUserFilter
import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.common.combineToPairs
import event.detail.composable.CriticismLevel
import util.extensions.isBeforeOrToday
import util.extensions.isSameDay
import util.extensions.toSystemZone
import app.util.DateFormatProvider
import app.util.TimeSource
import util.date.daysUntil
import util.date.formatDateTime
import util.date.toEpochMillis
import app.eventdetail.ActivityUnavailableReason
import app.eventdetail.CategoryDetail
import app.eventdetail.HighlightedMate as CelebratedMate
import app.eventdetail.CoverDetail
import app.eventdetail.DisplayableAddress
import app.eventdetail.ActivityEvents as EventDetailTracker
import app.eventdetail.EventDetailActions as FirebaseLogger
import app.eventdetail.RemainingSeats
import app.eventdetail.ScreenState
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.zalretor.UserSelection
import hr.vellenex.core.remotemodels.activities.ParticipationStatus
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityCategory
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.orZero
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.pot.PotCategory
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.event.common.participants.ParticipantsDetailsViewModel
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import designsystem.theme.Icon2
import java.time.OffsetDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import app.navigation.CashinPot
import app.navigation.CashoutPotToMate
import app.navigation.GatheringEdition
import app.navigation.KycOnBoarding
import app.wallet3.KycService
import app.navigation.MateProfileArgs
import app.navigation.PotEdit
import app.navigation.SelectBankAccountThenWithdrawPot
import app.wallet3.PotRepository
import app.wallet3.SocialActivityRepository
import app.wallet3.UserSessionManager
import app.result.Err
import app.result.Ok
import app.result.Result2
import app.socialactivity.ActivityRole
import app.socialactivity.category
import app.socialactivity.countLabel
import app.socialactivity.title
import app.resources2.StringResources.ActivityPlurals as PluralResources
import app.resources2.StringResources
import hr.vellenex.client.R
import app.userformat.formatFullName

/**
 * One instance serves one representedId for its whole life. Every load and mutation below is keyed
 * from it or from the activity it resolves to.
 */
internal class ActivityDetailViewModelImpl(
    private val representedId: ActivityDetailViewModel.ActivityRepresentedId,
    private val resources: Resources,
    private val dateFormatProvider: DateFormatProvider,
    userSessionManager: UserSessionManager,
    private val socialActivityRepository: SocialActivityRepository,
    private val potRepository: PotRepository,
    private val khronos: TimeSource,
    private val tracker: EventDetailTracker,
    private val logger: FirebaseLogger,
    private val activityService: social.activities.SocialActivityRepository,
    kycRepository: KycService,
) : ActivityDetailViewModel() {

    // ─── KYC ────────────────────────────────────────────────────────────────

    private val kycRequired: StateFlow<Boolean> = if (representedId is ActivityRepresentedId.PotId) {
        // Only a pot screen reads the KYC requirement. Gatherings get a constant false, so
        // kycVisible in uiState stays false for them.
        kycRepository.isKycRequired
    } else {
        flowOf(false)
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    // ─── Activity id resolution ─────────────────────────────────────────────

    /**
     * Emits the gathering id right away when it is known, then the id of the fetched activity.
     */
    private val gatheringIdFlow: Flow<String> = flow {
        // For a gathering the id is already known, so observeActivity can start before the network
        // call returns. A later emission of the fetched id restarts the observation through
        // flatMapLatest.
        if (representedId is ActivityRepresentedId.GatheringId) {
            emit(representedId.gatheringId)
        }
        // For a pot id this is the only source of the activity id. A failed lookup therefore
        // leaves activity null, which keeps uiState null as well.
        val result = loadActivity()
        if (result is Ok) emit(result.value.id)
        if (result is Err) showNetworkError(result.error)
    }

    /**
     * Started lazily, but the eager derived flows below subscribe during construction, so
     * observation and loading begin as soon as the instance is built.
     */
    private val activity: StateFlow<SocialActivity?> = gatheringIdFlow
        .flatMapLatest { activityId -> socialActivityRepository.observeActivity(activityId) }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    // ─── Participant count ──────────────────────────────────────────────────

    private val participantCount: StateFlow<Int> = activity
        .filterNotNull()
        .mapLatest { activity ->
            val res = activityService.getInvitees(
                activity.id, ActivityUserFilter.INVITEES, true, 1
            )
            // Only pagination.count is used. A missing count and a failed call both give 0.
            when (res) {
                is Ok -> res.value.pagination?.count ?: 0
                is Err -> 0
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * Holds the loaded pot on pot screens and stays null on gatherings. It is written by loadPot
     * and by a successful togglePot. The cash-in, cash-out and pot menu paths return early while
     * it is null.
     */
    private val potStateFlow = MutableStateFlow<Pot?>(null)

    // ─── Derived booleans as StateFlows ─────────────────────────────────────
    // They and participantCount start eagerly: they are read only through .value, which does not
    // start a lazy StateFlow, so they would keep their initial value.

    private val isUserOrganizer = combine(
        activity.filterNotNull(),
        userSessionManager.observeUser(),
    ) { activity, user ->
        activity.organizer.uuid == user?.uuid
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * A seat is left when capacity is not tracked, or when remainingCapacity is above zero. A
     * tracked activity with a null remainingCapacity counts as 0, so full. Example: tracked with 3
     * gives true, tracked with null gives false.
     */
    private val hasSeatsLeft = activity.filterNotNull().map { activityLocal ->
        !activityLocal.isCapacityTracked || (activityLocal.remainingCapacity ?: 0) > 0
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Only gatherings have a waiting list here. This is true when the current user is on it
     * (interested in a full gathering).
     */
    private val onWaitingList = activity.filterNotNull().map { activityLocal ->
        activityLocal.representedType == RepresentedType.GATHERING && activityLocal.status.orEmpty().contains(ActivityRole.INTERESTED)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Also combines the pot, so a pot screen re-evaluates when the pot loads, closes or reopens.
     * potStateFlow starts at null, so combine still emits for gatherings, where the pot is never
     * set.
     */
    private val isClosed = combine(
        activity.filterNotNull(),
        potStateFlow,
    ) { activityLocal, pot ->
        val endDate = if (activityLocal.representedType == RepresentedType.POT) {
            // On a pot the pot's own close date wins over the activity end. On a gathering with no
            // end time, the start time stands in as the end.
            pot?.closedAtDateTime ?: activityLocal.endTimeLocal
        } else {
            activityLocal.endTimeLocal ?: activityLocal.startTimeLocal
        }
        // The current time is read only when one of the combined flows emits. The result does not
        // change by itself as time passes while the screen stays open.
        endDate.isBeforeOrToday(orToday = true, date = khronos.offsetDateTime())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // ─── Screen state ───────────────────────────────────────────────────────

    override val uiState: StateFlow<ScreenState?> = combine(
        activity,
        kycRequired,
        potStateFlow,
    ) { activityLocal, needsKyc, pot ->
        if (activityLocal == null) null else ScreenState(
            menuIcon = if (isUserOrganizer.value) Icon2.Gear else Icon2.Dots,
            bottomButtonState = buildBottomButton(),
            cover = CoverDetail(
                url = activityLocal.bannerUrl,
                activityNotAvailableReason = checkAvailableButton(activityLocal),
            ),
            category = CategoryDetail(
                name = activityLocal.title(),
                category = activityLocal.category(),
            ),
            isPrivate = activityLocal.takeIf { it.representedType != RepresentedType.POT }?.isPrivate ?: false,
            canInviteMore = isUserOrganizer.value,
            canSendReminder = canSendReminder(),
            title = activityLocal.name,
            description = activityLocal.description.orEmpty(),
            author = activityLocal.organizer,
            kycVisible = needsKyc && isUserOrganizer.value,
            highlightedMate = firstCelebratedMate(activityLocal),
            details = buildCardsForActivity(activityLocal, pot),
            address = activityLocal.address?.let { address ->
                DisplayableAddress(
                    name = address.name.orEmpty(),
                    city = "${address.street.orEmpty()} ${address.city.orEmpty()}".trim(),
                )
            },
            remainingSeats = activityLocal.remainingSeatsLabel(),
        )
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    // ─── Effects ────────────────────────────────────────────────────────────

    override val effects: MutableSharedFlow<DetailContent> = MutableSharedFlow()

    /**
     * Has one extra buffer slot with DROP_OLDEST, so emit never suspends. If two events arrive
     * before a collector takes them, only the newer one is kept. With no subscriber to uiEvents
     * yet, a SharedFlow without replay discards what is emitted.
     */
    private val actionEvents = MutableSharedFlow<UiEvent>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Emits at most once, because zip pairs the single representedId with the first
     * pot-and-activity pair and then completes. It yields an event only for a PotId with
     * contributionRequested, opening cash-in with the first celebrated mate. Otherwise the pair
     * maps to null and is filtered out.
     */
    private val contributionEvents: Flow<UiEvent.OpenPath> = flowOf(representedId)
        .zip(combineToPairs(potStateFlow.filterNotNull(), activity.filterNotNull())) { id, (pot, socialActivity) ->
            (id as? ActivityRepresentedId.PotId)
                ?.takeIf { it.contributionRequested }
                ?.let {
                    UiEvent.OpenPath(
                        CashinPot(pot, socialActivity.firstCelebratedMates?.firstOrNull())
                    )
                }
        }
        .filterNotNull()

    /**
     * shareIn without replay: an event emitted before the UI subscribes, or between two
     * subscriptions, is not delivered again. Started lazily, so the contribution event is only
     * computed once uiEvents is collected.
     */
    override val uiEvents: SharedFlow<UiEvent> = merge(
        contributionEvents,
        actionEvents,
    ).shareIn(viewModelScope, SharingStarted.Lazily)

    /**
     * Runs after all the property initializers above, so the flows already exist when loadPot
     * writes potStateFlow.
     */
    init {
        // Counted once per instance, at construction, not on each uiState emission.
        tracker.openDetail()
        viewModelScope.launch {
            // For a gathering, loadPot returns at once without a request.
            loadPot()
        }
    }

    // ─── UiEvent producers ──────────────────────────────────────────────────

    override fun onAddressClick() {
        openAddress()
    }

    /**
     * DisabledActionLabel and NoActionLabel are ignored. Results of participation updates are not
     * inspected here, because updateCurrentUserParticipation already shows failures.
     */
    override fun onFooterClick(state: ActionLabel) {
        viewModelScope.launch {
            if (state !is ActionLabel.Labeled) return@launch
            when (state.actionLabel) {
                ActionLabel.ActionLabelKind.CONTRIBUTE -> openCashin()
                ActionLabel.ActionLabelKind.PARTICIPATE ->
                    updateCurrentUserParticipation(ParticipationStatus.ATTEND)
                ActionLabel.ActionLabelKind.JOIN_WAITING_LIST ->
                    updateCurrentUserParticipation(ParticipationStatus.INTERESTED)
                ActionLabel.ActionLabelKind.LEAVE_WAITING_LIST ->
                    updateCurrentUserParticipation(ParticipationStatus.NOT_INTERESTED)
            }
        }
    }

    /**
     * The TotalAmount card delegates to openMainAction, which chooses between spending and
     * contributing from the closed and organizer flags.
     */
    override fun onCardClick(card: SummaryItem) {
        when (card) {
            is SummaryItem.CalendarInfo -> addToCalendar()
            is SummaryItem.ExternalLink -> {
                openWebsite()
                tracker.tapExternalLink()
            }
            is SummaryItem.Participants -> showParticipants()
            is SummaryItem.TotalAmount -> openMainAction()
        }
    }

    /**
     * Shows the snackbar first, then reloads the pot and the activity one after the other. The
     * result of loadActivity is discarded, so a failure on this path shows no error.
     */
    override fun onPrimaryAction() {
        viewModelScope.launch {
            showSnackbar(StringResources.potImported)
            loadPot()
            loadActivity()
        }
    }

    /**
     * Uses the same reload sequence as onPrimaryAction and differs only in the snackbar text.
     */
    override fun onSecondaryAction() {
        viewModelScope.launch {
            showSnackbar(StringResources.potEnded)
            loadPot()
            loadActivity()
        }
    }

    /**
     * The tap is tracked even when no activity is loaded. The profile opens only when a first
     * celebrated mate exists.
     */
    override fun onHighlightedMateClick() {
        tracker.tapBeneficiaryCard()
        val activity = activity.value ?: return
        activity.firstCelebratedMates?.firstOrNull()?.let { activityUser ->
            onUserClick(activityUser)
        }
    }

    /**
     * Invites the selection into the first program id, or an empty string when there is none. On
     * success the activity is refreshed through fetchActivity, and on failure the error is shown.
     */
    override fun submitSelection(userSelectionMetadata: UserSelectionMetadata) {
        viewModelScope.launch {
            val metadata = userSelectionMetadata
            val activity = activity.value ?: return@launch
            val res = activityService.inviteMates(activity.id, activity.programIds?.firstOrNull().orEmpty(), metadata)
            if (res is Err) showNetworkError(res.error)
            if (res is Ok) fetchActivity()
        }
    }

    override fun onInviteMoreClick() {
        openInvitePage()
    }

    /**
     * Tracking and logging come before the activity check, so they are recorded even when no menu
     * opens. On a pot screen the menu also waits for a loaded pot.
     */
    override fun onMenuClick() {
        viewModelScope.launch {
            tracker.openMenu()
            logger.openMenu()
            val activity = activity.value ?: return@launch
            val options = when (representedId) {
                is ActivityRepresentedId.PotId -> {
                    val pot = potStateFlow.value ?: return@launch
                    buildPotOptions(activity, pot)
                }
                is ActivityRepresentedId.GatheringId -> buildGatheringOptions(activity)
            }
            effects.emit(DetailContent.OptionMenuContent(options))
        }
    }

    /**
     * This mapping, together with buildPotOptions and buildGatheringOptions, defines what each
     * entry does. For example, ArchiveOption calls togglePot(true), which closes the pot, and
     * PinOption calls togglePot(false), which extends its deadline. A null option falls to else
     * and does nothing.
     */
    override fun selectOption(option: OptionMenu?) {
        viewModelScope.launch {
            when (option) {
                OptionMenu.MuteOption -> updateCurrentUserParticipation(ParticipationStatus.ATTEND)
                OptionMenu.EditOption -> openEdition()
                OptionMenu.InviteOption -> openInvitePage()
                OptionMenu.CalendarOption -> addToCalendar()
                is OptionMenu.ShowInvitees -> showParticipants()
                OptionMenu.CopyOption -> openAddress()
                OptionMenu.PrintOption -> openWebsite()
                OptionMenu.ShareOption -> shareActivity()
                OptionMenu.LeaveOption -> withdrawParticipation()
                OptionMenu.DeleteOption -> confirmDeletion()
                OptionMenu.ReportOption -> openCashin()
                OptionMenu.ExportOption -> showSpendOptions()
                OptionMenu.MessageOption -> openKycOnBoarding()
                OptionMenu.ArchiveOption -> togglePot(true)
                OptionMenu.PinOption -> togglePot(false)
                OptionMenu.ReminderOption -> sendReminder()
                else -> Unit
            }
        }
    }

    /**
     * The tap is tracked even when no activity or organizer is available.
     */
    override fun onOrganizerClick() {
        tracker.openOrganizer()
        activity.value?.organizer?.let { onUserClick(it) }
    }

    /**
     * Requires every DisplayableUser passed here to be a CommonUserInfo. Otherwise the cast throws
     * a ClassCastException inside the launched coroutine.
     */
    override fun onUserClick(user: DisplayableUser) {
        viewModelScope.launch {
            val uuid = (user as CommonUserInfo).uuid
            actionEvents.emit(UiEvent.OpenProfile(MateProfileArgs(uuid = uuid)))
        }
    }

    override fun leaveActivity() {
        withdrawParticipation()
    }

    /**
     * Beneficiary cashes out to the first celebrated mate (null if none). Edit opens the same flow
     * with no mate. Remove sends the money to the organizer, but only when the user is the
     * organizer. Add starts bank-account selection.
     */
    override fun selectSpendOption(spendOptionMenu: BeneficiaryOption?) {
        when (spendOptionMenu) {
            BeneficiaryOption.AddBeneficiaryOption -> openBankWithdrawal()
            is BeneficiaryOption.Beneficiary ->
                openPotFlow(activity.value?.firstCelebratedMates?.firstOrNull())
            BeneficiaryOption.RemoveBeneficiaryOption -> openCashoutToOrganizer()
            BeneficiaryOption.EditBeneficiaryOption -> openPotFlow(null)
            null -> Unit
        }
    }

    // ─── Loading ────────────────────────────────────────────────────────────

    private suspend fun fetchActivity(): Result2<NetworkError, SocialActivity> {
        // Unlike loadActivity, this always refreshes by representedId.id and reports failures
        // itself.
        val res = socialActivityRepository.refreshActivity(representedId.id)
        if (res is Err) showNetworkError(res.error)
        // Logged on both success and failure.
        logger.update()
        return res
    }

    /**
     * Reports nothing itself; each caller decides what to do with the result. A pot id is looked
     * up by object id, and a gathering id is refreshed directly.
     */
    private suspend fun loadActivity(): Result2<NetworkError, SocialActivity> = when (representedId) {
        is ActivityRepresentedId.GatheringId ->
            socialActivityRepository.refreshActivity(representedId.gatheringId)
        is ActivityRepresentedId.PotId ->
            socialActivityRepository.findActivityByObjectId(representedId.potId)
    }

    private suspend fun loadPot() {
        // Gatherings have no pot. A failed fetch sets potStateFlow to null, replacing any pot that
        // was already loaded.
        val id = representedId as? ActivityRepresentedId.PotId ?: return
        val potId = id.potId
        potStateFlow.value = when (val res = potRepository.getPot(potId)) {
            is Ok -> res.value
            is Err -> null
        }
    }

    /**
     * Shows failures and always logs the join, then returns the result. The callers in this class
     * ignore the return value.
     */
    private suspend fun updateCurrentUserParticipation(status: ParticipationStatus):
        Result2<NetworkError, SocialActivity> {
        val res = socialActivityRepository.updateParticipationStatus(representedId.id, status)
        if (res is Err) showNetworkError(res.error)
        logger.joinActivity()
        return res
    }

    // ─── Actions ────────────────────────────────────────────────────────────

    private fun withdrawParticipation(): Job = viewModelScope.launch {
        // Tracking and logging run before the null check, so a tap with no activity loaded is
        // still recorded.
        tracker.cancelParticipation()
        logger.cancelParticipation()
        val activity = activity.value ?: return@launch
        val res = socialActivityRepository.cancelParticipation(activity.id)
        if (res is Err) showNetworkError(res.error)
        if (res is Ok) showSnackbar(StringResources.withdrawn, false)
    }

    /**
     * Logs the sharing url even when it is null. OpenLink is emitted only when both the activity
     * and its url exist.
     */
    private fun shareActivity(): Job = viewModelScope.launch {
        logger.share(activity.value?.sharingUrl)
        val activity = activity.value ?: return@launch
        val url = activity.sharingUrl ?: return@launch
        actionEvents.emit(UiEvent.OpenLink(activity.name, url))
    }

    /**
     * The identity depends on the screen kind. A pot passes its represented object id (empty when
     * missing) together with the activity id.
     */
    private fun showParticipants(): Job = viewModelScope.launch {
        val activity = activity.value ?: return@launch
        logger.openInviteList()
        val identity = when (representedId) {
            is ActivityRepresentedId.GatheringId ->
                ParticipantsDetailsViewModel.ActivityIdentity.Gathering(activity.id)
            is ActivityRepresentedId.PotId -> ParticipantsDetailsViewModel.ActivityIdentity.Pot(
                activity.representedObjectId.orEmpty(),
                activity.id,
            )
        }
        effects.emit(DetailContent.ActivityHeaderContent(identity))
    }

    /**
     * Builds the beneficiary sheet. The named first mate appears only when present, followed by
     * the Edit, Remove and Add entries in that order.
     */
    private fun showSpendOptions(): Job = viewModelScope.launch {
        logger.openMenuSpend()
        tracker.openMenuSpend()
        val activity = activity.value ?: return@launch
        val maybeMate = activity.firstCelebratedMates.firstOrNull()
        val spendOptions = listOfNotNull(
            maybeMate?.let { BeneficiaryOption.Beneficiary(it.formatFullName()) },
            BeneficiaryOption.EditBeneficiaryOption,
            BeneficiaryOption.RemoveBeneficiaryOption,
            BeneficiaryOption.AddBeneficiaryOption,
        )
        effects.emit(DetailContent.BeneficiaryMenuContent(spendOptions))
    }

    /**
     * Without a loaded pot nothing is emitted.
     */
    private fun openBankWithdrawal(): Job = viewModelScope.launch {
        val pot = potStateFlow.value ?: return@launch
        actionEvents.emit(UiEvent.ViewPath(SelectBankAccountThenWithdrawPot(pot)))
    }

    /**
     * Cash-out to the organizer runs only when the current user is the organizer. Otherwise, or
     * without an organizer, nothing happens.
     */
    private fun openCashoutToOrganizer() {
        val organizer = activity.value?.organizer
        if (organizer != null && isUserOrganizer.value) {
            openPotFlow(organizer)
        }
    }

    private fun openPotFlow(mate: Mate?): Job = viewModelScope.launch {
        val pot = potStateFlow.value ?: return@launch
        actionEvents.emit(UiEvent.ViewPath(CashoutPotToMate(mate, pot)))
    }

    /**
     * If the pot is closed and the user is the organizer, spend options open. If it is still open,
     * cash-in opens for anyone. If it is closed and the user is not the organizer, nothing
     * happens.
     */
    private fun openMainAction() {
        tracker.tapAmountCollectedCard()
        val potClosed = isClosed.value
        // isUserOrganizer is true only when the session user's uuid equals the organizer's.
        val userIsOrganizer = isUserOrganizer.value
        if (potClosed && userIsOrganizer) {
            showSpendOptions()
        } else if (!potClosed) {
            openCashin()
        }
    }

    /**
     * Logs the calendar data first and then emits the invite from buildCalendarSummary. With no
     * activity, neither step runs.
     */
    private fun addToCalendar(): Job = viewModelScope.launch {
        activity.value
            ?.also { act ->
                logger.addToCalendar(
                    start = act.startTimeLocal,
                    end = act.endTimeLocal,
                    location = act.address,
                )
            }
            ?.let { act -> actionEvents.emit(buildCalendarSummary(act)) }
    }

    /**
     * Logs only once a pot exists. The highlighted mate passed to CashinPot may be null.
     */
    private fun openCashin(): Job = viewModelScope.launch {
        val pot = potStateFlow.value ?: return@launch
        logger.contribute()
        val highlighted = activity.value
            ?.firstCelebratedMates
            ?.firstOrNull()
        actionEvents.emit(UiEvent.OpenPath(CashinPot(pot, highlighted)))
    }

    /**
     * The title resource depends on the type. POT gets one resource, and anything else, including
     * a missing activity, gets the other.
     */
    private fun confirmDeletion(): Job = viewModelScope.launch {
        val title = when (
            activity.value?.representedType
        ) {
            RepresentedType.POT -> StringResources.hub
            else -> StringResources.event
        }.let { this@ActivityDetailViewModelImpl.resources.getString(it) }
        // Delete first asks for confirmation. deleteActivity runs only from confirmPressed.
        effects.emit(
            DetailContent.ConfirmButtonContent(
                title = title,
                confirmPressed = { deleteActivity() },
            )
        )
    }

    /**
     * On success close() ends the screen. On failure the screen stays open and shows the error.
     */
    private fun deleteActivity(): Job = viewModelScope.launch {
        val activity = activity.value ?: return@launch
        val activityId = activity.id
        tracker.delete()
        logger.delete()
        val res = socialActivityRepository.deleteActivity(activityId)
        if (res is Ok) close()
        if (res is Err) showNetworkError(res.error)
    }

    /**
     * Tracked and logged before the activity check, like the other actions. A successful reminder
     * shows the reminder_sent snackbar.
     */
    private fun sendReminder(): Job = viewModelScope.launch {
        tracker.sendReminder()
        logger.sendReminder()
        val activity = activity.value ?: return@launch
        val res = socialActivityRepository.remindActivity(activity)
        if (res is Err) showNetworkError(res.error)
        if (res is Ok) showSnackbar(R.string.reminder_sent)
    }

    /**
     * Emits only when a website is set, but the tap is logged either way.
     */
    private fun openWebsite(): Job = viewModelScope.launch {
        logger.tapExternalLink()
        val activity = activity.value ?: return@launch
        val link = activity.website ?: return@launch
        actionEvents.emit(UiEvent.OpenUrl(link))
    }

    /**
     * Only gatherings and pots have an edit path; other represented types do nothing.
     */
    private fun openEdition() {
        viewModelScope.launch {
            val activity = activity.value ?: return@launch
            when (activity.representedType) {
                RepresentedType.GATHERING ->
                    actionEvents.emit(UiEvent.ShowPath(GatheringEdition(activity)))
                RepresentedType.POT ->
                    actionEvents.emit(UiEvent.ShowPath(PotEdit(activity)))
                else -> Unit
            }
        }
    }

    /**
     * The first program id is passed as the invitation title argument, next to the activity name,
     * and the preselection starts empty.
     */
    private fun openInvitePage(): Job = viewModelScope.launch {
        val activity = activity.value ?: return@launch
        logger.inviteMore()
        val invitationTitle = activity.programIds?.firstOrNull().orEmpty()
        actionEvents.emit(
            UiEvent.UserSelectionEvent(
                UserSelection.create(
                    resources,
                    "invitation_key",
                    invitationTitle,
                    activity.name,
                    emptyList(),
                )
            )
        )
    }

    /**
     * Navigates whatever the KYC flag is. Only the menu gates this action, offering MessageOption
     * when kycRequired is true.
     */
    private fun openKycOnBoarding(): Job = viewModelScope.launch {
        logger.goToKyc()
        actionEvents.emit(UiEvent.ShowPath(KycOnBoarding))
    }

    private fun openAddress(): Job = viewModelScope.launch {
        val address = activity.value?.address ?: return@launch
        actionEvents.emit(UiEvent.OpenAddress(address))
    }

    /**
     * closing true closes the pot, and false extends its deadline. On success the returned pot
     * replaces potStateFlow, which re-runs isClosed and uiState. On failure the previous pot
     * stays.
     */
    private fun togglePot(closing: Boolean): Job = viewModelScope.launch {
        val pot = potStateFlow.value ?: return@launch
        val res = if (closing) {
            potRepository.closePot(pot).also { tracker.closePot() }
        } else {
            potRepository.extendPotDeadline(pot).also { tracker.reopenPot() }
        }
        if (res is Err) showNetworkError(res.error)
        if (res is Ok) {
            showSnackbar(if (closing) StringResources.potClosed else StringResources.potReopened)
            potStateFlow.value = res.value
        }
    }

    // ─── State helpers ──────────────────────────────────────────────────────

    private fun canSendReminder(): Boolean = !isClosed.value && isUserOrganizer.value

    /**
     * A missing activity or a null status counts as not a participant.
     */
    private fun isParticipant(): Boolean =
        (activity.value?.status ?: emptyList()).contains(ActivityRole.PARTICIPANT)

    /**
     * The preview is the start in weekdayFullDate, then "・", then the time range. The location
     * joins the address name and city with ", ", skipping nulls. A missing end time gives a null
     * endTime.
     */
    private fun buildCalendarSummary(activity: SocialActivity): UiEvent.CalendarInvite = UiEvent.CalendarInvite(
        preview = activity.startTimeLocal.formatDateTime(dateFormatProvider.weekdayFullDate) +
            "・" + formatDateTimeRange(activity.startTimeLocal, activity.endTimeLocal),
        name = activity.name,
        description = activity.description,
        location = activity.address?.let { listOfNotNull(it.name, it.city).joinToString(", ") },
        startTime = activity.startTimeLocal.toEpochMillis(),
        endTime = activity.endTimeLocal?.toEpochMillis(),
    )

    /**
     * The dash and end time are appended only for a non-null end, so with no end the result is the
     * start time alone.
     */
    private fun formatDateTimeRange(start: OffsetDateTime, end: OffsetDateTime?): String =
        start.format(dateFormatProvider.time) + end?.let { "-" + it.format(dateFormatProvider.time) }.orEmpty()

    /**
     * These .value reads are snapshots taken when uiState recomputes. uiState recomputes only on
     * activity, kycRequired or pot changes, so a change in the derived flows alone does not
     * rebuild the button.
     */
    private fun buildBottomButton(): ActionLabel {
        val activity = activity.value
        val hasSeats = hasSeatsLeft.value
        val closed = isClosed.value
        val waiting = onWaitingList.value
        // The order of checks matters. No activity disables the button, and a closed activity or
        // an existing participation removes it. Only after that does the type decide. Example: a
        // full gathering with the user on the waiting list gives LEAVE_WAITING_LIST, and a pot
        // gives CONTRIBUTE whatever hasSeats holds.
        if (activity == null) return ActionLabel.DisabledActionLabel
        if (closed || isParticipant()) return ActionLabel.NoActionLabel
        return when (activity.representedType) {
            RepresentedType.POT -> ActionLabel.Labeled(ActionLabel.ActionLabelKind.CONTRIBUTE)
            else -> if (hasSeats) {
                ActionLabel.Labeled(ActionLabel.ActionLabelKind.PARTICIPATE)
            } else {
                ActionLabel.Labeled(
                    if (waiting) ActionLabel.ActionLabelKind.LEAVE_WAITING_LIST
                    else ActionLabel.ActionLabelKind.JOIN_WAITING_LIST
                )
            }
        }
    }

    /**
     * Closed takes priority over seats. The seat check is not limited to gatherings, and it reads
     * whatever hasSeatsLeft holds at that moment, starting from false.
     */
    private fun checkAvailableButton(socialActivity: SocialActivity): ActivityUnavailableReason? = when {
        isClosed.value -> when (socialActivity.representedType) {
            RepresentedType.GATHERING -> ActivityUnavailableReason.GATHERING_CLOSED
            else -> ActivityUnavailableReason.POT_CLOSED
        }
        !hasSeatsLeft.value -> ActivityUnavailableReason.GATHERING_NO_SEAT_REMAINING
        else -> null
    }

    /**
     * Only gatherings with tracked capacity get a label. A remainingCapacity of null or 0 gives
     * IMPORTANT. Otherwise a fillRatio from 0 to 0.2 inclusive gives WARNING, and any other value
     * gives DEFAULT. Example: remaining 5 with fillRatio 0.1 gives WARNING, and with 0.5 gives
     * DEFAULT.
     */
    private fun SocialActivity.remainingSeatsLabel(): RemainingSeats? =
        if (representedType == RepresentedType.GATHERING && isCapacityTracked) {
            val count = countLabel(resources)
            val remaining = remainingCapacity
            val level = if (remaining != null && remaining != 0) {
                if (fillRatio in 0f..0.2f) CriticismLevel.WARNING else CriticismLevel.DEFAULT
            } else {
                CriticismLevel.IMPORTANT
            }
            RemainingSeats(text = count, criticism = level)
        } else null

    /**
     * Each entry is either an option or null, and listOfNotNull keeps the order shown. MuteOption,
     * which selectOption maps to attending, is offered only to non-participants of an open
     * gathering with seats. CalendarOption and ShowInvitees are always present.
     */
    private fun buildGatheringOptions(activity: SocialActivity): List<OptionMenu> {
        val closed = isClosed.value
        val userIsOrganizer = isUserOrganizer.value
        val hasSeats = hasSeatsLeft.value
        return listOfNotNull(
            if (isParticipant() || closed || !hasSeats) null else OptionMenu.MuteOption,
            if (!userIsOrganizer || closed) null else OptionMenu.EditOption,
            if (!userIsOrganizer || closed) null else OptionMenu.InviteOption,
            if (!canSendReminder()) null else OptionMenu.ReminderOption,
            OptionMenu.CalendarOption,
            OptionMenu.ShowInvitees(participantCount.value),
            if (activity.address == null) null else OptionMenu.CopyOption,
            if (activity.website.orEmpty().isBlank()) null else OptionMenu.PrintOption,
            if (activity.sharingUrl.orEmpty().isBlank() || closed) null else OptionMenu.ShareOption,
            if (!isParticipant() || userIsOrganizer) null else OptionMenu.LeaveOption,
            if (userIsOrganizer) OptionMenu.DeleteOption else null,
        )
    }

    private fun buildPotOptions(activity: SocialActivity, pot: Pot): List<OptionMenu> {
        // Read once, so every entry below sees the same closed and organizer values. ReportOption,
        // which runs openCashin, is offered to anyone while the pot is open. MessageOption needs
        // an organizer and a true kycRequired.
        val closed = isClosed.value
        val userIsOrganizer = isUserOrganizer.value
        // Withdraw needs a closed pot that allows withdrawal. ClosePot and ReopenPot exclude each
        // other through closed. Delete also needs pot.contributorsId.isNullOrEmpty().
        return listOfNotNull(
            if (closed) null else OptionMenu.ReportOption,
            if (!userIsOrganizer || !closed || pot.isRemainingZero) null else OptionMenu.ExportOption,
            if (!userIsOrganizer || !kycRequired.value) null else OptionMenu.MessageOption,
            if (!userIsOrganizer || closed) null else OptionMenu.EditOption,
            if (!userIsOrganizer || closed) null else OptionMenu.InviteOption,
            if (!canSendReminder()) null else OptionMenu.ReminderOption,
            OptionMenu.ShowInvitees(participantCount.value),
            if (activity.sharingUrl.orEmpty().isBlank() || closed) null else OptionMenu.ShareOption,
            if (!userIsOrganizer || closed) null else OptionMenu.ArchiveOption,
            if (!userIsOrganizer || !closed) null else OptionMenu.PinOption,
            if (userIsOrganizer && pot.contributorsId.isNullOrEmpty()) OptionMenu.DeleteOption else null,
        )
    }

    // ─── Cards ──────────────────────────────────────────────────────────────

    private fun buildCardsForActivity(socialActivity: SocialActivity, pot: Pot?): List<SummaryItem> =
        when (socialActivity.representedType) {
            // Represented types other than gathering and pot get no cards.
            RepresentedType.GATHERING -> buildGatheringCards(socialActivity)
            RepresentedType.POT -> buildPotCards(socialActivity, pot)
            else -> emptyList()
        }

    /**
     * The calendar card is first. The website card appears whenever website is non-null, even if
     * blank, while PrintOption in buildGatheringOptions also requires a non-blank website.
     */
    private fun buildGatheringCards(activity: SocialActivity): List<SummaryItem> = listOfNotNull(
        SummaryItem.CalendarInfo(activity.activityDateFormatted, activity.formatDateTimeStartStart()),
        buildParticipantsCard(activity),
        activity.website?.let {
            SummaryItem.ExternalLink(
                resources.getString(StringResources.site),
                resources.getString(StringResources.openUrl),
            )
        },
    )

    private fun buildPotCards(activity: SocialActivity, pot: Pot?): List<SummaryItem> {
        val details = mutableListOf<SummaryItem>()
        // A missing pot or total is shown as zero through orZero before formatting.
        val amount = (pot?.totalContribution).orZero().format()
        details.add(SummaryItem.TotalAmount(resources.getString(StringResources.totalContribution), amount))
        details.add(buildParticipantsCard(activity))
        val dateTo = activity.endTimeLocal?.toSystemZone()
        if (dateTo != null) {
            // dayInterval 0 or 1 shows the today string. 2 to 7 shows the days string with
            // dayInterval. Anything else, including negative values, shows the weekday date. The
            // boolean is true only for the first two buckets. Example: 5 days gives the days
            // string with 5 and true, and 10 days gives the formatted date and false.
            val dayInterval = khronos.offsetDateTime().daysUntil(dateTo)
            val result = when {
                dayInterval in 0..1 -> Pair(resources.getString(StringResources.today), true)
                dayInterval in 0..7 -> Pair(
                    resources.getString(StringResources.daysSurgency, dayInterval),
                    true,
                )
                else -> Pair(
                    dateTo.format(dateFormatProvider.weekdayDate),
                    false,
                )
            }
            // The date card is added last, and only when an end time exists.
            details.add(
                SummaryItem.CalendarInfo(
                    resources.getString(StringResources.inPot),
                    result.first,
                    result.second,
                )
            )
        }
        return details.toList()
    }

    /**
     * Builds three parts: the first participants, a title and a count label. With no participants
     * the title is a prompt resource and the label is the invitees string. With tracked capacity
     * the label is total/capacity, for example 4/10. Otherwise it is just the total, for example
     * 4.
     */
    private fun buildParticipantsCard(activity: SocialActivity): SummaryItem.Participants = SummaryItem.Participants(
        activity.firstParticipants,
        when (activity.representedType) {
            RepresentedType.GATHERING -> {
                if (activity.participantsTotalCount > 0) {
                    resources.getQuantityString(
                        PluralResources.attendeeTitles,
                        activity.participantsTotalCount,
                    )
                } else {
                    resources.getString(StringResources.noValDigitFilter)
                }
            }
            else -> {
                if (activity.participantsTotalCount > 0) {
                    resources.getQuantityString(
                        PluralResources.contributorTitles,
                        activity.participantsTotalCount,
                    )
                } else {
                    resources.getString(StringResources.inviteOthers)
                }
            }
        },
        when {
            activity.participantsTotalCount <= 0 -> resources.getString(StringResources.invitees)
            activity.isCapacityTracked -> "${activity.participantsTotalCount}/${activity.capacity}"
            else -> activity.participantsTotalCount.toString()
        },
    )

    /**
     * Only pots highlight a mate. The mate's birthday is passed only when the category parses as
     * BIRTHDAY, and null otherwise.
     */
    private fun firstCelebratedMate(socialActivity: SocialActivity): CelebratedMate? {
        if (socialActivity.representedType != RepresentedType.POT) return null
        val mate = socialActivity.firstCelebratedMates.firstOrNull() ?: return null
        val birthday = when (socialActivity.category.parsePotCategory()) {
            PotCategory.BIRTHDAY -> mate.birthday
            else -> null
        }
        return CelebratedMate(mate, birthday)
    }

    // Shows a day range when the activity ends on another day than it starts.
    private val SocialActivity.activityDateFormatted: String
        get() {
            val endDate = endTimeLocal
            if (endDate != null && !endDate.isSameDay(startTimeLocal)) {
                val startStr = startTimeLocal.format(dateFormatProvider.fullDate)
                // The result is the start in fullDate, a dash, the end's day of month, ", " and
                // the start's year. A range crossing into a new year therefore shows the start
                // year only.
                return "$startStr-${endTimeLocal?.dayOfMonth}, ${startTimeLocal.year}"
            }
            return startTimeLocal.format(dateFormatProvider.weekdayDate)
        }

    /**
     * Gives the start time alone, or start-end when an end time exists, the same shape as
     * formatDateTimeRange.
     */
    private fun SocialActivity.formatDateTimeStartStart(): String {
        val timeStart = startTimeLocal.format(dateFormatProvider.time)
        return timeStart + (endTimeLocal?.let { "-" + it.format(dateFormatProvider.time) } ?: "")
    }
}
