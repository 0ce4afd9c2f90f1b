package app.di2

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.praise.tracking.PraiseAnalytics
import app.util.TimeSource
import app.wallet3.SocialActivityRepository
import app.wallet3.UserEngagementRepository
import hr.vellenex.praise.creation.PraiseCreationViewModel

object CreationViewModelDef {
    /**
     * The only argument is the id of the praise to update, a String at index 0, or null when a new
     * praise is created. The application comes from androidApplication() rather than scope.get.
     */
    val instance: (Scope, ParametersHolder) -> PraiseCreationViewModel = { scope: Scope, params: ParametersHolder ->
        val text = params.elementAt(0, String::class) as String?
        PraiseCreationViewModel(
            application = scope.androidApplication(),
            socialActivityRepository = scope.get(SocialActivityRepository::class, null, null) as SocialActivityRepository,
            engagementRepository = scope.get(UserEngagementRepository::class, null, null) as UserEngagementRepository,
            khronos = scope.get(TimeSource::class, null, null) as TimeSource,
            activityIdToUpdate = text,
            praiseTracker = scope.get(PraiseAnalytics::class, null, null) as PraiseAnalytics,
        )
    }
}
