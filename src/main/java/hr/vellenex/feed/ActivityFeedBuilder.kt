/*
 * Turns the feed view model's loaded activities, events and feature flags into a FeedState of
 * ordered sections, and maps each social activity to the navigation event its card opens.
 * createPresentation is the entry point: it waits until both activities and events exist, then
 * buildFeedState assembles a today-celebrations block, an optional feature-discovery block,
 * activity sections and upcoming-event sections, in that order. Praise activities and today's
 * events go only to the celebrations block, where toActivityFeedItem and toEventFeedItem turn them
 * into celebrated-item cards. The user's role on each item comes from the activity status list, or
 * from matching mate uuids against the session user's uuid captured at construction.
 */
package hr.vellenex.feed

import android.content.Context
import app.common.FeatureHelper
import app.common.excluding
import app.common.isNonEmpty
import app.common.isTrue
import app.navigation.CelebrationSheetArgs
import app.navigation.CelebrationTarget
import app.navigation.EmojiRain
import app.navigation.MateProfileArgs
import app.resources2.StringResources.ActivityPlurals
import app.resources2.StringResources.ResourceIds
import app.socialactivity.ActivityRole
import app.userformat.formatFullName
import benefits.BenefitType
import hr.vellenex.core.remotemodels.activities.PraiseCategory
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityCategory
import hr.vellenex.core.remotemodels.event.CelebratedObject
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.feed.FeedViewModel.FeaturePresentation
import hr.vellenex.feed.FeedViewModel.FeedState
import hr.vellenex.feed.FeedViewModel.NavigationEvent
import hr.vellenex.feed.FeedViewModel.ViewModelState
import feed.event.FeedItem as CelebratedFeedItem
import praise.origin.PraiseOrigin
import app.wallet3.ProgramService
import app.wallet3.SocialActivityRepository
import app.wallet3.UserSessionManager
import util.date.getAgeInYears
import util.date.isAfterOrToday
import util.date.isBeforeOrToday
import util.date.isToday

/**
 * Apart from the session uuid read once here, the builder keeps no state of its own; program
 * availability is asked of ProgramService again each time a card is built.
 */
