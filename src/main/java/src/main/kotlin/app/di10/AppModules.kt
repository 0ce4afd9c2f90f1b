package app.di10

import activity.creation.ActivityEditorViewModel
import activity.creation.EditSocialActivityViewModel
import app.categories.AnalyticsCategoryTracker
import app.categories.CategorySelectionViewModel
import app.categories.CategoryTracker
import app.categories.DefaultCategorySelectionViewModel
import app.eventdetail.ActivityAnalytics
import app.eventdetail.ActivityEvents
import app.logging.TaggedLogger
import hr.vellenex.core.remotemodels.activities.GatheringCategorySettings
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityData
import hr.vellenex.event.common.detail.ActivityDetailAnalytics
import hr.vellenex.event.common.detail.ActivityDetailViewModel
import hr.vellenex.event.common.detail.ActivityDetailViewModelImpl
import hr.vellenex.event.common.participants.ParticipantsDetailsViewModel
import hr.vellenex.event.common.participants.ParticipantsListViewModel
import hr.vellenex.event.gathering.creation.GatheringCreationViewModel
import hr.vellenex.event.gathering.creation.GatheringFormViewModel
import hr.vellenex.event.gathering.creation.PrefillGathering
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Every binding is a factory, so each injection builds a fresh instance and no view model or
 * tracker is shared between callers.
 */
val appModule = module {

    factory<CategoryTracker> {
        AnalyticsCategoryTracker(get())
    }
    factory<ActivityEvents> { ActivityAnalytics(get()) }
    // Parameters from parametersOf are matched by position and type, so a wrong order or type
    // fails only at runtime. The analytics logger is the TaggedLogger registered under the
    // DATADOG_LOGGER qualifier.
    factory<ActivityDetailViewModel> { (activityId: ActivityDetailViewModel.ActivityRepresentedId) ->
        ActivityDetailViewModelImpl(
            activity = activityId,
            dateFormatProvider = get(),
            resources = get(),
            repository = get(),
            potRepository = get(),
            timeSource = get(),
            session = get(),
            events = get(),
            detailAnalytics = ActivityDetailAnalytics(get<TaggedLogger>(named("DATADOG_LOGGER")), activityId),
            activityService = get()
        )
    }
    // Callers must pass title, initial and subtitles in this order.
    factory<CategorySelectionViewModel> { (title: String, initial: Int, subtitles: List<String>) ->
        DefaultCategorySelectionViewModel(
            title,
            initial,
            subtitles,
            tracker = get(),
        )
    }

    factory<ParticipantsDetailsViewModel> { (activityId: ParticipantsDetailsViewModel.ActivityIdentity) ->
        ParticipantsListViewModel(
            repository = get(),
            potRepository = get(),
            activityIds = activityId
        )
    }
    factory<GatheringFormViewModel> { (activity: SocialActivity, prefillGathering: PrefillGathering) ->
        GatheringCreationViewModel(
            resources = get(),
            repository = get(),
            activity = activity,
            prefill = prefillGathering,
        )
    }
    // Three positional parameters: callers must supply activity, category settings and schedule in
    // exactly this order.
    factory<ActivityEditorViewModel> { (activity: SocialActivity, participationMode: GatheringCategorySettings, schedule: SocialActivityData) ->
        EditSocialActivityViewModel(
            resources = get(),
            dateFormatProvider = get(),
            activity = activity,
            participationMode =  participationMode,
            schedule = schedule
        )
    }
}
