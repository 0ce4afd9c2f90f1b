/*
 * Builds the feed screen's state for a view model, and refreshes the data behind it. On first
 * collection, the state flow picks a path. If no feature flag is enabled, it starts a refresh and
 * loads at once. Otherwise it waits on waitForCGPSToBeGranted for the social engagement consent.
 * Once loaded, it merges observed activities, privacy-dependent events and discovered features,
 * and the converter turns them into a FeedState. The public methods refresh the sources, make the
 * mate public, mark features as discovered, and look up the sticky header title from the current
 * state.
 */
package hr.vellenex.feed

import app.common.FeatureHelper
import app.donations.ViewIds
import app.navigation.GatheringCreation
import app.navigation.NavDestination
import app.navigation.PotCreation
import app.navigation.PraiseCreation
import app.profile.BaseViewModel
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.events.EventRepository
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.cgps.CgpsType
import hr.vellenex.core.remotemodels.discoveredfeatures.DiscoveredFeatures
import hr.vellenex.core.remotemodels.mate.MatePrivacyBody
import hr.vellenex.core.remotemodels.mate.MatePrivacyStatus
import hr.vellenex.feed.EventsState.EventsAvailable
import hr.vellenex.feed.EventsState.EventsLoading
import app.wallet3.MateRepository
import app.wallet3.SocialActivityRepository
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class FeedViewModel(
    private val socialActivityRepository: SocialActivityRepository,
    private val eventRepository: EventRepository,
    private val mateRepository: MateRepository,
    private val converter: ActivityFeedBuilder,
    private val featureHelper: FeatureHelper
) : BaseViewModel() {

    /**
     * Assigned once in init and exposed through getState; getHeaderTitle reads its current value
     * synchronously, so before loading it sees LoadingState.
     */
    private val state: StateFlow<FeedState>

    private val activitiesFlow: Flow<List<SocialActivity>> = socialActivityRepository.observeActivities()
    /**
     * Mate values that are null are dropped, so nothing that depends on privacy emits until a mate
     * exists.
     */
    private val matePrivateFlow = mateRepository.observeMate().filterNotNull().map { it.isPrivate }

    /**
     * A private mate never triggers a request: it gets an empty list when events are disabled, and
     * EventsLoading otherwise. A public mate fetches events on every privacy emission; on failure
     * it shows the error and falls back to an empty list, so combine still gets a value.
     */
    private val eventsFlow = matePrivateFlow.map { matePrivate ->
        if (matePrivate) {
            if (!featureHelper.isEventEnabled())
                EventsAvailable.empty
            else EventsLoading
        } else {
            when (val result = eventRepository.getEvents()) {
                is Err -> {
                    showNetworkError(result.error)
                    EventsAvailable.empty
                }
                is Ok -> EventsAvailable(result.value)
            }
        }
    }

    private val discoveredFeatures: StateFlow<DiscoveredFeatures?> = mateRepository.observeDiscoveredFeatures()

    init {
        // With WhileSubscribed and no stop timeout, this block runs again each time collection
        // restarts after the last subscriber leaves, repeating the feature check and possibly
        // loadFeed.
        this.state = flow {
            emit(if (!hasAnyFeatureEnabled()) {
                loadFeed()
                true
            } else {
                waitForCGPSToBeGranted(CgpsType.ENGAGEMENT_SOCIAL, ViewIds.feed)
            })
        }.flatMapLatest { isLoaded ->
            if (isLoaded) {
                // Combine waits for each source to emit once; discoveredFeatures is a StateFlow,
                // so it supplies its current value at once, even if null.
                combine(activitiesFlow, eventsFlow, discoveredFeatures) { activities, events, discoveredFeatures ->
                    val viewModelState = ViewModelState(events, activities, discoveredFeatures)
                    converter.createPresentation(viewModelState)
                }
            } else {
                flowOf(FeedState.LoadingState)
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = FeedState.LoadingState
        )

        this.fragment.trackScreen("feed")
    }

    /**
     * All six flags are read before any is tested, because listOf evaluates every element first.
     */
    private fun hasAnyFeatureEnabled() =
        listOf(
            featureHelper.isPotEnabled(),
            featureHelper.isEventEnabled(),
            featureHelper.isSurveyEnabled(),
            featureHelper.isArticleEnabled(),
            featureHelper.isPraiseEnabled(),
            featureHelper.isGatheringEnabled()
        ).any { it }


    /**
     * On success it reloads all three sources; on failure it only shows the network error.
     */
    fun updatePrivacy(): Job {
        return viewModelScope.launch {
            val result = mateRepository.updatePrivacy(MatePrivacyBody(MatePrivacyStatus.PUBLIC))
            when(result) {
                is Ok -> loadFeed()
                is Err -> showNetworkError(result.error)
            }

        }
    }


    // Title of the closest header at or above the given position
    fun getHeaderTitle(forPosition: Int): HeaderTitle {
        val currentState = state.value

        // Until the feed is loaded, the default title shows without forcing an opaque background.
        if (currentState !is FeedState.LoadedState) return HeaderTitle(StringResources.defaultHeaderTitle, false)

        val items = currentState.getItems()

        val headers = items.filterIsInstance(FeedItem.TodayCelebrations::class.java)

        // At the top of a feed with today's celebrations, the default title stays over a
        // transparent background.
        if (forPosition <= 0 && headers.isNotEmpty()) {
            return HeaderTitle(
                StringResources.defaultHeaderTitle,
                false
            )
        }

        // An empty feed at the top gets the default title with an opaque background.
        if (forPosition <= 0 && items.isEmpty()) {
            return HeaderTitle(
                StringResources.defaultHeaderTitle,
                true
            )
        }

        // The end index is exclusive, so forPosition itself is included, and forPosition must stay
        // below items.size. For example, with items [Header A, X, Header B, Y] and forPosition 2,
        // the first three items are kept and Header B is found.
        val itemsUntilVisible = items.subList(0, forPosition + 1)

        val header = itemsUntilVisible.lastOrNull { it is FeedItem.Header } as? FeedItem.Header

        // If no header sits at or above the position but celebrations exist, the default title is
        // used without opacity. Otherwise the found header's title, or the fallback title, is
        // used, and it is opaque only when there are no celebrations.
        return if (header == null && headers.isNotEmpty()) {
            HeaderTitle(
                StringResources.defaultHeaderTitle,
                false
            )
        } else {
            HeaderTitle(header?.titleStringId ?: StringResources.fallbackHeaderTitle, headers.isEmpty())
        }
    }

    fun getState(): StateFlow<FeedState> {
        return this.state
    }

    fun onFeaturePresented(featurePresentation: FeaturePresentation): Job {
        return viewModelScope.launch {
            // If discovered features have not loaded yet, the value is null and nothing is sent.
            discoveredFeatures.value?.let { currentDiscoveredFeatures ->
                val newDiscoveredFeatures = when (featurePresentation) {
                    is FeaturePresentation.PeopleFeature -> {
                        currentDiscoveredFeatures.copy(isPotDiscovered = true)
                    }
                    is FeaturePresentation.EventFeature -> {
                        currentDiscoveredFeatures.copy(isActivityDiscovered = true)
                    }
                    is FeaturePresentation.PlacesFeature -> {
                        currentDiscoveredFeatures.copy(isPraiseDiscovered = true)
                    }
                }

                val result = mateRepository.updateDiscoveredFeatures(newDiscoveredFeatures)
                // Success is ignored here; any change reaches the feed only through the observed
                // flow.
                when (result) {
                    is Err -> showNetworkError(result.error)
                    else -> {}
                }
            }
        }
    }

    /**
     * The three refreshes run concurrently; awaitAll waits for all of them, and if any throws, the
     * launched job fails and its siblings are cancelled. Their results are not read here.
     */
    fun loadFeed(): Job {
        return viewModelScope.launch {
            listOf(
                async { socialActivityRepository.refreshActivities() },
                async { mateRepository.refreshMate() },
                async { mateRepository.refreshDiscoveredFeatures() }
            ).awaitAll()
        }
    }

    /**
     * LoadingState is both the initial value and the value while consent is pending; the converter
     * decides between empty and loaded.
     */
    sealed class FeedState {
        object LoadingState: FeedState()
        data class EmptyState(private val featuresPresentation: List<FeaturePresentation>): FeedState() {
            fun getFeaturesPresentation() = featuresPresentation
        }
        data class LoadedState(private val items: List<FeedItem>): FeedState() {
            fun getItems() = items
        }
    }

    /**
     * Bundles the three combined inputs for the converter; any of them may be null.
     */
    data class ViewModelState(
        private val events: EventsState? = null,
        private val activities: List<SocialActivity>? = null,
        private val featuresPresentation: DiscoveredFeatures? = null
    ) {
        fun getActivities() = activities
        fun getEvents() = events
        fun getFeaturesPresentation() = featuresPresentation
    }

    /**
     * Each feature carries the creation destination that the screen opens for it.
     */
    sealed class FeaturePresentation(private val navDestination: NavDestination) {
        fun getNavDestination() = navDestination

        object PeopleFeature: FeaturePresentation(PotCreation())
        object EventFeature: FeaturePresentation(GatheringCreation())
        object PlacesFeature: FeaturePresentation(PraiseCreation)
    }

    data class HeaderTitle(
        private val stringRes: Int,
        private val forceOpaqueBackground: Boolean
    ) {
        fun getForceOpaqueBackground() = forceOpaqueBackground
        fun getStringRes() = stringRes
    }

    /**
     * Pot and pulse targets take a nullable id, while gathering and article require ids.
     */
    sealed class NavigationEvent {

        object GoBack: NavigationEvent()

        object GoToHome: NavigationEvent()

        data class GoToPot(
            private val id: String?
        ): NavigationEvent() {
            fun getId() = id
        }

        data class GoToPulse(private val id: String?): NavigationEvent() {
            fun getId() = id
        }

        data class GoToGathering(private val id: String): NavigationEvent() {
            fun getId() = id
        }

        data class GoToArticle(
            private val pageId: String,
            private val articleId: String): NavigationEvent() {
            fun getArticleId() = articleId
            fun getPageId() = pageId
        }
    }
}
