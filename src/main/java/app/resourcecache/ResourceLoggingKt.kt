/*
 * Passes a result flow through unchanged, logging the resource once for each emission that is a
 * successful Data state marked as coming from cache.
 */
package app.resourcecache

import app.result.Ok
import app.result.Result2
import app.wallet3.DataState
import hr.vellenex.core.errors.NetworkError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

fun <T> Flow<Result2<NetworkError, DataState<T>>>.logOnCacheHit(
    logger: ResourceLogger,
    resource: CacheResource,
): Flow<Result2<NetworkError, DataState<T>>> = this.onEach { result ->
    if (
        result is Ok &&
        result.value is DataState.Data &&
        result.value.isFromCache
    ) {
        logger.logResource(resource)
    }
}
