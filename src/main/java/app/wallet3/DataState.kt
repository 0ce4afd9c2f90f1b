package app.wallet3

sealed interface DataState<T> {
    data object Loading : DataState<Nothing>
    /**
     * Only callers passing true mark data as coming from cache.
     */
    data class Data<T>(val data: T, val isFromCache: Boolean = false) : DataState<T>
}
