/*
 * Bridges Result2 and Store's fetch model: Err results become FetcherResult errors wrapped in
 * NetworkResultException, and fetchWrapped turns a forced fetch back into a Unit Result2.
 */
package app.resourcecache

import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.discardValue
import app.result.toErr
import app.result.toOk
import org.mobilenativefoundation.store.store5.FetcherResult
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.impl.extensions.fresh
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.UnknownError
import kotlin.coroutines.cancellation.CancellationException

fun <T : Any> Result2<NetworkError, T>.toStoreResult(): FetcherResult<T> = when (this) {
    is Err -> FetcherResult.Error.Exception(
        NetworkResultException(networkResult = this),
    )
    is Ok -> FetcherResult.Data(value)
}

suspend fun <Key : Any, Output : Any> Store<Key, Output>.fetchWrapped(key: Key): Result2<NetworkError, Unit> {
    return try {
        // fresh forces a fetcher call; the loaded value is dropped, so success carries only Unit.
        fresh(key).toOk()
            .discardValue()
    } catch (e: NetworkResultException) {
        e.networkResult
            .discardValue()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception is wrapped as an UnknownError
        UnknownError(e)
            .toErr()
            .discardValue()
    }
}
