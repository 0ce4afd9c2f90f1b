package app.di2

import Wg.b
import android.content.res.Resources
import app.celebration2.CelebrationDetailMapper
import app.praise.tracking.PraiseEventSink
import app.wallet3.UserSessionManager

object ResourceRepositoryDef {
    /**
     * Arguments are ignored. Builds CelebrationDetailMapper despite its name, and needs
     * PraiseEventSink, which this module declares through DatadogTrackerDef.
     */
    val instance: (Wg.a_2, Tg.a_2) -> CelebrationDetailMapper = { scope: Wg.a_2, _: Tg.a_2 ->
        CelebrationDetailMapper(
            resources = scope.b(Resources::class, null, null) as Resources,
            userRepository = scope.b(UserSessionManager::class, null, null) as UserSessionManager,
            praiseLogger = scope.b(PraiseEventSink::class, null, null) as PraiseEventSink,
        )
    }
}