class ActivityFeedBuilder(
    private val context: Context,
    private val featureHelper: FeatureHelper,
    private val multiProgramRepository: ProgramService,
    userRepository: UserSessionManager
) {

    companion object {
        /**
         * Only activities of these represented types reach the feed; createPresentation drops
         * every other type before any section is built.
         */
        private val FEATURED_TYPES: List<RepresentedType> = listOf(
            RepresentedType.GATHERING,
            RepresentedType.POT,
            RepresentedType.PRAISE,
            RepresentedType.CAMPAIGN,
            RepresentedType.BIRTHDAY,
            RepresentedType.ARTICLE,
        )
    }

    /**
     * Stored once when the builder is created, so a later change of session user is not seen. It
     * is null when getUser returns null, and then isCurrentUser matches only mates whose uuid is
     * also null.
     */
    private val currentUserUuid = userRepository.getUser()?.uuid

    /**
     * Returns LoadingState until both the activity and the event lists exist, even if one has
     * already arrived. With no features presentation every discovery card is left out; otherwise
     * one card is added per feature not yet marked discovered, and buildFeaturesSection later
     * filters them by the enabled flags.
     */
    fun createPresentation(viewModelState: ViewModelState): FeedState {
        val activities = viewModelState.getActivities()
        val events = viewModelState.getEvents()
        return if (activities != null && events != null) {
            val features = viewModelState.getFeaturesPresentation()
            this.buildFeedState(
                activities = activities.filter { it.representedType in FEATURED_TYPES },
                events = events,
                featuresPresentation = if (features == null) {
                    emptyList()
                } else {
                    listOfNotNull(
                        if (features.isPraiseDiscovered) null else FeaturePresentation.PlacesFeature,
                        if (features.isPotDiscovered) null else FeaturePresentation.PeopleFeature,
                        if (!features.isActivityDiscovered) FeaturePresentation.EventFeature else null,
                    )
                }
            )
        } else {
            FeedState.LoadingState
        }
    }

    /**
     * Falls back to GoToHome for every type without a dedicated screen. Gatherings navigate by the
     * activity's own id, while campaigns and pots pass representedObjectId.
     */
    fun toActivityAction(socialActivity: SocialActivity): NavigationEvent {
        return when (socialActivity.representedType) {
            RepresentedType.CAMPAIGN -> NavigationEvent.GoToPulse(
                id = socialActivity.representedObjectId
            )
            RepresentedType.GATHERING -> NavigationEvent.GoToGathering(
                id = socialActivity.id
            )
            RepresentedType.POT -> NavigationEvent.GoToPot(
                id = socialActivity.representedObjectId
            )
            RepresentedType.ARTICLE -> {
                val objectId = socialActivity.representedObjectId
                val pageId = socialActivity.details?.pageId
                // An article needs both the object id and the details page id; if either is null
                // the branch yields null and the elvis below sends the user home.
                if (objectId != null && pageId != null) {
                    NavigationEvent.GoToArticle(
                        pageId = pageId,
                        articleId = objectId
                    )
                } else {
                    null
                }
            }
            else -> null
        } ?: NavigationEvent.GoToHome
    }

    /**
     * Sections end up ordered as celebrations, feature cards, activity sections, then event
     * sections.
     */
    private fun buildFeedState(
        activities: List<SocialActivity>,
        events: EventsState,
        featuresPresentation: List<FeaturePresentation>,
    ): FeedState {

        val activitySections = buildActivitySections(activities)
        val eventSections = buildEventSections(events)

        val sections = listOfNotNull(buildFeaturesSection(featuresPresentation)) +
                activitySections +
                eventSections

        val celebrationItems = buildCelebrationItems(activities, events)

        // Wraps all celebration cards into a single TodayCelebrations item, or contributes nothing
        // when there are none.
        val celebrations =
            celebrationItems.takeIf { it.isNotEmpty() }
                ?.let { celebrations -> listOf(FeedItem.TodayCelebrations(celebrations)) }
                .orEmpty()

        val resultingSections = celebrations + sections

        // Marks only the first section as selected. This mutates the item in place, so it relies
        // on the sections being built fresh on each call.
        resultingSections.firstOrNull()?.isSelected = true

        // all is true for an empty list, so a feed with no sections at all, or with only the
        // feature card, becomes EmptyState. EmptyState receives the enabled-feature list directly
        // rather than the section item.
        return if (resultingSections.all { it is FeedItem.FeaturesPresentation }) {
            FeedState.EmptyState(featuresPresentation = featuresPresentation.filterEnabledFeatures())
        } else {
            FeedState.LoadedState(resultingSections)
        }
    }

    /**
     * Returns null rather than an empty card when no listed feature is enabled, so listOfNotNull
     * in buildFeedState leaves it out.
     */
    private fun buildFeaturesSection(features: List<FeaturePresentation>): FeedItem.FeaturesPresentation? {
        return features.filterEnabledFeatures()
            .takeIf { it.isNotEmpty() }
            ?.let(FeedItem::FeaturesPresentation)
    }

    /**
     * Keeps each feature card only while its matching FeatureHelper flag is on. The when has no
     * else branch, so every FeaturePresentation subtype needs a case here.
     */
    private fun List<FeaturePresentation>.filterEnabledFeatures(): List<FeaturePresentation> {
        return mapNotNull {
            when (it) {
                is FeaturePresentation.PeopleFeature -> if (featureHelper.isPotEnabled()) it else null
                is FeaturePresentation.EventFeature -> if (featureHelper.isGatheringEnabled()) it else null
                is FeaturePresentation.PlacesFeature -> if (featureHelper.isPraiseEnabled()) it else null
            }
        }
    }

    /**
     * Praises never appear here; they are shown among the celebrations. Example: a gathering where
     * the user is interested goes to the upcoming group, while an article with the same status
     * stays in the general group, because articles are never counted as the user's own.
     */
    private fun buildActivitySections(activities: Collection<SocialActivity>): List<FeedItem> {
        buildList {
            val nonPraiseActivities = activities.filterNot { it.representedType == RepresentedType.PRAISE }

            val my = nonPraiseActivities.filter {
                (isUserInterested(it) || isUserParticipant(it) || isUserOrganizer(it)) && it.representedType != RepresentedType.ARTICLE
            }
            // rest is listed first under the activities header and my follows under the upcoming
            // subheader; each heading is added only when its group has items.
            val rest = nonPraiseActivities.excluding(my)

            if (rest.isNotEmpty()) {
                add(FeedItem.Header(titleStringId = ResourceIds.ACTIVITIES_HEADER))
                addAll(
                    rest.map {
                        when (it.representedType) {
                            // Campaigns get a Pulse card and every other kept type a
                            // CurrentActivity card. showTeam asks ProgramService per item, so it
                            // reflects program availability at build time.
                            RepresentedType.CAMPAIGN -> FeedItem.Pulse(data = it, itemAction = toActivityAction(it), showTeam = it.hasMultipleProgramsAvailable())
                            else -> FeedItem.CurrentActivity(data = it, itemAction = toActivityAction(it), showTeam = it.hasMultipleProgramsAvailable())
                        }
                    }
                )
            }

            if (my.isNotEmpty()) {
                add(FeedItem.SubHeader(stringId = ResourceIds.UPCOMING_SUBHEADER))
                addAll(my.map { FeedItem.MyUpcomingActivity(it, toActivityAction(it), it.hasMultipleProgramsAvailable()) })
            }
        }.let { return it }
    }

    private fun buildEventSections(events: EventsState): List<FeedItem> {
        val header = FeedItem.Header(
            titleStringId = ResourceIds.EVENTS_HEADER,
            subtitleStringId = ResourceIds.EVENTS_SUBTITLE
        )
        // With events disabled the whole section disappears; when events are not yet available the
        // header is shown with a placeholder item.
        return if (!featureHelper.isEventEnabled()) {
            emptyList()
        } else if (events is EventsState.EventsAvailable) {
            buildList {
                add(header)
                val modifiedEvents = events.events
                    .filter {
                        // Keeps future events only: today's events are left out here because
                        // toEventFeedItems shows them among the celebrations. Events of type OTHER
                        // are never shown in either place.
                        it.type != PraiseOrigin.OTHER &&
                            it.date.isAfterOrToday() &&
                            !it.date.isToday
                    }
                    .sortedBy { it.date }
                    .let {
                        // An available but empty future list still shows the header, followed by a
                        // single EmptyItem instead of cards.
                        if (it.isNotEmpty()) {
                            it.map {
                                FeedItem.UpcomingEvent(
                                    data = it,
                                    isCurrentUser = it.mate.isCurrentUser(),
                                    celebrateAction = CelebrationTarget.CelebrateEvent(it)
                                )
                            }
                        } else {
                            listOf(FeedItem.EmptyItem)
                        }
                    }
                addAll(modifiedEvents)
            }
        } else {
            listOf(
                header,
                FeedItem.PlaceholderItem
            )
        }
    }

    /**
     * Builds the celebrations block in four groups: the user's own events, praises involving the
     * user, other events, then other praises.
     */
    private fun buildCelebrationItems(activities: List<SocialActivity>, events: EventsState): List<CelebratedFeedItem> {
        val praises = activities.filter { it.representedType == RepresentedType.PRAISE }

        // Praises where the user is celebrated, invited or organizer come first
        val mySuperAnyPraises = praises.filter {
            // Booleans sort false before true, so after reversed an item where the user is
            // celebrated precedes one where they are only invited, which precedes organizer-only;
            // ties fall to the later startTime first.
            isUserCelebrated(it) || isUserInvited(it) || isUserOrganizer(it)
        }.sortedWith(
            compareBy(
                { isUserCelebrated(it) },
                { isUserInvited(it) },
                { isUserOrganizer(it) },
                { it.startTime }
            )
        ).reversed()
        val otherPraises = praises.excluding(mySuperAnyPraises)

        // Shadows the events parameter with today's event cards. The cast below holds because
        // toEventFeedItems only builds EventItem.
        val events = events.toEventFeedItems()
        val myEvents = events.filter { (it as CelebratedFeedItem.EventItem).celebratedMate.isCurrentUser() }
        val otherEvents = events.excluding(myEvents)

        return myEvents + mySuperAnyPraises.toFeedItems() + otherEvents + otherPraises.toFeedItems()
    }


    /**
     * Drops praises that isVisiblePraise hides, after they have already been split into groups.
     */
    private fun Collection<SocialActivity>.toFeedItems(): List<CelebratedFeedItem> =
        if (isEmpty()) {
            emptyList()
        } else {
            filter { it.isVisiblePraise() }
                .map { it.toActivityFeedItem() }
        }

    /**
     * An event counts as current when its date passes isBeforeOrToday and its limitDate passes
     * isAfterOrToday, both with orToday set. Events that are not available yield no items.
     */
    private fun EventsState.toEventFeedItems(): List<CelebratedFeedItem> =
        if (this is EventsState.EventsAvailable) {
            events
                .filter {
                    it.type != PraiseOrigin.OTHER &&
                        (it.date).isBeforeOrToday(orToday = true) &&
                        it.limitDate.isAfterOrToday(orToday = true) &&
                        it.isVisibleEvent()
                }
                .map { it.toEventFeedItem() }
        } else {
            emptyList()
        }

    private fun SocialActivity.toActivityFeedItem(): CelebratedFeedItem {
        val celebratedMates = firstCelebratedMates
        val isCelebrated = isUserCelebrated(this)
        val celebratedTotalCount = celebratedTotalCount
        // At most 2 mates are named, so a total of 4 gives "A, B, +2". The suffix counts the
        // people left out of celebratedTotalCount.
        val shownMates = celebratedMates.take(2)
        val title = (shownMates.map { it.getShortName() } + listOfNotNull(
            "+${celebratedTotalCount - shownMates.size}".takeIf { celebratedTotalCount > shownMates.size }
        )).joinToString()
        val participantsTotalCount = participantsTotalCount

        val isCelebrant = isUserCelebrant(this)
        // True when the user is celebrated and is either the only celebrated mate loaded or also a
        // celebrant; such items get an emoji rain instead of a celebrate action.
        val isCelebratedAndCelebrant = (isCelebrated && celebratedMates.size == 1)
            || (isCelebrated && isCelebrant)

        // The first matching case wins: celebrated-and-celebrant gets the celebrated label with an
        // EmojiRain, a celebrant gets the celebrant label, anyone else the default label. Both
        // non-rain cases open a CelebrateActivity target.
        val (emoji, emojiRainTarget) = when {
            isCelebratedAndCelebrant -> {
                ResourceIds.CELEBRATED_ITEM to EmojiRain(
                    celebratedObject = CelebratedObject.ACTIVITY,
                    id = this.id
                )
            }
            isCelebrant -> {
                ResourceIds.CELEBRANT_CARD to CelebrationTarget.CelebrateActivity(
                    socialActivity = this
                )
            }
            else -> {
                ResourceIds.DEFAULT_ITEM to CelebrationTarget.CelebrateActivity(
                    socialActivity = this
                )
            }
        }

        // Uses the reported total, not the list size: with celebratedTotalCount 3 and one mate
        // loaded, the stack opens the celebrated list sheet; with a total of 1 and one mate it
        // opens that mate's profile; with no mates there is no action.
        val navIconDestination = if (celebratedTotalCount > 1) {
            CelebrationSheetArgs(
                resourceId = this.id,
                resourceType = SocialActivityRepository.ActivityListType.CELEBRATED
            )
        } else if (celebratedMates.isNotEmpty()) {
            MateProfileArgs(
                mate = celebratedMates.first()
            )
        } else {
            null
        }

        // celebratedMate is set only when exactly one mate is loaded, an OTHER category becomes
        // null, and the team name appears only when more than one program offers praise.
        return CelebratedFeedItem.EventItem(
            celebratedMates = celebratedMates,
            title = title,
            description = this.name,
            firstCelebrantMates = this.firstParticipants,
            totalCelebratedCount = celebratedTotalCount,
            totalCelebrantsCount = participantsTotalCount,
            buttonText = emoji,
            buttonAction = emojiRainTarget,
            celebratedStackAction = navIconDestination,
            celebratedMate = celebratedMates.firstOrNull().takeIf { celebratedMates.size == 1 },
            programValues = this.programValues?.map { it.name },
            category = this.category.parsePraiseCategory().takeIf { it != PraiseCategory.OTHER },
            teamName = this.programs?.firstOrNull()?.name?.takeIf { hasMultipleProgramsAvailable() }
        )
    }

    private fun Event.toEventFeedItem(): CelebratedFeedItem {
        // Each event celebrates at most one mate, so the celebrated total is fixed at 1 and the
        // celebrant total is the size of the celebrants list, 0 when it is null.
        val celebratedMates = listOfNotNull(this.mate)
        val celebrants = this.celebrants
        val isCelebrated = this.mate.isCurrentUser()

        val title = this.mate?.formatFullName()

        val subtitle = when (this.type) {
            PraiseOrigin.BIRTHDAY -> context.getString(
                if (isCelebrated) ResourceIds.BIRTHDAY_TITLE_SELF else ResourceIds.BIRTHDAY_TITLE,
            )
            PraiseOrigin.ONBOARDING -> context.getString(
                if (isCelebrated) ResourceIds.ONBOARDING_TITLE_SELF else ResourceIds.ONBOARDING_TITLE,
            )
            PraiseOrigin.PRO_BIRTHDAY -> {
                // The years since hiredAt serve both as the plural quantity and as the format
                // argument, so 3 picks the plural form and fills in 3.
                val years = this.program?.hiredAt.getAgeInYears()
                context.resources.getQuantityString(
                    if (isCelebrated) ActivityPlurals.BIRTHDAY_PLURAL_SELF else ActivityPlurals.BIRTHDAY_PLURAL,
                    years,
                    years
                )
            }
            else -> context.getString(ResourceIds.DEFAULT_ITEM)
        }

        // Same precedence as for activities: being the celebrated mate wins over being among the
        // celebrants, and isTrue turns a null celebrants list into false.
        val itemEmojiPair = when {
            isCelebrated -> {
                ResourceIds.CELEBRATED_ITEM to EmojiRain(
                    celebratedObject = CelebratedObject.EVENT,
                    id = this.id
                )
            }
            celebrants?.any { it.isCurrentUser() }.isTrue -> {
                ResourceIds.CELEBRANT_CARD to CelebrationTarget.CelebrateEvent(
                    event = this
                )
            }
            else -> {
                ResourceIds.DEFAULT_ITEM to CelebrationTarget.CelebrateEvent(
                    event = this
                )
            }
        }

        return CelebratedFeedItem.EventItem(
            celebratedMates = celebratedMates,
            title = title,
            description = subtitle,
            firstCelebrantMates = celebrants,
            totalCelebratedCount = 1,
            totalCelebrantsCount = celebrants?.size ?: 0,
            buttonText = itemEmojiPair.first,
            buttonAction = itemEmojiPair.second,
            celebratedMate = this.mate,
            celebratedStackAction = MateProfileArgs(
                mate = this.mate
            ),
            programValues = null,
            category = this.type.toPraiseCategory(),
            teamName = this.program?.name
        )

    }

    /**
     * Hides a praise whose single celebrated person is the current user while it has no
     * participants; every other activity stays visible.
     */
    private fun SocialActivity.isVisiblePraise(): Boolean {
        return if (representedType == RepresentedType.PRAISE && celebratedTotalCount == 1 && isUserCelebrated(this)) {
            firstParticipants.isNonEmpty()
        } else {
            true
        }
    }

    /**
     * Same rule for events: the user's own event appears only once it has celebrants.
     */
    private fun Event.isVisibleEvent(): Boolean {
        return if (mate.isCurrentUser().isTrue) {
            celebrants.isNonEmpty()
        } else {
            true
        }
    }

    private fun Mate?.isCurrentUser(): Boolean {
        return this?.uuid == currentUserUuid
    }

    /**
     * True only when more than one program has the matching feature enabled; articles are looked
     * up under the ENGAGEMENT benefit type. Each call queries ProgramService again.
     */
    private fun SocialActivity.hasMultipleProgramsAvailable(): Boolean {
        return when (this.representedType) {
            RepresentedType.CAMPAIGN -> multiProgramRepository.getAvailableProgramsFor { it.isPulseEnabled }.size > 1
            RepresentedType.GATHERING -> multiProgramRepository.getAvailableProgramsFor { it.isActivityEnabled }.size > 1
            RepresentedType.POT -> multiProgramRepository.getAvailableProgramsFor { it.isPotsEnabled }.size > 1
            RepresentedType.ARTICLE -> multiProgramRepository.getAvailableProgramsFor(BenefitType.ENGAGEMENT) { it.isArticleEnabled }.size > 1
            RepresentedType.PRAISE -> multiProgramRepository.getAvailableProgramsFor { it.isPraiseEnabled }.size > 1
            else -> false
        }
    }

    /**
     * All the role helpers below read the activity's status list, treating a null list as holding
     * no roles.
     */
    private fun isUserCelebrant(activity: SocialActivity): Boolean {
        return activity.status.orEmpty().contains(ActivityRole.CELEBRANT)
    }

    private fun isUserCelebrated(activity: SocialActivity): Boolean {
        return activity.status.orEmpty().contains(ActivityRole.CELEBRATED)
    }

    private fun isUserInterested(activity: SocialActivity): Boolean {
        return activity.status.orEmpty().contains(ActivityRole.INTERESTED)
    }

    private fun isUserInvited(activity: SocialActivity): Boolean {
        return activity.status.orEmpty().contains(ActivityRole.INVITEE)
    }

    private fun isUserOrganizer(activity: SocialActivity): Boolean {
        return activity.status.orEmpty().contains(ActivityRole.ORGANIZER)
    }

    private fun isUserParticipant(activity: SocialActivity): Boolean {
        return activity.status.orEmpty().contains(ActivityRole.PARTICIPANT)
    }

}
