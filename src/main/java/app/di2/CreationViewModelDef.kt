package app.di2

import Wg.b
import Tg.b
import Dg.b_2
import app.praise.tracking.PraiseAnalytics
import app.util.TimeSource
import app.wallet3.SocialActivityRepository
import app.wallet3.UserEngagementRepository
import hr.vellenex.praise.creation.PraiseCreationViewModel

object CreationViewModelDef {
    /**
     * The only argument is the id of the praise to update, a String at index 0, or null when a new
     * praise is created. The application comes from b_2.b rather than scope.b.
     */
    val instance: (Wg.a_2, Tg.a_2) -> PraiseCreationViewModel = { scope: Wg.a_2, params: Tg.a_2 ->
        val text = params.b(0, String::class) as String?
        PraiseCreationViewModel(
            application = b_2.b(scope),
            socialActivityRepository = scope.b(SocialActivityRepository::class, null, null) as SocialActivityRepository,
            engagementRepository = scope.b(UserEngagementRepository::class, null, null) as UserEngagementRepository,
            khronos = scope.b(TimeSource::class, null, null) as TimeSource,
            activityIdToUpdate = text,
            praiseTracker = scope.b(PraiseAnalytics::class, null, null) as PraiseAnalytics,
        )
    }
}
