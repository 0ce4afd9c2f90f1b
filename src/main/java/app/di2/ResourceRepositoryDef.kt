/*
 * Supplies the factory Koin runs for CelebrationDetailMapper, giving each new mapper the scope's
 * Resources, UserSessionManager and a PraiseEventSink.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import android.content.res.Resources
import app.celebration2.CelebrationDetailMapper
import app.praise.tracking.PraiseEventSink
import app.wallet3.UserSessionManager

object ResourceRepositoryDef {
    /**
     * The PraiseEventSink comes from DatadogTrackerDef's factory, so every mapper gets a sink of
     * its own.
     */
    val instance: (Scope, ParametersHolder) -> CelebrationDetailMapper = { scope: Scope, _: ParametersHolder ->
        CelebrationDetailMapper(
            resources = scope.get(Resources::class, null, null) as Resources,
            userRepository = scope.get(UserSessionManager::class, null, null) as UserSessionManager,
            praiseLogger = scope.get(PraiseEventSink::class, null, null) as PraiseEventSink,
        )
    }
}
