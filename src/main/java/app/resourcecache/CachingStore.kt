/*
 * Wraps a Store so that reads follow the login state: each change reported by observeLoggedIn
 * restarts the stream, and the inner store's responses are forwarded while logged in. Both clear
 * calls pass straight through to the wrapped store.
 */
package app.resourcecache

import app.wallet3.AuthService
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.mobilenativefoundation.store.store5.StoreReadResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.transformLatest

class CachingStore<Key : Any, Output : Any>(
    private val store: Store<Key, Output>,
    private val authenticationRepository: AuthService,
) : Store<Key, Output> {

    override suspend fun clear(key: Key) {
        store.clear(key)
    }

    override suspend fun clear() {
        store.clear()
    }

    /**
     * transformLatest cancels the previous inner stream on every login change, so after a logout
     * nothing more arrives from the old store stream.
     */
    override fun stream(request: StoreReadRequest<out Key>): Flow<StoreReadResponse<Output>> = authenticationRepository
        .observeLoggedIn()
        .transformLatest { loggedIn ->
            emitAll(
                if (loggedIn) {
                    store.stream(request)
                } else {
                    // When logged out, this clears the cached entry and emits nothing, so
                    // observers receive no data.
                    store.clear(request.key)
                    emptyFlow()
                }
            )
        }
}
