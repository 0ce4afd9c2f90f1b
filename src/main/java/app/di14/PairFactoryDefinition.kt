package app.di14

import Wg.b
import local.feed.FeedLocalSource
import remote.feed.FeedRemoteSource
import app.wallet3.FeedStatus
import app.wallet3.HomeViewModel

object PairFactoryDefinition : (Wg.a_2, Tg.a_2) -> FeedStatus {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): FeedStatus {
        // A HomeViewModel is returned under the FeedStatus type, with arguments in its constructor
        // order.
        return HomeViewModel(
            scope.b(FeedRemoteSource::class, null, null),
            scope.b(FeedLocalSource::class, null, null)
        )
    }
}
