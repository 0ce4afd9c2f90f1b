/*
 * Drives a celebration screen for one celebrated object, either a social activity or an event,
 * chosen by celebrationModel.type. For activities a repository flow is observed and mapped to
 * ScreenState; for events the event is fetched once; an unknown type yields no state. Stickers go
 * out through celebrationItems: stored celebrations are fetched on each start, and the user's own
 * emoji is previewed by sendEmoji, grown by an animation job, then posted by postCelebration, so
 * sendEmoji must come before postCelebration. Navigation requests go through effects and lists of
 * celebrated people through messages, while celebrationCount, emojiCount and pendingCelebration
 * are shared by coroutines on viewModelScope.
 */
package app.base

import android.content.res.Resources
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.events.EventRepository
import app.navigation.CelebrationTarget
import app.navigation.MateProfileArgs
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.socialactivity.ActivityRole
import app.socialactivity.emojis
import app.userformat.formattedFullName
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.activities.PraiseCategory
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityCategory
import hr.vellenex.core.remotemodels.event.CelebratedObject
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.event.PostCelebration
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.ws.event.CelebrationModel
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import praise.state.EmojiSticker
import praise.state.GroupItem
import praise.state.PraiseItem
import praise.state.ScreenState
import praise.state.StickerList
import app.wallet3.SocialActivityRepository

