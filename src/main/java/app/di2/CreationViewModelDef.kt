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
     * The only argument is the praise text, a String at index 0; null or another type fails the
     * cast. The context comes from b_2.a rather than scope.b.
     */
    val instance: (Wg.a_2, Tg.a_2) -> PraiseCreationViewModel = { scope: Wg.a_2, params: Tg.a_2 ->
        val text = params.b(0, String::class) as String
        PraiseCreationViewModel(
            context = b_2.a(scope),
            socialActivityRepository = scope.b(SocialActivityRepository::class, null, null) as SocialActivityRepository,
            userEngagementRepository = scope.b(UserEngagementRepository::class, null, null) as UserEngagementRepository,
            timeSource = scope.b(TimeSource::class, null, null) as TimeSource,
            text = text,
            praiseAnalytics = scope.b(PraiseAnalytics::class, null, null) as PraiseAnalytics,
        )
    }
}
