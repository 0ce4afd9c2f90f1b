package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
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
 * Every dependency other than the two arguments comes from scope.get by type alone, with null for
 * the other two lookup arguments.
 */
object CelebrationViewModelDef {
    /**
     * Arguments are a CelebrationDetail at index 0 and a CelebrationIdentifier at index 1, either
     * of them null (CelebrateActivity passes the one extra its intent holds).
     */
    val instance: (Scope, ParametersHolder) -> CelebrationViewModel = { scope: Scope, params: ParametersHolder ->
        val detail = params.elementAt(0, CelebrationDetail::class) as CelebrationDetail?
        val identifier = params.elementAt(1, CelebrationIdentifier::class) as CelebrationIdentifier?
        CelebrationViewModelImpl(
            resources = scope.get(Resources::class, null, null) as Resources,
            celebrationDetail = detail,
            celebrationIdentifier = identifier,
            eventRepository = scope.get(EventRepository::class, null, null) as EventRepository,
            socialActivityRepository = scope.get(SocialActivityRepository::class, null, null) as SocialActivityRepository,
            mateRepository = scope.get(MateRepository::class, null, null) as MateRepository,
            converter = scope.get(CelebrationDetailMapper::class, null, null) as CelebrationDetailMapper,
            praiseTracker = scope.get(PraiseAnalytics::class, null, null) as PraiseAnalytics,
            praiseLogger = scope.get(PraiseEventSink::class, null, null) as PraiseEventSink,
        )
    }
}
