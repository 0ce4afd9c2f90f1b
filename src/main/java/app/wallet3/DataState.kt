package app.wallet3

/**
 * A value read from a store: its data (and whether it came from the cache), or still loading.
 */
sealed class DataState<out T> {
    data class Data<out T>(val data: T, val isFromCache: Boolean = false) : DataState<T>()

    data object Loading : DataState<Nothing>()
}
