/*
 * Builder extension that builds the configured Store and wraps it in a CachingStore gated by the
 * given login source.
 */
package app.resourcecache

import app.wallet3.AuthService
import org.mobilenativefoundation.store.store5.StoreBuilder

fun <Key : Any, Output : Any> StoreBuilder<Key, Output>.createCachingStore(
    authenticationRepository: AuthService,
): CachingStore<Key, Output> {
    return CachingStore(
        store = build(),
        authenticationRepository = authenticationRepository,
    )
}
