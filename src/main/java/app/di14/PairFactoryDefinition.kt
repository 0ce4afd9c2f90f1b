/*
 * Builds a HomeViewModel from the remote and local feed sources, passing the remote one first, and
 * returns it typed as FeedStatus.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import local.feed.FeedLocalSource
import remote.feed.FeedRemoteSource
import app.wallet3.FeedStatus
import app.wallet3.HomeViewModel

object PairFactoryDefinition : (Scope, ParametersHolder) -> FeedStatus {
    override fun invoke(scope: Scope, holder: ParametersHolder): FeedStatus {
        return HomeViewModel(
            scope.get(FeedRemoteSource::class, null, null),
            scope.get(FeedLocalSource::class, null, null)
        )
    }
}
