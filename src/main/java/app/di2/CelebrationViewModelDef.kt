package app.di2

import Wg.b
import Tg.b
import android.content.res.Resources
import app.events.EventRepository
import app.praise.tracking.PraiseAnalytics
import app.praise.tracking.PraiseEventSink
import app.wallet3.MateRepository
import app.wallet3.SocialActivityRepository
import app.celebration2.CelebrationDetailMapper
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.praise.celebrate.CelebrationDetail
import hr.vellenex.praise.celebrate.CelebrationViewModel
import hr.vellenex.praise.celebrate.CelebrationViewModelImpl

/**
 * Every dependency other than the two arguments comes from scope.b by type alone, with null for
 * the other two lookup arguments.
 */
object CelebrationViewModelDef {
    /**
     * Arguments are a CelebrationDetail at index 0 and a CelebrationIdentifier at index 1, either
     * of them null (CelebrateActivity passes the one extra its intent holds).
     */
    val instance: (Wg.a_2, Tg.a_2) -> CelebrationViewModel = { scope: Wg.a_2, params: Tg.a_2 ->
        val detail = params.b(0, CelebrationDetail::class) as CelebrationDetail?
        val identifier = params.b(1, CelebrationIdentifier::class) as CelebrationIdentifier?
        CelebrationViewModelImpl(
            resources = scope.b(Resources::class, null, null) as Resources,
            celebrationDetail = detail,
            celebrationIdentifier = identifier,
            eventRepository = scope.b(EventRepository::class, null, null) as EventRepository,
            socialActivityRepository = scope.b(SocialActivityRepository::class, null, null) as SocialActivityRepository,
            mateRepository = scope.b(MateRepository::class, null, null) as MateRepository,
            converter = scope.b(CelebrationDetailMapper::class, null, null) as CelebrationDetailMapper,
            praiseTracker = scope.b(PraiseAnalytics::class, null, null) as PraiseAnalytics,
            praiseLogger = scope.b(PraiseEventSink::class, null, null) as PraiseEventSink,
        )
    }
}
