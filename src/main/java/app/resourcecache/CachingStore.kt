package app.resourcecache

import app.wallet3.AuthService
import app.store.Store
import app.store.StoreRequest
import app.store.StoreResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.transformLatest

class CachingStore<Key, Output>(
    private val store: Store<Key, Output>,
    private val authenticationRepository: AuthService,
) : Store<Key, Output> {

    override suspend fun fetch(key: Key) {
        store.fetch(key)
    }

    /**
     * Each login-state change cancels the previous inner flow and picks a new source.
     */
    override fun observe(request: StoreRequest<out Key>): Flow<StoreResponse<Output>> = authenticationRepository
        .observeLoggedIn()
        .transformLatest { cached ->
            emitAll(
                if (cached) {
                    store.observe(request)
                } else {
                    // When logged out, this only fetches and emits nothing, so observers receive
                    // no data.
                    store.fetch(request.key)
                    emptyFlow()
                }
            )
        }
}