class CelebrationViewModel(
    private val celebrationModel: CelebrationModel,
    private val resources: Resources,
    private val socialActivityRepository: SocialActivityRepository,
    private val eventRepository: EventRepository
): ScreenViewModel() {

    /**
     * Only activities are observed. Eager start keeps value current for openAuthorProfile and
     * loadActivityCelebrators, which read it synchronously.
     */
    private val activityState = (when(celebrationModel.type) {
        CelebratedObject.ACTIVITY -> socialActivityRepository.observeActivity(celebrationModel.objectId)
        CelebratedObject.EVENT -> flowOf(null)
        CelebratedObject.UNKNOWN -> flowOf(null)
    }).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * A null state is emitted when the activity value is null or the event fetch fails, and onEach
     * reports each null as a server error. UNKNOWN uses emptyFlow, so nothing is emitted, the
     * state stays at its initial null and no error is shown.
     */
    private val uiState = (when (celebrationModel.type) {
        CelebratedObject.ACTIVITY -> activityState.map { it?.let { act -> buildActivityItem(act) } }

        // Because stateIn starts eagerly, this single fetch runs as soon as the view model is
        // built rather than when the screen first collects.
        CelebratedObject.EVENT -> flow {
            val event = eventRepository.getEvent(celebrationModel.objectId)
            val evnt = when(event) {
                is Ok -> buildEventItem(event.value)
                is Err -> null
            }
            emit(evnt)
        }

        CelebratedObject.UNKNOWN -> emptyFlow()
    }).onEach {
        if (it == null) showServerError(null)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Holds the animation launched by sendEmoji; it stays null until the first emoji is sent.
     */
    private var celebrationJob: Job? = null

    /**
     * Only fetchCelebrations changes this, setting it to true, and nothing sets it back. So the
     * first onStart asks for all celebrations and every later start asks only for unread ones.
     */
    private var loading: Boolean = false

    /**
     * These shared flows have no replay or buffer, so a value emitted while nothing collects is
     * dropped rather than queued.
     */
    private val celebrationItems = MutableSharedFlow<StickerList>()

    private val messages = MutableSharedFlow<GroupItem>()

    private val effects = MutableSharedFlow<PraiseItem>()

    /**
     * Total number of celebrations the screen knows of. It selects the step size in
     * calculateOffset and advances by one after each post.
     */
    private var celebrationCount = 0

    /**
     * The sticker awaiting postCelebration; emojiCount is its current size step as advanced by
     * animateEmoji.
     */
    private var pendingCelebration: EmojiSticker? = null
    private var emojiCount = 0

    override fun observeScreenEvents(): MutableSharedFlow<PraiseItem> = effects

    override fun observeActionEvents(): MutableSharedFlow<StickerList> = celebrationItems

    override fun observeMessages(): MutableSharedFlow<GroupItem> = messages

    override fun observeUiState(): StateFlow<ScreenState?> = uiState

    override fun openAuthorProfile() {
        // The activity is read synchronously, so nothing opens before it has loaded, or at all for
        // events.
        activityState.value?.organizer?.let { selectUser(it) }
    }

    override fun openCelebrated() {
        when (celebrationModel.type) {
            CelebratedObject.ACTIVITY -> loadActivityCelebrators()
            // For events the objectId is passed as the mate uuid.
            CelebratedObject.EVENT -> emitUserCelebration(MateProfileArgs(uuid = celebrationModel.objectId))
            CelebratedObject.UNKNOWN -> Unit
        }
    }

    override fun sendEmoji(emoji: String) {

        viewModelScope.launch {
            // With emojiCount 1 the step term in calculateOffset is zero, so the starting radius
            // is always 30.
            val emojiSticker = EmojiSticker(
                emoji = emoji,
                radius = calculateOffset(celebrationCount + 1, 1),
                isSent = false,
                enableRotation = true
            )

            pendingCelebration = emojiSticker
            celebrationItems.emit(
                StickerList(listOf(emojiSticker))
            )
            // Kept so postCelebration can stop the animation before posting.
            celebrationJob = animateEmoji(emojiSticker)
        }
    }

    override fun postCelebration() {
        viewModelScope.launch {
            // Cancelling first freezes emojiCount at the step the user reached, for example 41
            // after 20 ticks, and that value is sent as count.
            celebrationJob?.cancel()

            pendingCelebration?.let { emoji ->
                emoji.markSent()

                val id = celebrationModel.createIdentifier()
                val rqst = listOf(PostCelebration(emoji = emoji.emoji, count = emojiCount))
                when (val postResult = eventRepository.postCelebrations(id, rqst)) {
                    is Ok -> {}
                    is Err -> {
                        showNetworkError(postResult.error)
                        // The early return keeps pendingCelebration and emojiCount as they are,
                        // and celebrationCount is not advanced.
                        return@launch
                    }
                }
            }
            emojiCount = 0
            pendingCelebration = null
            celebrationCount++
        }
    }

    override fun openCelebrateScreen() {
        viewModelScope.launch {
            val celebrationTarget = when(celebrationModel.type) {
                CelebratedObject.ACTIVITY -> CelebrationTarget.CelebrateActivity(celebrationModel.objectId)
                CelebratedObject.EVENT -> CelebrationTarget.CelebrateEvent(celebrationModel.objectId)
                CelebratedObject.UNKNOWN -> null
            }

            celebrationTarget?.let {
                effects.emit(
                    PraiseItem.CelebrationItem(it)
                )
            }
        }
    }

    override fun selectUser(user: DisplayableUser) {
        // Only Mate and CommonUserInfo lead to a profile; any other DisplayableUser is ignored.
        val args = when(user) {
            is Mate -> MateProfileArgs(mate = user)
            is CommonUserInfo -> MateProfileArgs(uuid = user.uuid)
            else -> null
        }
        args?.let {
            emitUserCelebration(it)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModelScope.launch {
            // Passing loading makes the first call a full fetch and later calls unread-only
            // fetches.
            fetchCelebrations(loading)
        }
    }

    /**
     * Either opens a single celebrated profile or emits a titled group of celebrated mates,
     * fetching the full list only when the activity's first mates are fewer than its total.
     */
    private fun loadActivityCelebrators() = viewModelScope.launch {
        var addPeopleElement = false
        val activity = activityState.value
        var users = activity?.firstCelebratedMates ?: emptyList()
        val celebratedNum = activity?.celebratedTotalCount ?: 0
        when {
            // Example: a total of 1 with one mate opens that profile; 3 with 3 mates shows the
            // group at once; 5 with 3 mates fetches the full list. A total of 1 with no mates
            // falls through to the fetch.
            celebratedNum == 1 && users.isNotEmpty() ->
                emitUserCelebration(MateProfileArgs(mate = users.first()))
            users.size >= celebratedNum -> addPeopleElement = true
            else -> {
                when (val apiResult = socialActivityRepository.getPraiseMates(
                    celebrationModel.objectId,
                    SocialActivityRepository.ActivityListType.CELEBRATED,
                    false,
                    null
                )){
                    is Ok -> {
                        val newusers = apiResult.value.mates
                        users = newusers
                    }
                    is Err -> {
                        // Only NetworkError is reported. Any failure keeps the first mates from
                        // the activity, and the group is still emitted.
                        if (apiResult.error is NetworkError) {
                            showNetworkError(apiResult.error, false)
                        }
                    }
                }
                addPeopleElement = true
            }
        }

        if (addPeopleElement) {
            messages.emit(
                GroupItem.PraiseGroup(resources.getString(StringResources.ResourceIds.celebratedPeopleTitle), users)
            )
        }
    }

    private fun emitUserCelebration(userProfile: MateProfileArgs) = viewModelScope.launch {
        effects.emit(
            PraiseItem.UserProfileItem(userProfile)
        )
    }

    private suspend fun fetchCelebrations(onlyUnread: Boolean) {
        loading = true

        when(val apiResult = eventRepository.getCelebrations(
            celebrationModel.type,
            celebrationModel.objectId,
            false,
            onlyUnread
        )) {
            is Ok -> {

                // An unread fetch adds to the known total: 40 known plus 3 unread gives 43. A full
                // fetch replaces the total with the list size.
                celebrationCount = if (onlyUnread) {
                    celebrationCount + apiResult.value.size
                } else {
                    apiResult.value.size
                }

                // Every sticker's radius uses the updated total with that celebration's own count.
                // Only odd indices get rotation.
                celebrationItems.emit(
                    StickerList(apiResult.value.mapIndexed { idx, celebration ->
                        EmojiSticker(
                            emoji = celebration.emoji,
                            radius = calculateOffset(celebrationCount, celebration.count),
                            enableRotation = idx % 2 > 0
                        )
                    })

                )

                // fetched celebrations are marked as read once shown
                when(val markReadResult = eventRepository.markRead(apiResult.value)) {
                    is Ok -> {}
                    is Err -> {
                        showNetworkError(markReadResult.error)
                    }
                }
            }

            is Err -> {
                showNetworkError(apiResult.error)
            }
        }
    }

    private fun getCategoryNames(activity: SocialActivity) : List<String>? {
        val numOfCelebrations = activity.celebratedTotalCount

        // The elvis binds tighter than &&, so a null status counts as not celebrated. Emojis are
        // returned only for a celebrated activity with more than one celebrated person.
        return if (activity.status?.contains(ActivityRole.CELEBRATED) ?: emptyList<ActivityRole>()
                .contains(ActivityRole.CELEBRATED) && numOfCelebrations > 1)
            activity.category.parsePraiseCategory().emojis()
        else
            null
    }

    // the more celebrations there are, the smaller the step per emoji
    private fun calculateOffset(celebrationCount: Int, emojiCount: Int) : Float {
        val magicOffset = 30f
        // Example: at 10 celebrations and emojiCount 41 this gives 40 × 1.5 + 30 = 90. At 175
        // celebrations it gives 40 × 1 + 30 = 70. A count of exactly 150 matches the first range,
        // because when takes the first match.
        val calculatedOffset = ((emojiCount -1) * when (celebrationCount) {
            in 0..150 -> 1.5f
            in 150..200 -> 1f
            in 200..230 -> 0.75f
            else -> .5f
        }) + magicOffset

        // Keeps the radius between 30 and 200, so 121 steps at a low count, 180 + 30 = 210, is cut
        // to 200.
        return calculatedOffset.coerceIn(minimumValue = magicOffset, maximumValue = magicOffset + 170f)
    }

    private fun getPraiseText(praiseCategory: PraiseCategory): String {
        // Categories other than these three get the default title.
        return resources.getString(when(praiseCategory) {
            PraiseCategory.WELCOME -> StringResources.ResourceIds.praiseWelcomeTitle
            PraiseCategory.BIRTHDAY -> StringResources.ResourceIds.praiseBirthdayTitle
            PraiseCategory.THANKS -> StringResources.ResourceIds.praiseThanksTitle
            else -> StringResources.ResourceIds.praiseDefaultTitle
        })
    }

    private fun animateEmoji(emojiSticker: EmojiSticker) = viewModelScope.launch {
        // Each call resets the step to 1, so a new sendEmoji starts its sticker small again.
        emojiCount = 1
        // emojiCount runs 1, 3, ..., 121, about 60 steps of 100 ms. The shared field is what
        // postCelebration sends as totalCount, so it keeps growing until the job ends or is cancelled.
        while (emojiCount < 120) {
            emojiCount += 2
            // Uses celebrationCount + 1, the count the sticker will have once posted, matching the
            // radius sendEmoji gave it.
            emojiSticker.density = calculateOffset(celebrationCount + 1, emojiCount)
            delay(100)
        }
    }

    private fun buildActivityItem(activity: SocialActivity) : ScreenState {
        return ScreenState(
            celebratedUsers = activity.firstCelebratedMates,
            category = activity.category.parsePraiseCategory(),
            title = getPraiseText(activity.category.parsePraiseCategory()),
            description = activity.name,
            author = activity.organizer.formattedFullName(),
            buttonLabel = resources.getString(StringResources.ResourceIds.celebrateButtonLabel),
            emojiList = getCategoryNames(activity)
        )
    }

    private fun buildEventItem(event: Event) : ScreenState {
        return ScreenState(
            celebratedUsers = listOfNotNull(event.mate),
            category = event.type.toPraiseCategory(),
            title = getPraiseText(event.type.toPraiseCategory()),
            description = null,
            author = null,
            buttonLabel = null,
            emojiList = null
        )
    }

    // extension building identifier object based on data passed by the celebration model
    private fun CelebrationModel.createIdentifier() = CelebrationIdentifier(objectId, type)

    companion object

}
