/*
 * Runs an emoji-rain celebration screen for a social activity or an event, depending on
 * celebrationModel.celebratedObject. The header state comes from the activity repository flow or
 * from a one-shot event fetch. On start, existing celebrations are loaded and emitted as falling
 * rain items. A new emoji is added by onQueryChanged, which emits the item and grows its speed in
 * a coroutine. onRefresh then stops that growth, posts the emoji with the reached sizeLevel and
 * counts it, so it must follow onQueryChanged. Navigation events and messages go out through
 * separate shared flows.
 */
package hr.vellenex.emojirain

import android.content.res.Resources
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import co.SocialActivityRepository
import dr.AddRainItems
import dr.Message
import dr.NavigationEvent
import dr.RainItem
import dr.UiState
import h10.Loaded
import h10.Success
import hr.vellenex.core.remotemodels.activities.PraiseCategory
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityCategory
import hr.vellenex.core.remotemodels.event.CelebratedObject
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.event.PostCelebration
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.ws.event.CelebrationModel
import hr.vellenex.widget.helper.interfaces.CelebratedUserItem
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import im.Alert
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
import zm.Destination
import zm.UserSelection
import zo.EventRepository
import cn.ActivityFlag
import cn.labels
import u30.Avatars
import xm.R

class EmojiRainViewModelImpl(
    private val celebrationModel: CelebrationModel,
    private val resources: Resources,
    private val socialActivityRepository: SocialActivityRepository,
    private val eventRepository: EventRepository,
) : EmojiRainViewModel() {

    /**
     * The emoji currently growing; set by onQueryChanged and cleared by onRefresh.
     */
    private var currentRainItem: RainItem? = null
    /**
     * Known celebration count; it picks the speed step in calculateFallSpeed and rises by one per
     * posted emoji.
     */
    private var celebrationCount = 0
    /**
     * Growth level of the current emoji: 0 when none, and 121 when makeBigger finishes.
     */
    private var sizeLevel = 0
    /**
     * The makeBigger job; onRefresh cancels it.
     */
    private var activeJob: Job? = null
    /**
     * False until the first fetchCelebrations, so the first onStart loads everything and later
     * starts load only unread items.
     */
    private var isFetching = false

    private val _rainItems = MutableSharedFlow<AddRainItems>()
    private val _userActions = MutableSharedFlow<NavigationEvent>()
    private val _navigation = MutableSharedFlow<Message>()

    /**
     * Latest activity for ACTIVITY, otherwise null; lazily started, so its value stays null until
     * screenState or another collector subscribes.
     */
    private val activityState = when (celebrationModel.celebratedObject) {
        CelebratedObject.ACTIVITY -> socialActivityRepository.getActivity(celebrationModel.id)
        else -> flowOf(null)
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * An EVENT is fetched once and a failed result maps to null. UNKNOWN emits nothing, so the
     * state keeps its initial null.
     */
    override val screenState: StateFlow<UiState?> = when (celebrationModel.celebratedObject) {
        CelebratedObject.ACTIVITY -> activityState.map { it?.toActivityState() }
        CelebratedObject.EVENT -> flow {
            emit(
                when (val eventRes = eventRepository.getEvent(celebrationModel.id)) {
                    is Loaded -> eventRes.value.toEventState()
                    is Success -> null
                }
            )
        }
        CelebratedObject.UNKNOWN -> emptyFlow<UiState?>()
    }
        .onEach {
            // A null mapped state clears any alert; the stateIn initial null does not pass through
            // here.
            if (it == null) {
                setAlert(null)
            }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    override fun getMessages(): MutableSharedFlow<AddRainItems> = _rainItems

    override fun getEffects(): MutableSharedFlow<NavigationEvent> = _userActions

    override fun getNavigation(): MutableSharedFlow<Message> = _navigation

    override fun onAddClick() {
        // Does nothing until the activity has loaded.
        activityState.value?.mate?.let { setCallback(it) }
    }

    override fun onRemoveClick() {
        when (celebrationModel.celebratedObject) {
            CelebratedObject.ACTIVITY -> displayCelebratedFromActivity()
            // For events the celebrated id is used directly as the profile uuid.
            CelebratedObject.EVENT -> displayUserProfile(
                user = UserSelection(uuid = celebrationModel.id)
            )
            else -> Unit
        }
    }

    /**
     * A new item with count 1 always starts at the 30f base speed, since (1 - 1) * step + 30 = 30.
     */
    override fun onQueryChanged(emoji: String) {
        viewModelScope.launch {
            val rainItem = RainItem(
                emoji = emoji,
                fallSpeed = calculateFallSpeed(celebrationCount + 1, 1),
                isReleased = false,
                swingRight = true
            ).also {
                currentRainItem = it
            }
            _rainItems.emit(AddRainItems(listOf(rainItem)))
            // The emitted item is mutated in place by the growth job.
            activeJob = makeBigger(rainItem)
        }
    }

    override fun onRefresh() {
        viewModelScope.launch {
            // Cancelling first stops makeBigger from changing sizeLevel while it is being posted.
            activeJob?.cancel()
            currentRainItem?.let {
                it.release()
                // The post result is not checked; the counters reset either way.
                eventRepository.postCelebration(
                    celebrationModel.toCelebrationIdentifier(),
                    listOf(PostCelebration(it.emoji, sizeLevel))
                )
            }
            currentRainItem = null
            sizeLevel = 0
            celebrationCount++
        }
    }

    override fun onDismiss() {
        viewModelScope.launch {
            when (celebrationModel.celebratedObject) {
                CelebratedObject.ACTIVITY -> Destination.Activity(uuid = celebrationModel.id)
                CelebratedObject.EVENT -> Destination.Event(uuid = celebrationModel.id)
                // UNKNOWN has no destination, so nothing is emitted.
                CelebratedObject.UNKNOWN -> null
            }?.let {
                _userActions.emit(NavigationEvent.MoreDetail(it))
            }
        }
    }

    override fun setCallback(user: CelebratedUserItem) {
        // A Mate is passed whole, a CommonUserInfo only by uuid, and any other type opens nothing.
        when (user) {
            is Mate -> UserSelection(mate = user)
            is CommonUserInfo -> UserSelection(uuid = user.uuid)
            else -> null
        }?.let { displayUserProfile(it) }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModelScope.launch {
            // isFetching is read here, so only the first start passes false.
            fetchCelebrations(isFetching)
        }
    }

    private fun SocialActivity.getCelebratedTags(): List<String>? {
        val flags = flags.orEmpty()
        // Tags appear only when the CELEBRATED flag is set and more than one user was celebrated.
        return if (
            ActivityFlag.CELEBRATED in flags
            && celebratedCount > 1
        ) {
            SocialActivityCategory.fromId(categoryId).labels
        } else {
            null
        }
    }

    private fun SocialActivity.toActivityState() = UiState(
        celebrators = celebrators,
        icon = SocialActivityCategory.fromId(categoryId),
        entityName = getCategoryLabel(SocialActivityCategory.fromId(categoryId)),
        title = name,
        creatorImageUrl = Avatars.url(mate),
        creatorName = resources.getString(R.string.f4),
        celebratedTags = getCelebratedTags()
    )

    /**
     * Events have no title or creator; the event's mate is the only celebrator.
     */
    private fun Event.toEventState() = UiState(
        celebrators = listOfNotNull(mate),
        icon = kind.category,
        entityName = getCategoryLabel(kind.category),
        title = null,
        creatorImageUrl = null,
        creatorName = null,
        celebratedTags = null
    )

    // Speed grows with count; the step shrinks as the total number of celebrations rises
    private fun calculateFallSpeed(totalCelebrationCount: Int, count: Int) = when (totalCelebrationCount) {
        in 0..150 -> 1.5f
        in 151..200 -> 1f
        in 201..230 -> 0.75f
        else -> 0.5f
    }.let {
        (count - 1) * it + 30f
    }.coerceIn(30f, 200f)

    /**
     * Categories other than the three listed share the default label.
     */
    private fun getCategoryLabel(praiseCategory: PraiseCategory) =
        resources.getString(
            when (praiseCategory) {
                PraiseCategory.THANKS -> R.string.i4
                PraiseCategory.BIRTHDAY -> R.string.h4
                PraiseCategory.WELCOME -> R.string.j4
                else -> R.string.g4
            }
        )

    private fun CelebrationModel.toCelebrationIdentifier(): CelebrationIdentifier {
        return CelebrationIdentifier(
            uuid = id,
            celebratedObject = celebratedObject
        )
    }

    private fun makeBigger(rainItem: RainItem) = viewModelScope.launch {
        // The level goes 1, 3, …, 121 every 100 ms, about six seconds in all.
        sizeLevel = 1
        while (sizeLevel < 120) {
            sizeLevel += 2
            // Example: at a count of 160 the step is 1f, so level 41 gives 40 + 30 = 70. At a
            // count of 100 the step is 1.5f, so level 121 gives 210, which is clamped to 200.
            rainItem.fallSpeed = calculateFallSpeed(celebrationCount + 1, sizeLevel)
            delay(100L)
        }
    }

    private suspend fun fetchCelebrations(isFetchNonRead: Boolean) {
        isFetching = true
        val res = eventRepository.fetchCelebrations(
            celebrationModel.celebratedObject,
            celebrationModel.id,
            isLoadingMore = false,
            isFetchNonRead
        )
        when (res) {
            is Loaded -> {
                // Unread fetches add to the count, for example 10 from the full load plus 3 unread
                // gives 13. A full fetch replaces the count.
                celebrationCount = if (isFetchNonRead) {
                    celebrationCount + res.value.size
                } else {
                    res.value.size
                }
                // Items are shuffled, and odd indexes swing right. Speeds use the updated count
                // and each item's own level.
                val shuffledItems = res.value.shuffled()
                _rainItems.emit(
                    AddRainItems(
                        list = shuffledItems.mapIndexed { index, it ->
                            RainItem(
                                emoji = it.emoji,
                                fallSpeed = calculateFallSpeed(celebrationCount, it.level),
                                swingRight = index % 2 > 0
                            )
                        }
                    )
                )
            }
            is Success -> showError(res.value)
        }

        // Items are marked read only after a successful load; a failed mark shows an error.
        when (res) {
            is Loaded -> {
                when (val markResult = eventRepository.markAsRead(res.value)) {
                    is Loaded -> null
                    is Success -> showError(markResult.value)
                }
            }
            is Success -> Unit
        }
    }

    /**
     * Returns the launched job, which no caller keeps.
     */
    private fun displayUserProfile(user: UserSelection) = viewModelScope.launch {
        _userActions.emit(NavigationEvent.UserProfile(user))
    }

    private fun displayCelebratedFromActivity() = viewModelScope.launch {
        val activityState = activityState.value
        val firstCelebrator = activityState?.celebrators.orEmpty()
        val celebratedCount = activityState?.celebratedCount ?: 0

        // With exactly one celebrated user who is already known, that profile opens directly.
        if (celebratedCount == 1 && firstCelebrator.isNotEmpty()) {
            displayUserProfile(UserSelection(mate = firstCelebrator.first()))
        } else {
            // The activity may carry only part of the celebrators, so load the full list
            val celebrators = if (firstCelebrator.size < celebratedCount) {
                // On failure only an Alert error is shown, and the partial list is used instead.
                when (val res = socialActivityRepository.fetchUserList(
                    celebrationModel.id,
                    SocialActivityRepository.UserListType.CELEBRATED,
                    isLoadingMore = false,
                    null
                )) {
                    is Loaded -> res.value.users
                    is Success -> {
                        (res.value as? Alert)?.let {
                            showAlert(it, false)
                        }
                        firstCelebrator
                    }
                }
            } else {
                firstCelebrator
            }
            // The celebrator list is emitted as an info message for the screen to present.
            _navigation.emit(
                Message.Info(
                    message = resources.getString(
                        R.string.q7
                    ),
                    celebrators
                )
            )
        }
    }

    companion object
}
