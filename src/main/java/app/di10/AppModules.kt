/*
 * Declares a Koin module of factories, so each lookup creates a new instance. It covers category
 * tracking, activity analytics and the view models for activity detail, participants, gathering
 * creation and activity editing. Shared dependencies are resolved with get() from the Koin graph.
 * Per-screen data is passed as parameters at lookup and matched by position to the destructured
 * lambda arguments, so the caller's order must match the lambda's. The detail view model's logger
 * is an ActivityDetailAnalytics built from the TaggedLogger qualified as DATADOG_LOGGER.
 */
package app.di10

import activity.creation.ActivityEditorViewModel
import activity.creation.EditSocialActivityViewModel
import app.categories.AnalyticsCategoryTracker
import app.categories.CategorySelectionViewModel
import app.categories.CategoryTracker
import app.categories.DefaultCategorySelectionViewModel
import app.eventdetail.ActivityAnalytics
import hr.vellenex.core.remotemodels.activities.ActivityCategory
import app.eventdetail.ActivityEvents
import app.logging.TaggedLogger
import hr.vellenex.core.remotemodels.activities.GatheringCategorySettings
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityData
import hr.vellenex.event.common.detail.ActivityAnalytics as ActivityDetailAnalytics
import hr.vellenex.event.common.detail.ActivityDetailViewModel
import hr.vellenex.event.common.detail.ActivityDetailViewModelImpl
import hr.vellenex.event.common.participants.ParticipantsDetailsViewModel
import hr.vellenex.event.common.participants.ParticipantsListViewModel
import hr.vellenex.event.gathering.creation.GatheringCreationViewModel
import hr.vellenex.event.gathering.creation.GatheringFormViewModel
import hr.vellenex.event.gathering.creation.PrefillGathering
import org.koin.core.qualifier.named
import org.koin.dsl.module

val appModule = module {

    // Bound to the CategoryTracker interface so DefaultCategorySelectionViewModel below can
    // receive it through get().
    factory<CategoryTracker> {
        AnalyticsCategoryTracker(get())
    }
    factory<ActivityEvents> { ActivityAnalytics(get()) }
    // Takes one parameter, the ActivityRepresentedId. The same id goes both to the view model and
    // to its ActivityDetailAnalytics logger, so a new logger is built for each activity.
    factory<ActivityDetailViewModel> { (activityId: ActivityDetailViewModel.ActivityRepresentedId) ->
        ActivityDetailViewModelImpl(
            representedId = activityId,
            dateFormatProvider = get(),
            resources = get(),
            socialActivityRepository = get(),
            potRepository = get(),
            khronos = get(),
            userSessionManager = get(),
            tracker = get(),
            logger = ActivityDetailAnalytics(get<TaggedLogger>(named("DATADOG_LOGGER")), activityId),
            activityService = get(),
            kycRepository = get(),
        )
    }
    // Callers must pass emoji, title and the available categories in this order.
    factory<CategorySelectionViewModel> { (emoji: String, title: Int, categories: List<ActivityCategory>) ->
        DefaultCategorySelectionViewModel(
            emoji,
            title,
            categories,
            categoryTracker = get(),
        )
    }

    // The destructured ActivityIdentity is handed to ParticipantsListViewModel, while both
    // repositories come from the graph.
    factory<ParticipantsDetailsViewModel> { (activityId: ParticipantsDetailsViewModel.ActivityIdentity) ->
        ParticipantsListViewModel(
            socialActivityRepository = get(),
            potRepository = get(),
            activityIdentity = activityId
        )
    }
    // Both parameters are nullable and must be passed in the order activity, then prefill; a null
    // for either is forwarded to GatheringCreationViewModel unchanged.
    factory<GatheringFormViewModel> { (activity: SocialActivity?, prefillGathering: PrefillGathering?) ->
        GatheringCreationViewModel(
            resources = get(),
            socialActivityRepository = get(),
            relatedSocialActivity = activity,
            prefillGathering = prefillGathering,
        )
    }
    // Three positional parameters, each of which may be null: callers must supply activity, category
    // settings and schedule in exactly this order.
    factory<ActivityEditorViewModel> { (activity: SocialActivity?, participationMode: GatheringCategorySettings?, schedule: SocialActivityData?) ->
        EditSocialActivityViewModel(
            resources = get(),
            dateFormatProvider = get(),
            editingSocialActivity = activity,
            categorySettings = participationMode,
            previousSocialActivityData = schedule
        )
    }
}
